/*
 * Has no fields; only its type signals that a WeChat payment succeeded.
 */
package com.utils.event;

//微信支付成功
public class WeChatPaySuccessEvent {

    public WeChatPaySuccessEvent() {}
}
