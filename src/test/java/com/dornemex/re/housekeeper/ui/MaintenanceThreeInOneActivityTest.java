/*
 * Covers the three-in-one maintenance screen: the scan path, the download service and the item
 * entry screen. Local tests log in with no server and store equipment and items through the DAOs.
 * Download tests use HousekeeperServer, wait for the screen to start
 * MaintenanceThreeInOneInsertDbService, then run it by hand. The scanner is never shown: its
 * result is delivered with receiveResult, and the screen it leads to is built from the captured
 * intent.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The to-do's "scan for maintenance" opens the maintenance screen straight into the scanner;
 * a code that matches no downloaded equipment is refused with a hint; a downloaded task delayed from
 * an earlier day opens with its items, and an empty field is named on saving.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceThreeInOneActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = HkScreensTestEnv.login(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void scanOpensTheScannerAndRefusesUnknownEquipment() {
        // as the to-do url /devices/maintenance_scan starts it
        Intent intent = new Intent(context, MaintenanceThreeInOneActivity.class).putExtra(MaintenanceThreeInOneActivity.KEY_TO_SCAN, true);
        MaintenanceThreeInOneActivity activity = Robolectric.buildActivity(MaintenanceThreeInOneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The same request code 23 as the inspection screen's scanner.
        assertEquals(23, scan.requestCode);

        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQU-404").putExtra("imgPath", "/x.jpg"));
        // The maintenance screen has its own hint string for an unknown code.
        assertEquals(context.getString(R.string.today_barcode_maintence_error_hint), ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(activity.isFinishing());
    }

    @Test
    public void delayedTaskOpensWithItsItemsAndNamesAnEmptyField() throws Exception {
        HousekeeperServer server = new HousekeeperServer();
        Application app = server.signIn();
        // a task planned three days ago and not done yet: the download keeps it under today
        String planDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        // The reply lists one type holding EQ1 with one part, EP1, all planned at the date
        // computed above, 3 × 24 × 3600 × 1000 = 259,200,000 ms before now.
        server.data("/api/equMaintenance/getMaintenanceUntreatedRecord", "{\"total\":\"1\",\"rows\":[{\"typeID\":\"t1\",\"typeName\":\"水泵\","
                + "\"equpmentList\":[{\"equId\":\"EQ1\",\"equName\":\"1号水泵\",\"planDate\":\"" + planDate + "\",\"mainList\":[{\"equPartId\":\"EP1\","
                + "\"equPartName\":\"叶轮\",\"planDate\":\"" + planDate + "\",\"planDateTime\":\"" + planDate + " 08:00:00\"}]}]}]}");
        Intent intent = new Intent(app, MaintenanceThreeInOneActivity.class).putExtra(MaintenanceThreeInOneActivity.KEY_TO_SCAN, true);
        MaintenanceThreeInOneActivity activity = Robolectric.buildActivity(MaintenanceThreeInOneActivity.class, intent).setup().get();
        // nothing is stored yet, so the screen starts the download
        HousekeeperServer.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // The download must be the maintenance insert service.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(MaintenanceThreeInOneInsertDbService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(MaintenanceThreeInOneInsertDbService.class, download).create().startCommand(0, 1);
        // the items are stored, then the equipment that the scan looks up
        HousekeeperServer.waitUntil(() -> new MaintenanceProjectDao().queryAll("EQ1", CalendarTools.getCurrentDate()).size() == 1
                && new MaintenanceEquipmentDao().findNameByIdAndPlanDelayDate("u1", "zhangsan", "p1", "EQ1",
                CalendarTools.getCurrentDate()).equId != null);

        // The scanner was started during setup, before the download; its request is answered only
        // now that EQ1 is stored under today.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQ1").putExtra("imgPath", ""));
        // Unlike the inspection screen, a match here is opened with plain startActivity, so
        // getNextStartedActivity picks it up.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceProjectTabActivity.class.getName(), opened.getComponent().getClassName());
        // Toasts are cleared so the null check below sees only what building the tab shows:
        // opening the delayed task must raise no toast.
        ShadowToast.reset();
        MaintenanceProjectTabActivity tab = Robolectric.buildActivity(MaintenanceProjectTabActivity.class, opened).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());

        // the item's page: the description is given, the hours are cleared
        ((EditText) tab.findViewById(R.id.et_description)).setText("更换叶轮");
        ((EditText) tab.findViewById(R.id.et_man_haur)).setText("");
        tab.findViewById(R.id.btn_submit).performClick();
        // The message is the can_not_null_header prefix followed by the field label 工时, naming the
        // cleared hours field.
        assertEquals(tab.getString(R.string.can_not_null_header) + "工时", ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }

    @Test
    public void downloadOfMoreThanOnePageFinishes() throws Exception {
        HousekeeperServer server = new HousekeeperServer();
        Application app = server.signIn();
        // 21 equipment types: more than the 20 of a page, so a second page is asked for
        server.data("/api/equMaintenance/getMaintenanceUntreatedRecord", "{\"total\":\"21\",\"rows\":[{\"typeID\":\"t1\",\"typeName\":\"水泵\"}]}");
        // The same path answers both page requests with total "21".
        Robolectric.buildActivity(MaintenanceThreeInOneActivity.class, new Intent(app, MaintenanceThreeInOneActivity.class)).setup();
        HousekeeperServer.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(MaintenanceThreeInOneInsertDbService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // The done state under the maintenance info title shows the paged download finished.
        HousekeeperServer.waitUntil(() -> "book.zip.state.download.done".equals(new ProjectTypeDao().find("e1", "u1", "zhangsan", "p1",
                app.getString(R.string.maintenance_three_in_one_info_hint)).bookZipState));
        // getPath includes the query string, so startsWith counts every page request: 21 types at
        // 20 a page gives 2.
        assertEquals(2, server.requests.stream().filter(r -> r.getPath().startsWith("/api/equMaintenance/getMaintenanceUntreatedRecord")).count());
        server.shutdown();
    }

    @Test
    public void savedAbnormalItemReopensWithItsDescription() {
        String today = CalendarTools.getCurrentDate();
        MaintenanceProjectEntity item = new MaintenanceProjectEntity();
        item.equId = "EQ1";
        item.equPartId = "EP1";
        // The key is the part id with today's date appended directly, with no separator.
        item.equPartIdAddPlanDate = "EP1" + today;
        item.equPartName = "叶轮";
        item.userId = HkScreensTestEnv.USER_ID;
        item.projectId = HkScreensTestEnv.PROJECT_ID;
        item.planDelayDate = today;
        ArrayList<MaintenanceProjectEntity> items = new ArrayList<>();
        items.add(item);
        new MaintenanceProjectDao().insertOrUpdateList(items);
        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equipment = new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity();
        equipment.equId = "EQ1";
        equipment.equName = "1号水泵";
        equipment.planDelayDate = today;
        // The screen receives the equipment as an extra; the same intent is used again for the
        // second opening.
        Intent intent = new Intent(context, MaintenanceProjectTabActivity.class).putExtra("MaintenanceEquipmentEntity", equipment);

        // the item is recorded abnormal with the maintainer's own words and saved
        MaintenanceProjectTabActivity tab = Robolectric.buildActivity(MaintenanceProjectTabActivity.class, intent).setup().get();
        ((RadioButton) tab.findViewById(R.id.rb_is_mai_2)).setChecked(true);
        ((EditText) tab.findViewById(R.id.et_description)).setText("电机异响");
        tab.findViewById(R.id.btn_submit).performClick();
        // The save-success toast shows the item was written locally.
        assertEquals(tab.getString(R.string.db_save_success_hint), ShadowToast.getTextOfLatestToast());

        // opened again, the item shows those words, not the default text
        MaintenanceProjectTabActivity again = Robolectric.buildActivity(MaintenanceProjectTabActivity.class, intent).setup().get();
        // Reopening reads the stored item back, so the field shows the saved words.
        assertEquals("电机异响", ((EditText) again.findViewById(R.id.et_description)).getText().toString());
    }
}
