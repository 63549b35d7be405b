/*
 * Exercises the greenDAO store through its util classes against Robolectric's SQLite. One test
 * checks that saving a conversation setting twice for the same dialogue and user leaves a single
 * row holding both flags. The other checks that a saved profile finds its company rows through a
 * to-many join keyed by identity. Each test first runs DaoManager.init on the test application, so
 * the utils and the session they use share one database.
 */
package com.aldemex.weexframe.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's greenDAO database as the app opens it, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Before
    public void openDatabase() {
        // Runs before every test, because the util calls below reach their data through this
        // singleton and so need it initialised first.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void conversationSettingIsReplacedPerDialogueAndUser() {
        ConversationSetting setting = new ConversationSetting();
        setting.setDialogueId("group-1");
        setting.setUuid("user-1");
        setting.setStickied(true);
        ConversationSettingUtil.insertOrUpdate(setting);
        setting.setNoDisturb(true);
        // The second call saves the same object with noDisturb now set; the count of 1 below shows
        // it replaced the first row rather than adding another.
        ConversationSettingUtil.insertOrUpdate(setting);

        ConversationSetting stored = ConversationSettingUtil.queryData("group-1", "user-1");
        assertTrue(stored.getStickied() && stored.getNoDisturb());
        assertEquals(1, DaoManager.getInstance().getDaoSession().getConversationSettingDao().count());
        // Same dialogue but another user: the lookup keys on both ids, so this finds nothing.
        assertNull(ConversationSettingUtil.queryData("group-1", "user-2"));
    }

    @Test
    public void profileResolvesItsCompaniesThroughTheToManyJoin() {
        ProfileInfo profile = new ProfileInfo();
        profile.setIdentityId("identity-7");
        profile.setUserId("user-7");
        profile.setAliasName("张三");
        ProfileInfoUtil.insertOrUpdate(profile);
        // Three rows go in: two for identity-7 and one for identity-8, and both identities share
        // company-a. The join should pick up only the first two.
        UserCompanyUtil.batchInsertOrUpdate(Arrays.asList(
                company("user-7", "identity-7", "company-a"),
                company("user-7", "identity-7", "company-b"),
                company("user-8", "identity-8", "company-a")));

        // Clearing the session drops its cached entities, so the profile and its company list are
        // read back from the tables and the join is resolved afresh rather than served from
        // memory.
        DaoManager.getInstance().getDaoSession().clear();
        List<UserCompanyInfo> companies = ProfileInfoUtil.queryData("identity-7").getIntersectInfoList();
        assertEquals(2, companies.size());
        // company-a appears for both identity-7 and identity-8, but only identity-7 has a saved
        // profile, which fits the expected count of one.
        assertEquals(1, ProfileInfoUtil.queryUseInfoByCompanyId("company-a").size());
    }

    /**
     * Builds an unsaved company row linking a user, an identity and a company; the test saves all
     * of them in one batch.
     */
    private static UserCompanyInfo company(String uuid, String identityId, String companyId) {
        UserCompanyInfo info = new UserCompanyInfo();
        info.setUuid(uuid);
        info.setIdentityId(identityId);
        info.setCompanyId(companyId);
        return info;
    }
}
