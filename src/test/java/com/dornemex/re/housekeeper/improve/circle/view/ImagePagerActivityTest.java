/*
 * Builds InspectDetailActivity for equipment e1, using one inspection record stored in setUp, and
 * taps the second photo. The started Intent is then replayed into ImagePagerActivity to check the
 * pager, the dots and closing on tap. The record uses the same ids as HousekeeperServer.signIn
 * (user u1, project p1) and the equipment id e1 that is passed to the screen.
 */
package com.dornemex.re.housekeeper.improve.circle.view;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.InspectDetailActivity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Photos: the pictures of an inspection record open full screen at the tapped one, with
 * a dot per picture; a tap closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    private HousekeeperServer server;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        server.signIn();
        InspectProjectEntity record = new InspectProjectEntity();
        record.id = "rec1";
        record.idAddPlanDate = "rec1_2020-05-06 08:00:00";
        record.equipmentId = "e1";
        record.userId = "u1";
        record.projectID = "p1";
        record.inspectDate = "2020-05-06 08:00:00";
        record.status = "1";
        // Two comma-separated URLs on the loopback server give the two photos; the server answers
        // them with its default envelope rather than an image.
        record.urlList = server.baseUrl() + "/img/a.jpg," + server.baseUrl() + "/img/b.jpg";
        new InspectProjectDao().insertOrUpdate(record);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void recordPhotosOpenAtTheTappedOne() {
        InspectEquipmentEntity equipment = new InspectEquipmentEntity();
        equipment.equID = "e1";
        equipment.equName = "1号电梯";
        InspectDetailActivity detail = Robolectric.buildActivity(InspectDetailActivity.class,
                new Intent().putExtra("equipmentEntity", equipment)).setup().get();
        View root = detail.getWindow().getDecorView();
        // Measure and layout are redone on every poll, because RecyclerView creates item views
        // only during layout and the photos can arrive after the first pass.
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView list = detail.findViewById(R.id.rv_inspect_photo);
            RecyclerView records = detail.findViewById(R.id.rv_equ_inspect);
            return list != null && list.getChildCount() == 2;
        });
        ((RecyclerView) detail.findViewById(R.id.rv_inspect_photo)).getChildAt(1).performClick();
        // Robolectric only records the started Intent; the viewer is built from that Intent
        // directly.
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        ViewPager pages = viewer.findViewById(R.id.vp_image_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // The start position carried in the Intent selects page 1 of 2.
        assertEquals(1, pages.getCurrentItem());
        ViewGroup dots = viewer.findViewById(R.id.ll_image_guide);
        assertEquals(2, dots.getChildCount());
        // There is one dot per picture, and only the current page's dot is selected.
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());

        // A tap on a picture finishes the viewer.
        pages.getChildAt(0).findViewById(R.id.iv_pager_image).performClick();
        assertTrue(viewer.isFinishing());
    }
}
