/*
 * Opens the full-screen preview with one image, then gives its pager fragment a two-item list that
 * starts at index 1. It checks that the pager takes the longer list and shows the second item.
 */
package com.aldemex.weexframe.business.message.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.view.fragment.MultimediaPageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The full-screen preview of a chat's pictures and videos, paged side by side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class PreviewMultimediaTest {

    @Test
    public void theShownPagerTakesALongerListAndGoesToItsItem() {
        // The static message list is set to empty before launch, so the activity starts without
        // leftover messages.
        PreviewMultimediaActivity.setDataMessageS(new ArrayList<>());
        // Paths, types and data URLs are parallel lists of equal length, one entry per page.
        Intent intent = new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList("/a.jpg")))
                .putStringArrayListExtra(PreviewMultimediaActivity.KEY_MESSAGE_TYPE, new ArrayList<>(Collections.singletonList("IMAGE")))
                .putStringArrayListExtra(PreviewMultimediaActivity.KEY_DAT_URL, new ArrayList<>(Collections.singletonList("")));
        PreviewMultimediaActivity preview = Robolectric.buildActivity(PreviewMultimediaActivity.class, intent).setup().get();
        MultimediaPageFragment pages = (MultimediaPageFragment) preview.getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);

        // Start index 1 selects the second of the two entries, which is what getCurrentItem must
        // report.
        pages.setPhotos(Arrays.asList("/a.jpg", "/b.jpg"), 1, Arrays.asList("IMAGE", "IMAGE"), Arrays.asList("", ""),
                new ArrayList<>(), preview);

        ViewPager pager = pages.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
