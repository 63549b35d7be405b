/*
 * Stores a link between the signed-in user and company 88, then has a company account send the
 * user a custom IM element that marks them as removed staff from that company. The test passes
 * once the user's company links are gone, and waitUntil polls because the notice is handled
 * asynchronously.
 */
package com.aldemex.weexframe.business.message.model.conversations;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.weexframe.business.message.ImRig;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.tencent.imsdk.ImPeer;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the app clears when the company tells the signed-in user, through an IM notice, that they
 * left it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class ConversationToolsTest {

    private ImRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ImRig("alice");
    }

    @After
    public void tearDown() throws Exception {
        rig.shutdown();
    }

    @Test
    public void leavingACompanyWithNothingStoredForItDropsTheUsersLinkToIt() {
        UserCompanyInfo link = new UserCompanyInfo();
        // The link is keyed by the same uuid and identity that the notice and the final query use.
        link.setUuid(rig.myUuid);
        link.setIdentityId(rig.me);
        link.setCompanyId("88");
        UserCompanyUtil.insertOrUpdate(link);

        TIMCustomElem elem = new TIMCustomElem();
        // The notice's uuid and companyId match the stored link. Nothing else is stored for
        // company 88.
        elem.setData(("{\"userAction\":100,\"customInfo\":{\"uuid\":\"" + rig.myUuid
                + "\",\"companyId\":\"88\",\"approvalsStatus\":\"delete_staff\"}}").getBytes(StandardCharsets.UTF_8));
        TIMMessage notice = new TIMMessage();
        notice.addElement(elem);
        ImPeer.sendC2C(rig.id("company"), rig.me, notice);

        // Querying by the user's identity must come back empty, so the link for 88 was removed.
        ImRig.waitUntil(() -> UserCompanyUtil.queryUserCompanyInfoBySessionId(rig.me).isEmpty());
    }
}
