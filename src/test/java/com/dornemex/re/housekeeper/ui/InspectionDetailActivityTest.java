/*
 * Opens the inspection detail screen with an item that has no pictures and checks that the picture
 * label is hidden.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A done inspection item opened from the inspection list, read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionDetailActivityTest {

    @Test
    public void itemWithoutPicturesHidesThePictureLabel() {
        // The returned context is used to build the intent that starts the screen.
        Context context = HkScreensTestEnv.login(null);
        InspectionProjectEntity item = new InspectionProjectEntity();
        item.id = "t1";
        item.equName = "1号水泵";
        item.checkName = "叶轮";
        item.status = "1";
        // The item goes in as the "inspection" extra. No picture data is set on it, so the label's
        // visibility is the only thing checked.
        Intent intent = new Intent(context, InspectionDetailActivity.class).putExtra("inspection", item);

        InspectionDetailActivity activity = Robolectric.buildActivity(InspectionDetailActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.label_piture).getVisibility());
    }
}
