/*
 * Calls timePicker.openTimePicker with JSON options and clicks submit without moving the wheels,
 * so each answer is the date and time the picker chose to open on. The year, month, day, hours and
 * minute flags set to 1 choose the shown columns and with them the answer's format. The set fields
 * give the wanted start, the begin and end fields bound it, and minuteRange limits the minutes.
 * Options that are not JSON are answered at once with the params_error string.
 */
package com.aldemex.plugin.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bellelia.base.YCBaseApplication;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.JSCallbackRecorder;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * timePicker.openTimePicker as a page calls it: the picker opens on the asked or clamped date and
 * the submit button answers it in the shown columns' format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class TimePickerModuleTest {

    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("timePicker", TimePickerModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /**
     * Asserts that the dialog is showing, that nothing was answered before submit, that the dialog
     * closes after the click, and that exactly one answer arrived; returns that answer as a
     * string.
     */
    private String pick(String json) throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("timePicker", "openTimePicker", json, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(callback.results.isEmpty());
        dialog.findViewById(R.id.plugins_wheel_picker_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, callback.results.size());
        return (String) callback.last();
    }

    @Test
    public void submitReturnsTheSetDate() throws Exception {
        // Only the date columns are shown, so the answer is year-month-day, with month and day
        // padded to two digits.
        assertEquals("2024-03-15", pick("{\"year\":1,\"month\":1,\"day\":1,"
                + "\"setYear\":2024,\"setMonth\":3,\"setDay\":15}"));
    }

    @Test
    public void setDateOutsideTheRangeOpensOnTheNearestEnd() throws Exception {
        // The set date 2023-01-01 lies after the end 2020-06-30, so the picker opens on the end;
        // the hour and minute columns are shown, so the end's 18:45 appears as well.
        assertEquals("2020-06-30 18:45", pick("{\"year\":1,\"month\":1,\"day\":1,\"hours\":1,\"minute\":1,"
                + "\"beginYear\":2019,\"beginMonth\":1,\"beginDay\":1,"
                + "\"endYear\":2020,\"endMonth\":6,\"endDay\":30,\"endHours\":18,\"endMinute\":45,"
                + "\"setYear\":2023,\"setMonth\":1,\"setDay\":1}"));
        // The set date 2000-05-05 lies before the begin 2019-01-01, so the picker opens on the
        // begin, with its 08:30 time.
        assertEquals("2019-01-01 08:30", pick("{\"year\":1,\"month\":1,\"day\":1,\"hours\":1,\"minute\":1,"
                + "\"beginYear\":2019,\"beginMonth\":1,\"beginDay\":1,\"beginHours\":8,\"beginMinute\":30,"
                + "\"setYear\":2000,\"setMonth\":5,\"setDay\":5}"));
    }

    @Test
    public void timeOnlyPickerAnswersHoursAndMinutes() throws Exception {
        // Only hour and minute are shown, so the answer is hours:minutes padded to two digits: 9
        // and 5 give "09:05".
        assertEquals("09:05", pick("{\"hours\":1,\"minute\":1,\"setHours\":9,\"setMinute\":5}"));
    }

    @Test
    public void minuteRangePicksTheNearestAllowedMinute() throws Exception {
        // The set minute 20 is not in the range; 15 is 5 away and 30 is 10 away, so 15 is chosen;
        // 2024-02-29 is a valid leap-year date and is kept.
        assertEquals("2024-02-29 10:15", pick("{\"year\":1,\"month\":1,\"day\":1,\"hours\":1,\"minute\":1,"
                + "\"minuteRange\":\"0,15,30,45\","
                + "\"setYear\":2024,\"setMonth\":2,\"setDay\":29,\"setHours\":10,\"setMinute\":20}"));
    }

    @Test
    public void beginDayIsClampedToTheMonthLength() throws Exception {
        // beginDay 31 in February 2023 becomes the 28th, so an earlier set date opens there
        assertEquals("2023-02-28", pick("{\"year\":1,\"month\":1,\"day\":1,"
                + "\"beginYear\":2023,\"beginMonth\":2,\"beginDay\":31,"
                + "\"setYear\":2023,\"setMonth\":2,\"setDay\":10}"));
    }

    @Test
    public void badParamsAnswerAtOnce() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // Text that is not JSON fails to parse, and the callback is answered during the call with
        // the error string, which comes from a different R class than the picker's layout.
        instance.callModuleMethod("timePicker", "openTimePicker", "not json", callback);
        assertEquals(1, callback.results.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.aldemex.scan.R.string.params_error),
                callback.last());
    }
}
