/*
 * Shows a swipeable series of guide images and closes when the user taps the enter view on the
 * last page. onCreate builds one GuideItemView per entry of R.array.guide_page and hands them to a
 * ViewPager through an inline adapter. Every page change goes through showPage, which moves the
 * point indicator and shows the enter view only on the final page. finishGuide is the only exit,
 * and it opens MainActivity first when the launching intent carries the launcher flag.
 */
package com.aldemex.weexframe.guide;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellelia.base.BaseActivity;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.main.view.GuideItemView;
import com.aldemex.weexframe.main.view.GuidePointView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: 逐页显示引导图(R.array.guide_page), 最后一页点"立即体验"结束;
 * 从启动流程进入时(KEY_GUIDE_SOURCE_LAUNCHER)结束后进入主界面
 */
public class GuideActivity extends BaseActivity {

    /**
     * Name of the intent extra; when its boolean value is true, finishing the guide also starts
     * MainActivity.
     */
    private static final String KEY_GUIDE_SOURCE_LAUNCHER = "KEY_GUIDE_SOURCE_LAUNCHER";

    /**
     * Filled once in onCreate and reused by the adapter, so each page view lives as long as the
     * activity and is only attached and detached.
     */
    private final List<GuideItemView> guideViews = new ArrayList<>();
    private GuidePointView pointView;
    private View enterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_guide);
        ViewPager viewPager = findViewById(R.id.host_guide_pager);
        pointView = findViewById(R.id.host_guide_points);
        enterView = findViewById(R.id.host_guide_enter);

        // Each entry is read as a resource id; an entry that is not a resource gives the default
        // 0, which is passed to init unchanged.
        TypedArray pages = getResources().obtainTypedArray(R.array.guide_page);
        for (int i = 0; i < pages.length(); i++) {
            GuideItemView itemView = new GuideItemView(this);
            itemView.init(pages.getResourceId(i, 0));
            guideViews.add(itemView);
        }
        // Gives the TypedArray back to the system, so it must not be read after this call.
        pages.recycle();
        // With no pages there is nothing to swipe, so the guide ends at once; the return also
        // skips showPage, which would compute a last index of -1.
        if (guideViews.isEmpty()) {
            finishGuide();
            return;
        }
        pointView.setSize(guideViews.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideViews.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Reuses the prebuilt view instead of inflating one and returns the view itself as
                // the page key, which isViewFromObject then compares by identity.
                View view = guideViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        // onPageSelected does not fire for the first page, so its state is set by hand: with 3
        // pages the enter view is hidden, and with a single page it shows at once.
        showPage(0);
    }

    private void showPage(int position) {
        pointView.position(position);
        // Visible only on the last index; with 4 pages the enter view shows at position 3 and is
        // gone at 0 to 2.
        enterView.setVisibility(position == guideViews.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void finishGuide() {
        // Defaults to false, so when the extra is absent the activity just closes and returns to
        // whatever started it.
        if (getIntent().getBooleanExtra(KEY_GUIDE_SOURCE_LAUNCHER, false)) {
            MainActivity.toMainActivity(this, null);
        }
        finish();
    }
}
