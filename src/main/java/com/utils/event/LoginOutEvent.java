/*
 * Carries no fields or behaviour; only its type distinguishes this logout event from other events.
 */
package com.utils.event;

//登出事件
public class LoginOutEvent {

    public LoginOutEvent() {}
}
