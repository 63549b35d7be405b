/*
 * Callback that receives the position of the banner page that was tapped.
 */
package com.aldemex.weexframe.widget.banner.other;

/**
 * 轮播图点击
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
