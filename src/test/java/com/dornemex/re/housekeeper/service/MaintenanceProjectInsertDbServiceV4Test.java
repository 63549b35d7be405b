/*
 * Starts the maintenance download service for one type the same way a caller does, with the type
 * entity in the intent, and checks its paging. The fake server reports a total of 21 devices, more
 * than one page of 20, so the service must ask for a second page. Requests are matched by path
 * prefix, and their current parameters give the page numbers in order.
 */
package com.dornemex.re.housekeeper.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paged download of one maintenance equipment type, started as the type list starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceProjectInsertDbServiceV4Test {

    /**
     * getPath on a recorded request includes the query string, so requests are matched with
     * startsWith.
     */
    private static final String PATH = "/api/equMaintenance/getEquipmentAndEqupartListByEquType";

    @Test
    public void secondPageIsAskedForByItsNumber() throws Exception {
        HousekeeperServer server = new HousekeeperServer();
        Application app = server.signIn();
        // 21 devices: one more than a page of 20
        server.data(PATH, "{\"total\":\"21\",\"rows\":[{\"equId\":\"EQ1\",\"equName\":\"1号水泵\"}]}");
        MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity type = new MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity();
        type.equTypeID = "t1";
        type.name = "水泵";
        Intent intent = new Intent(app, MaintenanceProjectInsertDbServiceV4.class).putExtra("MaintenanceEquipmentTypeEntity", type);
        Robolectric.buildService(MaintenanceProjectInsertDbServiceV4.class, intent).create().startCommand(0, 1);

        // Waits until two requests to the path have been recorded.
        HousekeeperServer.waitUntil(() -> server.requests.stream().filter(r -> r.getPath().startsWith(PATH)).count() == 2);
        List<String> pages = server.requests.stream().filter(r -> r.getPath().startsWith(PATH))
                .map(r -> r.getRequestUrl().queryParameter("current")).collect(Collectors.toList());
        // Pages are numbered from 1: a total of 21 at 20 per page needs pages 1 and 2.
        assertEquals("[1, 2]", pages.toString());
        // The class has no @After, so the test stops the server itself.
        server.shutdown();
    }
}
