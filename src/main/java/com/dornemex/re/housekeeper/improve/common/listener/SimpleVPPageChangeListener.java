/*
 * Implements every ViewPager page change method with an empty body, so subclasses override only
 * the callbacks they need and can still be passed wherever an OnPageChangeListener is expected.
 */
package com.dornemex.re.housekeeper.improve.common.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * 简单实现ViewPager 页面切换监听类
 *
 */
public class SimpleVPPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
