/*
 * Exercises the ORMLite-backed DatabaseHelper through the DAOs themselves, on a database recreated
 * before each test. One test round-trips patrol submit records, one scans the DAO package on the
 * classpath and checks that each DAO's table exists, and one rolls back the stored schema version
 * so that the upgrade path runs again. The scan creates each DAO reflectively, so every class it
 * finds must have a public no-argument constructor.
 */
package com.dornemex.re.housekeeper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The housekeeper's offline store: DatabaseHelper (ORMLite on SQLite) as the DAOs use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // as the host does before it opens the module
        KingdeeApp.getInstance().init(context);
        // Drops and recreates the schema, so rows from a previous test never show up.
        DatabaseHelper.getInstance().reCreate(context);
    }

    /** A patrol sign-in saved offline is read back for its user until it is marked submitted. */
    @Test
    public void patrolSubmitRoundTripHidesSubmittedRows() {
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        // Key P1 for u1, not yet submitted: this is the only row findAllByUserId should return.
        dao.insertOrUpdate(record("P1PatrolTaskEntity_1", "u1", null));
        // Same user, but submitStatus "1" counts as submitted, so this row is hidden.
        dao.insertOrUpdate(record("P2PatrolTaskEntity_2", "u1", "1"));
        // Not submitted, but owned by u2, so the user id filters it out.
        dao.insertOrUpdate(record("P3PatrolTaskEntity_3", "u2", null));

        ArrayList<DealPatrolSubmitEntity> pending = dao.findAllByUserId("u1");

        assertEquals(1, pending.size());
        DealPatrolSubmitEntity read = pending.get(0);
        assertEquals("P1PatrolTaskEntity_1", read.idAddSubmitType);
        assertEquals("P1", read.pointId);
        assertEquals("2024-05-06 08:30:00", read.time);
        assertEquals("113.1,23.2", read.pointSvg);
    }

    /** Every DAO's table exists (SQL table names are case-insensitive, as the DAOs' raw queries use them) after the helper creates and upgrades the schema to version 72. */
    @Test
    public void everyDaoTableIsCreated() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        List<String> missing = new ArrayList<>();
        int checked = 0;
        for (Class<?> type : daoClasses()) {
            BaseDao<?, ?> dao = (BaseDao<?, ?>) type.getConstructor().newInstance();
            String table = dao.getTableName();
            // The query is parameterised, so the table name is bound as a value instead of being
            // spliced into the SQL.
            Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name = ? collate nocase", new String[]{table});
            // An empty cursor means there is no such table; the name is collected so that the
            // final assertion reports every missing table at once.
            if (!cursor.moveToFirst()) {
                missing.add(type.getSimpleName() + " -> " + table);
            }
            cursor.close();
            checked++;
        }
        // Guards against a scan that finds nothing, for example when the classes are not on a
        // file: URL; without this check the test would pass with zero tables checked.
        assertTrue("DAOs found: " + checked, checked > 50);
        // Comparing with an empty list prints the missing DAO -> table pairs in the failure
        // message.
        assertEquals("tables missing", new ArrayList<String>(), missing);
    }

    /** An install from before version 72 has no check-parameter tables; after the upgrade a device's downloaded check parameters are stored and read back. */
    @Test
    public void upgradedDatabaseStoresCheckParams() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The tables are removed, and lowering the version below makes the next open run the
        // helper's upgrade.
        db.execSQL("drop table t_ins_check_params");
        db.execSQL("drop table t_ins_check_value");
        db.setVersion(71);
        // Closing forces a reopen. SQLiteOpenHelper then compares the stored version 71 with its
        // own and calls onUpgrade, which must create both tables again.
        DatabaseHelper.getInstance().close();

        InsCheckParamsDao dao = new InsCheckParamsDao();
        InsCheckParamsEntity params = new InsCheckParamsEntity();
        params.id = "P1_E1";
        params.paramsID = "P1";
        params.equipID = "E1";
        // add and query only work if the upgrade restored t_ins_check_params; query looks rows up
        // by the equipment id E1.
        dao.add(params);

        List<InsCheckParamsEntity> read = dao.query("E1");
        assertNotNull(read);
        assertEquals(1, read.size());
    }

    private static Set<Class<?>> daoClasses() throws Exception {
        String pkg = BaseDao.class.getPackage().getName();
        Set<Class<?>> result = new LinkedHashSet<>();
        List<File> files = new ArrayList<>();
        // A package can map to several directories, for instance main and test output; each file:
        // URL is listed, and other protocols such as jar entries are skipped.
        for (URL dir : Collections.list(BaseDao.class.getClassLoader().getResources(pkg.replace('.', '/')))) {
            if ("file".equals(dir.getProtocol())) {
                files.addAll(Arrays.asList(new File(dir.toURI()).listFiles()));
            }
        }
        for (File file : files) {
            String name = file.getName();
            // Skips BaseDao itself and any nested or anonymous classes, whose file names contain
            // $.
            if (!name.endsWith("Dao.class") || name.equals("BaseDao.class") || name.contains("$")) {
                continue;
            }
            // Strips ".class" from the file name, so InsCheckParamsDao.class becomes pkg +
            // ".InsCheckParamsDao".
            Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length()));
            // Only subclasses of BaseDao are kept, because the test casts every instance to
            // BaseDao.
            if (BaseDao.class.isAssignableFrom(type)) {
                result.add(type);
            }
        }
        return result;
    }

    private static DealPatrolSubmitEntity record(String key, String userId, String submitStatus) {
        DealPatrolSubmitEntity entity = new DealPatrolSubmitEntity();
        entity.idAddSubmitType = key;
        // The first two characters of the key are the point id and the rest is the submit type, so
        // "P1PatrolTaskEntity_1" gives pointId "P1" and submitType "PatrolTaskEntity_1".
        entity.submitType = key.substring(2);
        entity.pointId = key.substring(0, 2);
        entity.userId = userId;
        entity.time = "2024-05-06 08:30:00";
        entity.pointSvg = "113.1,23.2";
        entity.submitStatus = submitStatus;
        return entity;
    }
}
