/*
 * Stand-in for youth Banner (com.youth.banner), which no registry serves: a tap on a page, with
 * its 0-based position in the image list.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
