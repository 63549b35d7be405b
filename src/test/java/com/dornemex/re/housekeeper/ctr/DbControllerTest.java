/*
 * Initialises KingdeeApp with the Robolectric application before creating a DbController, then
 * inserts one user key and reads its name back from the first entry of the list.
 */
package com.dornemex.re.housekeeper.ctr;

import static org.junit.Assert.assertEquals;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.UserKeyListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user key store over DbAdapter, on the module's application context. */
@RunWith(RobolectricTestRunner.class)
public class DbControllerTest {

    @Test
    public void insertedKeyIsListed() {
        // Done before the controller is created, so the database layer has the application
        // context.
        KingdeeApp.getInstance().init(RuntimeEnvironment.getApplication());
        UserKeyListEntity.UserKeyEntity key = new UserKeyListEntity.UserKeyEntity();
        key.keyId = "k1";
        key.keyName = "东门";

        DbController controller = new DbController();
        controller.insert(key);

        // get(0) expects the inserted key to come first in the list.
        assertEquals("东门", controller.getUserKeyEntityLst().get(0).keyName);
    }
}
