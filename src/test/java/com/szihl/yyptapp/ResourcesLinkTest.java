/*
 * Inflates the same layout name through two generated R classes and checks that both TextViews
 * show the string the application's values define. If the two R packages pointed at different
 * resource tables, or the hint were not linked into the layout, one TextView would differ from the
 * looked-up string.
 */
package com.szihl.yyptapp;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt links one res/ for every R package the code names: the same layout through two of them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesLinkTest {

    @Test
    public void layoutOfTwoRPackagesShowsTheStringFromValues() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        View app = inflater.inflate(R.layout.k_layout_callback_empty, null);
        View housekeeper = inflater.inflate(com.dornemex.re.housekeeper.R.layout.k_layout_callback_empty, null);

        // The expected text is looked up from resources, not written into the test, so an edit to
        // the string keeps the test valid.
        String hint = RuntimeEnvironment.getApplication().getString(R.string.k_callback_empty_hint);
        assertEquals(hint, ((TextView) app.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(hint, ((TextView) housekeeper.findViewById(
                com.dornemex.re.housekeeper.R.id.tv_empty)).getText().toString());
    }
}
