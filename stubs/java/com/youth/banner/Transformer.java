/*
 * Stand-in for youth Banner (com.youth.banner), which no registry serves: the page animations
 * that setBannerAnimation takes. Default is the ViewPager's own slide.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /**
     * Default is the only animation here, while youth Banner offers many more.
     */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
