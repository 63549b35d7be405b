/*
 * Points NetController at a MockWebServer through the "gjUrl" setting and also resets
 * CURRENT_GJ_URL. setUp stores the token and customer id that POST forms carry. Each network test
 * enqueues a body, makes a blocking controller call and then inspects both the recorded request
 * and the NetResult. The paging test sends no request and pages a list it builds itself.
 */
package com.dornemex.re.housekeeper.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckProblemListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.PublicKeyEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The legacy NetController over NetAdapter, against a loopback server that the "gjUrl" setting
 * points at.
 */
@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        KingdeeApp.getInstance().init(context);
        // Reset together with writing gjUrl, so each test starts from the same URL state.
        ConstantUtil.CURRENT_GJ_URL = null;
        ConfigSpUtils.putString("gjUrl", server.url("/").toString());
        // These stored values show up in the POST form as access_token and userId.
        LoginStoreUtil.saveAccessToken(context, "T0K3N");
        LoginStoreUtil.saveCustomerId(context, "u1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getRequestParsesEntity() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{\"m\":\"c0ffee\",\"e\":\"010001\"}}"));

        NetResult result = new NetController(context).getPublicKey();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/users/getPublicKey", request.getRequestUrl().encodedPath());
        // Status is 2 for a parsed reply. The POST test expects the same 2 even though its
        // envelope reports failure.
        assertEquals(2, result.status);
        PublicKeyEntity key = (PublicKeyEntity) result.data;
        assertEquals("c0ffee", key.m);
        assertEquals("010001", key.e);
        // The envelope's success field is also copied into the entity's resultEntity.
        assertEquals("true", key.resultEntity.success);
    }

    @Test
    public void postSendsFormAndReadsEnvelope() throws Exception {
        // data is null here, and result.data ends up holding the envelope itself.
        server.enqueue(new MockResponse().setBody("{\"success\":\"false\",\"code\":\"500\",\"msg\":\"读数小于上次读数\",\"data\":null}"));

        NetResult result = new NetController(context).updateMeterReading("b1", "1栋", "n1", "1单元", "r1", "101",
                "12.5", "10", "0", "9999", "1", "1", "1", "水表", "m1", "md1", "h1");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/meterReading/updateMeterReading", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        // The form is checked by substring, so field order does not matter, and the full body is
        // the failure message.
        assertTrue(body, body.contains("roomId=r1"));
        assertTrue(body, body.contains("thisReading=12.5"));
        assertTrue(body, body.contains("userId=u1"));
        assertTrue(body, body.contains("access_token=T0K3N"));
        BaseEntity.ResultEntity envelope = (BaseEntity.ResultEntity) result.data;
        assertEquals(2, result.status);
        assertEquals("500", envelope.code);
        assertEquals("false", envelope.success);
        assertEquals("读数小于上次读数", envelope.msg);
    }

    /** A problem that names its item only by woPartName keeps that name when checkItemName comes empty after it. */
    @Test
    public void problemItemFallsBackToPartName() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":[{\"woPartName\":\"墙面\",\"checkItemName\":\"\"}]}"));

        NetResult result = new NetController(context).getCheckProblemListByRoom("b1", "r1", "1", null, null);

        // checkItemName arrives empty and must keep the woPartName value.
        assertEquals("墙面", ((CheckProblemListEntity) result.data).rows.get(0).checkItemName);
    }

    /** The paging handler asks page 3 of 45 devices; the last page must not announce another one. */
    @Test
    public void lastLocalPageEndsPaging() throws Exception {
        ArrayList<InspectEquipmentEntity> all = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            all.add(new InspectEquipmentEntity());
        }

        // No response is enqueued. The page comes from the list passed in.
        NetResult result = new NetController(context).getInspectEquipmentListByPageNo("t1", 3, all);

        // Page 3 of 45 devices holds 5, and totalSize matches that count rather than the 45
        // overall.
        assertEquals(5, ((ArrayList<?>) result.data).size());
        assertEquals(5, result.totalSize);
    }
}
