/*
 * Shows a list of image URIs full screen in a swipeable pager, titled with the current page over
 * the total. It reads pics, num and showRight from the starting intent. When showRight is true,
 * the right button returns the current page's URI as delUrl with RESULT_OK, which
 * BaseMultiPhotoActivity uses to delete that photo. Tapping an image closes the screen, and
 * closing goes through the overridden finish so the dismiss animation plays. The views found in
 * initView are used in onCreate, so they must be set before then.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

import java.util.List;

/**
 * @描述:图片预览大图显示
 */
public class MultiPreViewAct extends BaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnViewTapListener, View.OnClickListener {
    private TextView centerTv;
    private ViewPager picVp;
    private List<String> picList;
    private int currentNum;
    private RelativeLayout topRl;
    private ImageButton leftBtn;
    private ImageView rightBtn;
    private boolean showDel;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This scale-in animation pairs with the scale-out set in finish.
        overridePendingTransition(R.anim.anim_scale_show, 0);

        Intent intent = getIntent();
        picList = intent.getStringArrayListExtra("pics");
        currentNum = intent.getIntExtra("num", 0);
        // Defaults to false, so without the extra the right button does nothing.
        showDel = getIntent().getBooleanExtra("showRight", false);
        // onClick handles only this button, since no other view is given this listener here.
        rightBtn.setOnClickListener(this);
        // Page indexes start at zero, so the title adds one: num 2 in a list of 5 shows 3/5.
        centerTv.setText((currentNum + 1) + "/" + picList.size());

        picVp.setAdapter(new PicAdapter(picList));
        // Set after the adapter so that the pager opens on the tapped image.
        picVp.setCurrentItem(currentNum);
        picVp.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_act_multi_preview;
    }

    @Override
    protected void initView() {
        topRl = (RelativeLayout) findViewById(R.id.top);
        picVp = (ViewPager) findViewById(R.id.vp_shop_preview);

        leftBtn = (ImageButton) topRl.findViewById(R.id.btn_common_top_left);
        centerTv = (TextView) topRl.findViewById(R.id.tv_common_top_center);
        rightBtn = (ImageView) topRl.findViewById(R.id.btn_common_top_right);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // currentNum follows swipes so that the delete button acts on the visible page.
        currentNum = position;
        centerTv.setText((currentNum + 1) + "/" + picList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        // The URI is looked up before the check; when showDel is false, nothing else happens and
        // the screen stays open.
        String delUrl = picList.get(currentNum);
        if (showDel) {
            Intent intent = new Intent();
            intent.putExtra("delUrl", delUrl);
            // The caller matches this result on its DEL_PIC request and removes the URI from its
            // list.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A tap on the photo or on the area around it closes the preview.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    public void goBack(View view) {
        finish();
    }


    @Override
    public void finish() {
        // The exit animation is set after super.finish so that it applies to this close.
        super.finish();
        overridePendingTransition(0, R.anim.anim_scale_dismiss);
    }

    /**
     * Builds one page per URI; the ViewPager creates and removes pages as the user swipes.
     */
    private class PicAdapter extends PagerAdapter {
        private List<String> mlist;
        private LayoutInflater mInflater;

        public PicAdapter(List<String> mlist) {
            super();
            this.mlist = mlist;
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            View v = mInflater.inflate(R.layout.item_vp_preview, container, false);
            PhotoView photoView = (PhotoView) v.findViewById(R.id.image);
            photoView.setOnPhotoTapListener(MultiPreViewAct.this);
            photoView.setOnViewTapListener(MultiPreViewAct.this);
            final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
            // The spinner is hidden only when the image is ready; on failure the listener returns
            // false, so Glide handles the error itself and the spinner stays visible.
            Glide.with(MultiPreViewAct.this).load(mlist.get(position)).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    spinner.setVisibility(View.GONE);
                    return false;
                }

            }).into(photoView);
            // The page view itself is returned as the key object, which isViewFromObject compares
            // by identity.
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, since the key object is that view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
