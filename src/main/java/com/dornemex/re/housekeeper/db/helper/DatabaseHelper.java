/*
 * Opens the app's SQLite database through ORMLite, creates its tables on first use, and migrates
 * older schemas up to version 72. getInstance hands out a shared helper built on the application
 * context. onCreate builds the tables through version1Create and most of the numbered step
 * methods. onUpgrade runs every step whose target version is above the stored one, in ascending
 * order, and finally ensures two tables exist whatever the old version was. The clear* methods
 * empty groups of room-check tables and have CheckRoomUpdateTimeUtil reset its matching stored
 * values; steps 27 to 29 call them in pairs.
 */
package com.dornemex.re.housekeeper.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dornemex.re.housekeeper.db.BuildingDao;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckFloorDao;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.CheckUnitDao;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitHistoryDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentInfoDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.db.RoomDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckFloorEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckModelImageBaseInfoEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomImgByBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitHistoryEntity;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.DelayInspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentInGroupEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskImageListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.model.SupplierBuildUnitRelationEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.model.SupplierRelationEntity;
import com.dornemex.re.housekeeper.model.SupplierRoomRelationEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.utils.CheckRoomUpdateTimeUtil;

import java.io.File;
import java.sql.SQLException;

/**
 * getInstance lazily creates a shared helper, but the constructor is public and reCreate swaps the
 * shared reference, so more than one instance can exist over a process's life.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * This name is passed to the superclass as the file name, returned by getDatabaseName and
     * deleted by reCreate, so all three stay in step only while they read this one constant.
     */
    private static final String DATABASE_PATH = "housekeeper";
    /**
     * Raising this makes the framework call onUpgrade with the stored number as oldVersion; a new
     * migration needs its own oldVersion < N branch there, because onUpgrade ignores newVersion
     * and simply runs the branches it has.
     */
    private static final int DATABASE_VERSION = 72;
    /**
     * Shared helper, created on the first getInstance call and replaced by reCreate; every caller
     * that wants the shared database reads it through getInstance.
     */
    private static DatabaseHelper instance = null;

    /**
     * The unlocked null check skips locking once a helper exists; the second check inside the lock
     * stops two threads that both saw null from each building their own helper.
     */
    public static DatabaseHelper getInstance() {
        if (null == instance) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the database file, then installs a fresh helper that the next getInstance call
     * returns; callers that already hold the old helper keep that object. The lock is on the
     * current helper object, not on DatabaseHelper.class as in getInstance.
     */
    public synchronized void reCreate(Context context) {
        // The file must be gone before the new helper is first used, so that its first database
        // access finds no file and runs onCreate rather than onUpgrade.
        context.deleteDatabase(DATABASE_PATH);
        // The superclass opens nothing in its constructor, so this assignment only swaps the
        // reference; opening happens on the first database call.
        instance = new DatabaseHelper();
    }

    /**
     * Uses the application context from KingdeeApp instead of a caller's context and a null cursor
     * factory, so the default cursors are used; the version passed here is what triggers onCreate
     * or onUpgrade when the file is opened.
     */
    public DatabaseHelper() {
        super(KingdeeApp.getContext(), DATABASE_PATH, null, DATABASE_VERSION);
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_PATH;
    }


    /**
     * Static, so it is shared by every helper, including ones made by reCreate; the temp-directory
     * setup below is therefore tried only once per process.
     */
    private static boolean mainTmpDirSet;

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {

        if (!mainTmpDirSet) {
            try {
                // The directory is built from the package name under /data/data; mkdir creates
                // only the last directory and returns false when it already exists, and that
                // result is not checked.
                String databasePath = "/data/data/" + KingdeeApp.getContext().getPackageName() + "/databases";
                File databaseFile = new File(databasePath);
                databaseFile.mkdir();
                SQLiteDatabase sqLiteDatabase = super.getReadableDatabase();
                sqLiteDatabase.execSQL("PRAGMA temp_store_directory = '" + databasePath + "'");
            } catch (Exception e) {
                // Any failure in the setup is printed and swallowed, so opening still goes ahead
                // with SQLite's default temp location.
                e.printStackTrace();
            }
            // Set even when the setup threw, so a failed setup is not retried on later calls.
            mainTmpDirSet = true;
            // The database opened above is already held by the superclass, so this returns that
            // same connection rather than opening a second one.
            return super.getReadableDatabase();
        } else {
            return super.getReadableDatabase();
        }
    }

    /**
     * Deletes every row, keeping the schema, from five tables tied to room-model images, parts,
     * items and suppliers. Each table has its own try so a SQLException on one still lets the
     * remaining tables be cleared; nothing is reported to the caller.
     */
    public void clearCheckModelImageTable(Context context) {
        try {
            // clearTable works through connectionSource, the superclass's ORMLite connection, so
            // the tables are emptied in the same database this helper opens.
            TableUtils.clearTable(connectionSource, CheckRoomBaseInfoEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, SupplierEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            TableUtils.clearTable(connectionSource, CheckPartEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            TableUtils.clearTable(connectionSource, CheckItemEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, CheckItemQuestionEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties fourteen room-check tables: batches, buildings, units, floors, rooms, problem
     * details, records and numbers, room models and their images, possession orders, per-building
     * room images and the two supplier relation tables. DealRoomSubmitEntity is not among them, so
     * its rows survive this clear.
     */
    public void clearCheckRoomProjectTable(Context context) {

        try {
            TableUtils.clearTable(connectionSource, CheckBatchEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, CheckBuildingEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // This table and the next are created only in version29_to_version30; when that step
            // calls this method, these two clears run before the step creates them, inside their
            // own try blocks.
            TableUtils.clearTable(connectionSource, SupplierBuildUnitRelationEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, SupplierRoomRelationEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, CheckUnitEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, CheckFloorEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.clearTable(connectionSource, CheckRoomEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            TableUtils.clearTable(connectionSource, CheckProblemDetailEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, CheckProblemRecordEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, CheckProblemNumberEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, CheckRoomModelEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, RoomModelImageEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, PossessionOrderEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.clearTable(connectionSource, CheckRoomImgByBuildingEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Clears only DealRoomSubmitEntity, which clearCheckRoomProjectTable leaves alone, so the two
     * can be run separately.
     */
    public void clearCheckSubmitTable(Context context) {
        try {
            TableUtils.clearTable(connectionSource, DealRoomSubmitEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Does no database work: it has CheckRoomUpdateTimeUtil reset four stored values for
     * suppliers, room-model parts and items, and room-model images. The upgrade steps call it
     * together with clearCheckModelImageTable, so the emptied tables and these values are reset at
     * the same time.
     */
    public void clearCheckModelImage_Time(Context context) {

        CheckRoomUpdateTimeUtil.clearSupplierList_Time(context);
        CheckRoomUpdateTimeUtil.clearCheckRoomPartListAndCheckItemByRoomModel_Time(context);
        CheckRoomUpdateTimeUtil.clearCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(context);
        CheckRoomUpdateTimeUtil.clearCheckRoomModelImg_Time(context);


    }

    /**
     * Counterpart of clearCheckRoomProjectTable for stored values: resets the supplier-relation
     * and problem values per building through CheckRoomUpdateTimeUtil, and the upgrade steps
     * always call the two together.
     */
    public void clearCheckRoomProjectTable_Time(Context context) {
        CheckRoomUpdateTimeUtil.clearSupplierRelationByBuilding_Time(context);
        CheckRoomUpdateTimeUtil.clearCheckProblemByBuilding_Time(context);

    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Must come first: every later step alters or clears tables that this base set or an
            // earlier step created.
            version1Create(connectionSource);
            //巡检或维保设备分组版本
            version2_to_version3(connectionSource);
            //当月逾期巡检设备版本
            version3_to_version4(connectionSource);
            //运营版本
            version4_to_version5(connectionSource);
            //客房查房版本
            version5_to_version6(connectionSource);
            version6_to_version7(connectionSource);
            version7_to_version8(connectionSource);
            //查房问题确认表扩展checkRoomPartName，checkItemName，status属性
            version8_to_version9(connectionSource);
            version9_to_version10(connectionSource);
            //占有单
            version10_to_version11(connectionSource);
            version11_to_version12(connectionSource);
            version12_to_version13(connectionSource);
            //紧急程度
            version13_to_version14(connectionSource);
            //增加创建时间，钥匙号码
            version14_to_version15(connectionSource);
            version15_to_version16(connectionSource);
            // No step produces version 17, so the chain goes from 15_16 straight to 17_18; the
            // same gaps occur at 42 and 47 further down.
            version17_to_version18(connectionSource);
            version18_to_version19(connectionSource);
            version19_to_version20(connectionSource);
            version20_to_version21(connectionSource);
            version21_to_version22(connectionSource);
            version22_to_version23(connectionSource);
            version23_to_version24(connectionSource);
            version24_to_version25(connectionSource);
            version25_to_version26(connectionSource);
            version26_to_version27(connectionSource);
            version27_to_version28(connectionSource);
            version28_to_version29(connectionSource);
            version29_to_version30(connectionSource);
            version30_to_version31(connectionSource);
            version31_to_version32(connectionSource);
            version32_to_version33(connectionSource);
            version33_to_version34(connectionSource);
            version34_to_version35(connectionSource);
            version35_to_version36(connectionSource);
            version36_to_version37(connectionSource);
            version37_to_version38(connectionSource);
            version38_to_version39(connectionSource);
            version39_to_version40(connectionSource);
            version40_to_version41(connectionSource);
            version42_to_version43(connectionSource);
            version43_to_version44(connectionSource);
            version44_to_version45(connectionSource);
            version45_to_version46(connectionSource);
            version47_to_version48(connectionSource);

            // These two tables are also created at the end of onUpgrade.
            TableUtils.createTableIfNotExists(connectionSource, InsCheckParamsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, InsCheckValuesEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
            // Wrapping in a RuntimeException makes the database open fail for the caller instead
            // of leaving a half-built schema behind in silence.
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the twelve base tables for inspection and maintenance equipment, projects and
     * submissions, buildings, units, rooms, room submissions and the two equipment-type tables;
     * IfNotExists makes each call do nothing for a table that already exists.
     */
    private void version1Create(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquipmentListEntity.InspectionEquipmentEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectionProjectEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectionProjectSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceProjectEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceProjectSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, BuildingEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, UnitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, RoomEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, RoomSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity.class);
    }

    /**
     * Each step runs when oldVersion is below the version the step produces, so an old database
     * passes through every later step in ascending order. The order matters because later steps
     * alter or clear tables that earlier steps create. Any SQLException that propagates stops the
     * remaining steps and is rethrown, so the upgrade is rolled back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {

            // Example: a database stored at version 45 fails every test above oldVersion < 46,
            // then runs version45_to_version46, version47_to_version48 and every updateVersion
            // branch up to 72; one stored at 71 runs only updateVersion72.
            if (oldVersion < 2) {
                // Runs only on upgrade; onCreate never calls it and relies on version1Create and
                // later steps for these tables instead.
                version1_to_version2(connectionSource);
            }

            //巡检或维保设备分组版本
            if (oldVersion < 3) {
                version2_to_version3(connectionSource);
            }

            //当月逾期巡检设备版本
            if (oldVersion < 4) {
                version3_to_version4(connectionSource);
            }
            //运营版本
            if (oldVersion < 5) {
                version4_to_version5(connectionSource);
            }
            //客房查房版本
            if (oldVersion < 6) {
                version5_to_version6(connectionSource);
            }
            if (oldVersion < 7) {
                version6_to_version7(connectionSource);
            }
            if (oldVersion < 8) {
                version7_to_version8(connectionSource);
            }
//            查房问题确认表扩展checkRoomPartName，checkItemName，status属性
            if (oldVersion < 9) {
                version8_to_version9(connectionSource);
            }

            if (oldVersion < 10) {
                version9_to_version10(connectionSource);
            }
//            占有单
            if (oldVersion < 11) {
                version10_to_version11(connectionSource);
            }

            if (oldVersion < 12) {
                version11_to_version12(connectionSource);
            }
            if (oldVersion < 13) {
                version12_to_version13(connectionSource);
            }
//            紧急程度
            if (oldVersion < 14) {
                version13_to_version14(connectionSource);
            }
//            增加创建时间，钥匙号码
            if (oldVersion < 15) {
                version14_to_version15(connectionSource);
            }
//            更改部品信息
            if (oldVersion < 16) {
                version15_to_version16(connectionSource);
            }
//            加了流程
            if (oldVersion < 18) {
                // The test is oldVersion < 18 because no 16-to-17 step exists, so a database
                // stored at 16 or 17 both get this step.
                version17_to_version18(connectionSource);
            }
//            更新缓存数据
            if (oldVersion < 19) {
                version18_to_version19(connectionSource);
            }
//            加入楼栋id和间数id
            if (oldVersion < 20) {
                version19_to_version20(connectionSource);
            }
//            加入问题确认图片id串
            if (oldVersion < 21) {
                version20_to_version21(connectionSource);
            }
//            加入问题确认的占有单id
            if (oldVersion < 22) {
                version21_to_version22(connectionSource);
            }
            if (oldVersion < 23) {
                version22_to_version23(connectionSource);
            }
            if (oldVersion < 24) {
                version23_to_version24(connectionSource);
            }
            if (oldVersion < 25) {
                version24_to_version25(connectionSource);
            }
            if (oldVersion < 26) {
                version25_to_version26(connectionSource);
            }
            if (oldVersion < 27) {
                version26_to_version27(connectionSource);
            }
            if (oldVersion < 28) {
                version27_to_version28(connectionSource);
            }
            if (oldVersion < 29) {
                version28_to_version29(connectionSource);
            }
            if (oldVersion < 30) {
                version29_to_version30(connectionSource);
            }
            if (oldVersion < 31) {
                version30_to_version31(connectionSource);
            }
            if (oldVersion < 32) {
                version31_to_version32(connectionSource);
            }
            if (oldVersion < 33) {
                version32_to_version33(connectionSource);
            }
            if (oldVersion < 34) {
                version33_to_version34(connectionSource);
            }
            if (oldVersion < 35) {
                version34_to_version35(connectionSource);
            }
            if (oldVersion < 36) {
                version35_to_version36(connectionSource);
            }
            if (oldVersion < 37) {
                version36_to_version37(connectionSource);
            }
            if (oldVersion < 38) {
                version37_to_version38(connectionSource);
            }
            if (oldVersion < 39) {
                version38_to_version39(connectionSource);
            }
            if (oldVersion < 40) {
                version39_to_version40(connectionSource);
            }
            if (oldVersion < 41) {
                version40_to_version41(connectionSource);
            }
            if (oldVersion < 43) {
                // Covers databases stored at 41 and 42 alike, since there is no step producing 42.
                version42_to_version43(connectionSource);
            }
            if (oldVersion < 44) {
                version43_to_version44(connectionSource);
            }
            if (oldVersion < 45) {
                version44_to_version45(connectionSource);
            }
            if (oldVersion < 46) {
                version45_to_version46(connectionSource);
            }

            if (oldVersion < 48) {
                // Covers 46 and 47, since no step produces 47.
                version47_to_version48(connectionSource);
            }
            if (oldVersion < 49) {
                // From here on the steps take no connectionSource and declare no SQLException, so
                // a checked SQLException from them cannot reach the catch below; the two that call
                // TableUtils catch and print their own.
                updateVersion49();
            }
            if (oldVersion < 50) {
                updateVersion50();
            }

            if (oldVersion < 52) {
                // Covers 50 and 51; there is no updateVersion51.
                updateVersion52();
            }
            if (oldVersion < 53) {
                updateVersion53();
            }
            if (oldVersion < 54) {
                updateVersion54();
            }
            if (oldVersion < 55) {
                updateVersion55();
            }
            if (oldVersion < 56) {
                updateVersion56();
            }

            if (oldVersion < 57) {
                updateVersion57();
            }

            if (oldVersion < 58) {
                updateVersion58();
            }

            if (oldVersion < 60) {
                // Covers 58 and 59; there is no updateVersion59.
                updateVersion60();
            }

            if (oldVersion < 61) {
                updateVersion61();
            }

            if (oldVersion < 62) {
                updateVersion62();
            }
            if (oldVersion < 63) {
                updateVersion63();
            }
            if (oldVersion < 64) {
                updateVersion64();
            }
            if (oldVersion < 65) {
                updateVersion65();
            }
            if (oldVersion < 66) {
                updateVersion66();
            }
            if (oldVersion < 67) {
                updateVersion67();
            }

            if (oldVersion < 68) {
                updateVersion68();
            }
            if (oldVersion < 69) {
                updateVersion69();
            }
            if (oldVersion < 70) {
                updateVersion70();
            }
            if (oldVersion < 71) {
                // updateVersion71 reruns steps 61 through 70. Example: a database stored at 65
                // runs 65 to 70 through their own branches above and then all of 61 to 70 again
                // here; one stored at 55 runs each of 61 to 70 twice.
                updateVersion71();
            }
            if (oldVersion < 72) {
                // updateVersion72 reruns 58 and 60, so a database older than 58 gets both of them
                // twice, and one stored at 71 gets them only through this call.
                updateVersion72();
            }

            // These two tables have no numbered step; creating them after every branch, whatever
            // oldVersion was, matches the last two lines of onCreate, so new and upgraded
            // databases both end up with them.
            TableUtils.createTableIfNotExists(connectionSource, InsCheckParamsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, InsCheckValuesEntity.class);

        } catch (SQLException e) {
            e.printStackTrace();
            // Same wrapping as in onCreate: the open fails for the caller rather than continuing
            // on a partly migrated schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the statements of updateVersion58 and updateVersion60 again: planEndDay on
     * InspectionEquipmentEntity and InspectionProjectEntity, and workTimeRange on
     * MaintenanceProjectEntity.
     */
    private void updateVersion72() {
        updateVersion58();
        updateVersion60();
    }

    /**
     * Reruns ten steps in ascending order; as with every step, each ALTER names its table in the
     * SQL text, so the order only matters where a later step alters what an earlier one created.
     */
    private void updateVersion71() {
        updateVersion61();
        updateVersion62();
        updateVersion63();
        updateVersion64();
        updateVersion65();
        updateVersion66();
        updateVersion67();
        updateVersion68();
        updateVersion69();
        updateVersion70();
    }

    /**
     * One PatrolTaskLineDao runs all five statements, though they change three different tables:
     * the table each statement changes is the one named in its SQL text. SQLite gives rows already
     * in the table NULL for a column added this way.
     */
    private void updateVersion70() {
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN endDate TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN daySpan TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN endDate TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN daySpan TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN isSubmitEquInsPlanEntryTogether TEXT");
    }

    /**
     * Adds isSubmitEquInsPlanEntryTogether to InspectionEquipmentTypeListEntity; updateVersion70
     * adds the same column name to InspectionEquipmentTypeEntity.
     */
    private void updateVersion69() {
        InspectionRecordDao recordDao = new InspectionRecordDao();
        recordDao.executeSql("ALTER TABLE InspectionEquipmentTypeListEntity ADD COLUMN isSubmitEquInsPlanEntryTogether TEXT");
    }


    /**
     * handlerName and handlerID go on InspectProjectEntity, but only handlerID on
     * InspectProjectSubmitEntity.
     */
    private void updateVersion68() {
        InspectionRecordDao recordDao = new InspectionRecordDao();
        recordDao.executeSql("ALTER TABLE InspectProjectEntity ADD COLUMN handlerName TEXT");
        recordDao.executeSql("ALTER TABLE InspectProjectEntity ADD COLUMN handlerID TEXT");
        recordDao.executeSql("ALTER TABLE InspectProjectSubmitEntity ADD COLUMN handlerID TEXT");
    }

    /**
     * A single InspectionRecordDao runs statements for three tables: image-URL columns for
     * inspection and maintenance records and thumbUrls on InspectProjectEntity.
     */
    private void updateVersion67() {
        InspectionRecordDao recordDao = new InspectionRecordDao();
        recordDao.executeSql("ALTER TABLE InspectionRecordEntity ADD COLUMN thumbUrls TEXT");
        recordDao.executeSql("ALTER TABLE InspectionRecordEntity ADD COLUMN bigUrls TEXT");
        recordDao.executeSql("ALTER TABLE MaintenanceRecordEntity ADD COLUMN afterThumbUrls TEXT");
        recordDao.executeSql("ALTER TABLE MaintenanceRecordEntity ADD COLUMN afterBigUrls TEXT");
        recordDao.executeSql("ALTER TABLE InspectProjectEntity ADD COLUMN thumbUrls TEXT");
    }

    /**
     * photoCount is declared INTEGER, unlike the TEXT columns the other steps add, so SQLite gives
     * it integer affinity.
     */
    private void updateVersion66() {
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        patrolTaskDao.executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN photoCount INTEGER");
    }

    /**
     * Adds the same isSafeEqu column to the inspection project, project submission, equipment and
     * equipment-type tables, all through one DAO.
     */
    private void updateVersion65() {
        InspectionProjectDao inspectionProjectDao = new InspectionProjectDao();
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN isSafeEqu TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN isSafeEqu TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN isSafeEqu TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN isSafeEqu TEXT");
    }


    /**
     * Adds signInOrder to PatrolTaskLineEntity; existing rows read NULL until they are written
     * again.
     */
    private void updateVersion64() {
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN signInOrder TEXT");
    }


    /**
     * Adds the same handlerName and handlerID pair to four tables, the inspection and maintenance
     * project tables and their submission tables.
     */
    private void updateVersion63() {
        InspectionProjectDao inspectionProjectDao = new InspectionProjectDao();
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN handlerName TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN handlerID TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN handlerName TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN handlerID TEXT");

        inspectionProjectDao.executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN handlerName TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN handlerID TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN handlerName TEXT");
        inspectionProjectDao.executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN handlerID TEXT");


    }


    /**
     * Adds pointName and lineName to DealPatrolSubmitEntity, run through a PatrolTaskLineDao.
     */
    private void updateVersion62() {
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN pointName TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN lineName TEXT");
    }


    /**
     * One column goes on PatrolTaskEntity and four on DealPatrolSubmitEntity, all through the same
     * PatrolTaskDao.
     */
    private void updateVersion61() {
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        patrolTaskDao.executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN imgList TEXT");
        patrolTaskDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN idAddPlanDate TEXT");
        patrolTaskDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN isNeedPatrolPhoto TEXT");
        patrolTaskDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN patrolImgList TEXT");
        patrolTaskDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN planDate TEXT");
    }


    /**
     * Adds planEndDay to InspectionProjectEntity; updateVersion72 runs this again.
     */
    private void updateVersion60() {
        InspectionEquipmentDao patrolTaskDao = new InspectionEquipmentDao();
        patrolTaskDao.executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN planEndDay TEXT");
    }


    /**
     * Adds planEndDay to InspectionEquipmentEntity and workTimeRange to MaintenanceProjectEntity;
     * updateVersion72 runs this again.
     */
    private void updateVersion58() {
        InspectionEquipmentDao patrolTaskDao = new InspectionEquipmentDao();
        patrolTaskDao.executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN planEndDay TEXT");
        patrolTaskDao.executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN workTimeRange TEXT");
    }

    /**
     * Adds submitStatus to DealPatrolSubmitEntity.
     */
    private void updateVersion57() {
        DealPatrolSubmitDao patrolTaskDao = new DealPatrolSubmitDao();
        patrolTaskDao.executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN submitStatus TEXT");
    }

    /**
     * Drops and rebuilds BuildingEntity from the class's current field mapping, which deletes all
     * its rows and replaces whatever columns the ALTER steps had added. ignoreErrors is true so a
     * missing table does not throw at the drop, and createTable without IfNotExists relies on the
     * drop having just run.
     */
    private void updateVersion56() {
        try {
            TableUtils.dropTable(connectionSource, BuildingEntity.class, true);
            TableUtils.createTable(connectionSource, BuildingEntity.class);
        } catch (SQLException e) {
            // The SQLException is only printed, so onUpgrade carries on with the next step even if
            // the table was not rebuilt.
            e.printStackTrace();
        }
    }

    /**
     * Adds two photo flags to InspectionEquipmentTypeEntity and a cycle column to three project
     * and equipment tables, all through one DAO.
     */
    private void updateVersion55() {
        InspectionEquipmentTypeDao inspectionEquipmentTypeDao = new InspectionEquipmentTypeDao();
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN insNormalIsPhoto TEXT");
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN insAbNormalIsPhoto TEXT");

        inspectionEquipmentTypeDao.executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN cycle TEXT");
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN cycle TEXT");
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE MaintenanceEquipmentEntity ADD COLUMN cycle TEXT");


    }

    /**
     * Adds meterLocType to three tables; for upgrades from below 54, updateVersion56 then drops
     * and rebuilds BuildingEntity, so that table's columns end up being whatever the class maps.
     */
    private void updateVersion54() {
        BuildingDao buildingDao = new BuildingDao();
        buildingDao.executeSql("ALTER TABLE BuildingEntity ADD COLUMN meterLocType TEXT");
        buildingDao.executeSql("ALTER TABLE RoomEntity ADD COLUMN meterLocType TEXT");
        buildingDao.executeSql("ALTER TABLE RoomSubmitEntity ADD COLUMN meterLocType TEXT");

    }

    /**
     * Adds delayMaiDay to the maintenance project table and its submission table, each through the
     * DAO of the table it alters.
     */
    private void updateVersion53() {
        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN delayMaiDay TEXT");
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN delayMaiDay TEXT");
    }

    /**
     * Four columns are added first; then PatrolFeedbackEntity is dropped and rebuilt from its
     * class, which deletes its rows. As in updateVersion56, a failed rebuild is printed and not
     * rethrown.
     */
    private void updateVersion52() {
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN isPictureUpload TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN limitTime TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN isUploadedFeedback TEXT");
        patrolTaskLineDao.executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN devicePicUrls TEXT");
        try {
            TableUtils.dropTable(connectionSource, PatrolFeedbackEntity.class, true);
            TableUtils.createTable(connectionSource, PatrolFeedbackEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds scanSucImgPath to the maintenance and inspection project tables and their submission
     * tables, with a new DAO per statement.
     */
    private void updateVersion50() {
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN scanSucImgPath TEXT");
        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN scanSucImgPath TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN scanSucImgPath TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN scanSucImgPath TEXT");
    }

    /**
     * Adds performDate to the maintenance project table and its submission table.
     */
    private void updateVersion49() {
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN performDate TEXT");
        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN performDate TEXT");

    }

    /**
     * Adds roomName to both the submit table and its history table; the history table only exists
     * because version30_to_version31 runs before this step in both onCreate and onUpgrade.
     */
    private void version31_to_version32(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN roomName TEXT");


        DealRoomSubmitHistoryDao dealRoomSubmitHistoryDao = new DealRoomSubmitHistoryDao();
        dealRoomSubmitHistoryDao.executeSql("ALTER TABLE DealRoomSubmitHistoryEntity ADD COLUMN roomName TEXT");


    }

    /**
     * Creates the history table that version31_to_version32 alters next.
     */
    private void version30_to_version31(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, DealRoomSubmitHistoryEntity.class);
    }

    /**
     * Sits out of numeric order in the file; the order of execution is fixed only by onCreate and
     * onUpgrade.
     */
    private void version38_to_version39(ConnectionSource connectionSource) throws SQLException {
        RoomDao roomDao = new RoomDao();
        roomDao.executeSql("ALTER TABLE RoomEntity ADD COLUMN customerID TEXT");

    }

    /**
     * Adds a photograph-only flag to the inspection and to the maintenance equipment-type tables.
     */
    private void version47_to_version48(ConnectionSource connectionSource) throws SQLException {
        InspectionEquipmentTypeDao inspectionEquipmentTypeDao = new InspectionEquipmentTypeDao();
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN insIsPhotographOnly TEXT");


        MaintenanceEquipmentTypeDao maintenanceEquipmentTypeDao = new MaintenanceEquipmentTypeDao();
        maintenanceEquipmentTypeDao.executeSql("ALTER TABLE MaintenanceEquipmentTypeEntity ADD COLUMN maiIsPhotographOnly TEXT");
    }


    /**
     * Adds twelve descriptive columns to InspectEquipmentEntity, with a fresh DAO for each
     * statement; the first eight match the columns version44_to_version45 adds to
     * InspectEquipmentInfoEntity.
     */
    private void version45_to_version46(ConnectionSource connectionSource) throws SQLException {
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN pID TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN isLockStr TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN typeStr TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN maiUnit TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN customer TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN factoryTime TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN purDate TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN installDate TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN insEmpName TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN maiEmpName TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN equSubareaName TEXT");
        new InspectEquipmentDao().executeSql("ALTER TABLE InspectEquipmentEntity ADD COLUMN specification TEXT");
    }

    /**
     * Adds eight columns to InspectEquipmentInfoEntity, the same eight names that
     * version45_to_version46 then adds to InspectEquipmentEntity.
     */
    private void version44_to_version45(ConnectionSource connectionSource) throws SQLException {
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN pID TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN isLockStr TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN typeStr TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN maiUnit TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN customer TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN factoryTime TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN purDate TEXT");
        new InspectEquipmentInfoDao().executeSql("ALTER TABLE InspectEquipmentInfoEntity ADD COLUMN installDate TEXT");
    }

    /**
     * Adds Bluetooth-related and timing columns across DealPatrolSubmitEntity, PatrolTaskEntity
     * and PatrolTaskLineEntity, which version37_to_version38 created.
     */
    private void version43_to_version44(ConnectionSource connectionSource) throws SQLException {
        new DealPatrolSubmitDao().executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN isBlueTooth TEXT");
        new DealPatrolSubmitDao().executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN blueToothAddress TEXT");
        new DealPatrolSubmitDao().executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN status TEXT");
        new DealPatrolSubmitDao().executeSql("ALTER TABLE DealPatrolSubmitEntity ADD COLUMN useTime TEXT");
        new PatrolTaskDao().executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN isBlueTooth TEXT");
        new PatrolTaskDao().executeSql("ALTER TABLE PatrolTaskEntity ADD COLUMN blueToothAddress TEXT");
        new PatrolTaskLineDao().executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN useTime TEXT");
        new PatrolTaskLineDao().executeSql("ALTER TABLE PatrolTaskLineEntity ADD COLUMN hasBlueTooth TEXT");

    }

    /**
     * Adds floor to RoomEntity, which version39_to_version40 has just emptied on upgrades from
     * before 40.
     */
    private void version42_to_version43(ConnectionSource connectionSource) throws SQLException {
        new RoomDao().executeSql("ALTER TABLE RoomEntity ADD COLUMN floor TEXT");
    }

    /**
     * Adds equSubareaID to the inspection and maintenance equipment tables.
     */
    private void version40_to_version41(ConnectionSource connectionSource) throws SQLException {
        new InspectionEquipmentDao().executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN equSubareaID TEXT");
        new MaintenanceEquipmentDao().executeSql("ALTER TABLE MaintenanceEquipmentEntity ADD COLUMN equSubareaID TEXT");
    }

    /**
     * Deletes every row of RoomEntity but keeps the table and its columns, including customerID
     * from the step before.
     */
    private void version39_to_version40(ConnectionSource connectionSource) throws SQLException {
        TableUtils.clearTable(connectionSource, RoomEntity.class);
    }

    /**
     * Creates the six patrol tables; steps 43_44, 52, 57, 61, 62, 64, 66 and 70 alter them, so
     * this must run before those.
     */
    private void version37_to_version38(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, DealPatrolSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, PatrolFeedbackEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, PatrolTaskEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, PatrolTaskLineEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, PatrolTaskImageListEntity.PatrolTaskImageEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, PatrolTaskImageListEntity.PatrolTaskImageEntity.PonitEntity.class);

    }

    /**
     * Besides adding maintenance columns, empties ProjectTypeEntity, which version34_to_version35
     * created one step earlier.
     */
    private void version36_to_version37(ConnectionSource connectionSource) throws SQLException {
        new MaintenanceEquipmentDao().executeSql("ALTER TABLE MaintenanceEquipmentEntity ADD COLUMN equTypeName TEXT");

        new MaintenanceEquipmentTypeDao().executeSql("ALTER TABLE MaintenanceEquipmentTypeEntity ADD COLUMN typeID TEXT");
        new MaintenanceEquipmentTypeDao().executeSql("ALTER TABLE MaintenanceEquipmentTypeEntity ADD COLUMN typeName TEXT");


        TableUtils.clearTable(connectionSource, ProjectTypeEntity.class);


        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN planDelayDate TEXT");
        new MaintenanceEquipmentDao().executeSql("ALTER TABLE MaintenanceEquipmentEntity ADD COLUMN planDelayDate TEXT");
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN planDelayDate TEXT");

        new MaintenanceEquipmentDao().executeSql("ALTER TABLE MaintenanceEquipmentEntity ADD COLUMN equNumber TEXT");


        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN planDateTime TEXT");
        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN planDateTime TEXT");

    }

    /**
     * Adds three date columns to InspectionProjectSubmitEntity.
     */
    private void version35_to_version36(ConnectionSource connectionSource) throws SQLException {
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN delayDate TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN performDate TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN planDelayDate TEXT");


    }

    /**
     * Adds columns to the inspection type, equipment and project tables, and creates
     * ProjectTypeEntity between the ALTERs; version36_to_version37 later empties that table.
     */
    private void version34_to_version35(ConnectionSource connectionSource) throws SQLException {

        new InspectionEquipmentTypeDao().executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN equTypeName TEXT");
        new InspectionEquipmentDao().executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN delayDate TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN delayDate TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN performDate TEXT");
        new InspectionEquipmentDao().executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN equTypeName TEXT");


        TableUtils.createTableIfNotExists(connectionSource, ProjectTypeEntity.class);


        new InspectionEquipmentDao().executeSql("ALTER TABLE InspectionEquipmentEntity ADD COLUMN planDelayDate TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN planDelayDate TEXT");

    }

    /**
     * Adds equipHitchTypeName and equipHitchTypeID to six project and submission tables, then
     * creates the EquHitchTypeEntity table nested in InspectionEquipmentTypeListEntity.
     */
    private void version33_to_version34(ConnectionSource connectionSource) throws SQLException {
        new InspectProjectDao().executeSql("ALTER TABLE InspectProjectEntity ADD COLUMN equipHitchTypeName TEXT");
        new InspectProjectSubmitDao().executeSql("ALTER TABLE InspectProjectSubmitEntity ADD COLUMN equipHitchTypeName TEXT");
        new InspectProjectDao().executeSql("ALTER TABLE InspectProjectEntity ADD COLUMN equipHitchTypeID TEXT");
        new InspectProjectSubmitDao().executeSql("ALTER TABLE InspectProjectSubmitEntity ADD COLUMN equipHitchTypeID TEXT");

        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN equipHitchTypeName TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN equipHitchTypeName TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN equipHitchTypeID TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN equipHitchTypeID TEXT");
        new MaintenanceProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN equipHitchTypeName TEXT");
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN equipHitchTypeName TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE MaintenanceProjectEntity ADD COLUMN equipHitchTypeID TEXT");
        new MaintenanceProjectSubmitDao().executeSql("ALTER TABLE MaintenanceProjectSubmitEntity ADD COLUMN equipHitchTypeID TEXT");
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquipmentTypeListEntity.EquHitchTypeEntity.class);

    }

    /**
     * Adds number to the room tables, photo flags to both equipment-type tables, and planDateTime
     * and endDate to the inspection project and submission tables.
     */
    private void version32_to_version33(ConnectionSource connectionSource) throws SQLException {
        new RoomDao().executeSql("ALTER TABLE RoomEntity ADD COLUMN number TEXT");
        new RoomSubmitDao().executeSql("ALTER TABLE RoomSubmitEntity ADD COLUMN number TEXT");
        new InspectionEquipmentTypeDao().executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN insIsPhoto TEXT");
        new MaintenanceEquipmentTypeDao().executeSql("ALTER TABLE MaintenanceEquipmentTypeEntity ADD COLUMN maiIsPhoto TEXT");

        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN planDateTime TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN planDateTime TEXT");
        new InspectionProjectDao().executeSql("ALTER TABLE InspectionProjectEntity ADD COLUMN endDate TEXT");
        new InspectionProjectSubmitDao().executeSql("ALTER TABLE InspectionProjectSubmitEntity ADD COLUMN endDate TEXT");


    }

    /**
     * Empties both groups of room-check tables and resets their stored values before creating the
     * two supplier relation tables; clearCheckRoomProjectTable also targets those two, and its
     * clears for them run first.
     */
    private void version29_to_version30(ConnectionSource connectionSource) throws SQLException {
        clearCheckModelImageTable(KingdeeApp.getContext());
        clearCheckRoomProjectTable(KingdeeApp.getContext());
        clearCheckModelImage_Time(KingdeeApp.getContext());
        clearCheckRoomProjectTable_Time(KingdeeApp.getContext());

        TableUtils.createTableIfNotExists(connectionSource, SupplierBuildUnitRelationEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, SupplierRoomRelationEntity.class);
    }

    /**
     * Same clearing as steps 27_28 and 29_30, then supplier and responsibility-unit columns on
     * three tables and two new supplier tables; clearCheckModelImageTable targets SupplierEntity
     * before this step creates it.
     */
    private void version28_to_version29(ConnectionSource connectionSource) throws SQLException {
        clearCheckModelImageTable(KingdeeApp.getContext());
        clearCheckRoomProjectTable(KingdeeApp.getContext());
        clearCheckModelImage_Time(KingdeeApp.getContext());
        clearCheckRoomProjectTable_Time(KingdeeApp.getContext());

        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN supplierID TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN responsibilityUnitID TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN supplierName TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN responsibilityUnitName TEXT");


        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN responsibilityUnitID TEXT");

        CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
        checkBuildingDao.executeSql("ALTER TABLE CheckBuildingEntity ADD COLUMN downloadType TEXT");

        TableUtils.createTableIfNotExists(connectionSource, SupplierRelationEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, SupplierEntity.class);


    }

    /**
     * Empties both groups of room-check tables and resets their stored values, then creates the
     * per-building room-image table that clearCheckRoomProjectTable also covers.
     */
    private void version27_to_version28(ConnectionSource connectionSource) throws SQLException {
        clearCheckModelImageTable(KingdeeApp.getContext());
        clearCheckRoomProjectTable(KingdeeApp.getContext());
        clearCheckModelImage_Time(KingdeeApp.getContext());
        clearCheckRoomProjectTable_Time(KingdeeApp.getContext());
        TableUtils.createTableIfNotExists(connectionSource, CheckRoomImgByBuildingEntity.class);


    }

    /**
     * Adds responsibilityUnitName to CheckProblemDetailEntity.
     */
    private void version26_to_version27(ConnectionSource connectionSource) throws SQLException {
        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN responsibilityUnitName TEXT");


    }

    /**
     * Adds updateTime to CheckBuildingEntity.
     */
    private void version25_to_version26(ConnectionSource connectionSource) throws SQLException {
        CheckBuildingDao checkBuildingDao = new CheckBuildingDao();
        checkBuildingDao.executeSql("ALTER TABLE CheckBuildingEntity ADD COLUMN updateTime TEXT");
    }

    /**
     * Adds deliveryStatus to possession orders and an id column to DealRoomSubmitEntity, which
     * already got an _id column in version17_to_version18.
     */
    private void version24_to_version25(ConnectionSource connectionSource) throws SQLException {
        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN deliveryStatus TEXT");


        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN id TEXT");
    }

    /**
     * The room, floor and unit tables are emptied before isPos is added, so afterwards they hold
     * only rows written with that column present; the possession-order columns are added without
     * clearing.
     */
    private void version23_to_version24(ConnectionSource connectionSource) throws SQLException {
        TableUtils.clearTable(connectionSource, CheckRoomEntity.class);
        TableUtils.clearTable(connectionSource, CheckFloorEntity.class);
        TableUtils.clearTable(connectionSource, CheckUnitEntity.class);

        CheckRoomDao checkRoomDao = new CheckRoomDao();
        checkRoomDao.executeSql("ALTER TABLE CheckRoomEntity ADD COLUMN isPos TEXT");

        CheckFloorDao checkFloorDao = new CheckFloorDao();
        checkFloorDao.executeSql("ALTER TABLE CheckFloorEntity ADD COLUMN isPos TEXT");

        CheckUnitDao checkUnitDao = new CheckUnitDao();
        checkUnitDao.executeSql("ALTER TABLE CheckUnitEntity ADD COLUMN isPos TEXT");

        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN imgUrl TEXT");
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN imgPathList TEXT");
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN keyNumber TEXT");
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN waterNumber TEXT");
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN electricNumber TEXT");
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN gasNumber TEXT");


    }

    /**
     * Adds roomModelID to both the submit and problem-detail tables, plus two more submit columns.
     */
    private void version22_to_version23(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN roomModelID TEXT");

        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN bookZipState TEXT");

        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN processInfo TEXT");


        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN roomModelID TEXT");


    }

    /**
     * Adds possessionOrderRecordId to DealRoomSubmitEntity.
     */
    private void version21_to_version22(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN possessionOrderRecordId TEXT");

    }

    /**
     * Adds urlList and number to DealRoomSubmitEntity.
     */
    private void version20_to_version21(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN urlList TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN number TEXT");

    }

    //    加入楼栋id和间数id
    private void version19_to_version20(ConnectionSource connectionSource) throws SQLException {
        // Adds two id columns to DealRoomSubmitEntity without clearing it, unlike the step after
        // this one.
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkBuildingId TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN buildingId TEXT");
    }


//    清空添加楼栋id和间数id添加
    private void version18_to_version19(ConnectionSource connectionSource) throws SQLException {
        TableUtils.clearTable(connectionSource, CheckBatchEntity.class);//查房计划
        TableUtils.clearTable(connectionSource, CheckBuildingEntity.class);//楼栋信息
        TableUtils.clearTable(connectionSource, CheckUnitEntity.class);//单元信息
        TableUtils.clearTable(connectionSource, CheckFloorEntity.class);//楼层信息
        TableUtils.clearTable(connectionSource, CheckRoomEntity.class);//房间信息
        TableUtils.clearTable(connectionSource, CheckProblemDetailEntity.class);//查房问题明细
        TableUtils.clearTable(connectionSource, CheckProblemNumberEntity.class);//查房问题单号
        TableUtils.clearTable(connectionSource, CheckProblemRecordEntity.class);//查房问题记录
        TableUtils.clearTable(connectionSource, CheckRoomModelEntity.class);//房型
        TableUtils.clearTable(connectionSource, RoomModelImageEntity.class);//房型图片
        TableUtils.clearTable(connectionSource, CheckPartEntity.class);//查房部品表
        TableUtils.clearTable(connectionSource, PossessionOrderEntity.class);//占有单表

//        占有单保存楼栋id
        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        possessionOrderDao.executeSql("ALTER TABLE PossessionOrderEntity ADD COLUMN buildingId TEXT");

        CheckPartDao checkRoomDao = new CheckPartDao();
        checkRoomDao.executeSql("ALTER TABLE CheckPartEntity ADD COLUMN buildingId TEXT");


        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN buildingId TEXT");


        //添加楼栋的id
        CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
        checkProblemNumberDao.executeSql("ALTER TABLE CheckProblemNumberEntity ADD COLUMN buildingId TEXT");

        //添加楼栋的id
        CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
        checkProblemRecordDao.executeSql("ALTER TABLE CheckProblemRecordEntity ADD COLUMN buildingId TEXT");

        //添加楼栋id
        CheckRoomDao checkRoomDao2 = new CheckRoomDao();
        checkRoomDao2.executeSql("ALTER TABLE CheckRoomEntity ADD COLUMN buildingId TEXT");

        //添加楼栋的id
        CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
        checkRoomModelDao.executeSql("ALTER TABLE CheckRoomModelEntity ADD COLUMN buildingId TEXT");

        //添加楼栋的id
        CheckUnitDao checkUnitDao = new CheckUnitDao();
        checkUnitDao.executeSql("ALTER TABLE CheckUnitEntity ADD COLUMN buildingId TEXT");

        //添加楼栋的id
        RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
        roomModelImageDao.executeSql("ALTER TABLE RoomModelImageEntity ADD COLUMN buildingId TEXT");


        //添加楼栋id
        CheckFloorDao checkFloorDao = new CheckFloorDao();
        checkFloorDao.executeSql("ALTER TABLE CheckFloorEntity ADD COLUMN buildingId TEXT");

    }

    /**
     * Adds checkProblemType to problem details, eight columns to DealRoomSubmitEntity, and name
     * columns to CheckPartEntity and RoomModelImageEntity.
     */
    private void version17_to_version18(ConnectionSource connectionSource) throws SQLException {

        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN checkProblemType TEXT");

        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkItemDescriptionName TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN creator TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkDate TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN remade TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN _id TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN roomModelImageID TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN roomModelImageName TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN roomModelName TEXT");


//        关联上名字
        CheckPartDao checkPartDao = new CheckPartDao();
        checkPartDao.executeSql("ALTER TABLE CheckPartEntity ADD COLUMN roomModelName TEXT");
        checkPartDao.executeSql("ALTER TABLE CheckPartEntity ADD COLUMN roomModelImageName TEXT");

//        图片扩充，名字
        RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
        roomModelImageDao.executeSql("ALTER TABLE RoomModelImageEntity ADD COLUMN roomModelName TEXT");

    }

    /**
     * Adds two columns to DealRoomSubmitEntity and two id columns to CheckProblemDetailEntity.
     */
    private void version15_to_version16(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkProblemType TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN childJsonList TEXT");

//        添加了部品id
        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN checkRoomPartID TEXT");
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN roomModelImageID TEXT");
    }

    /**
     * Adds createTime and keyNumber to DealRoomSubmitEntity.
     */
    private void version14_to_version15(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN createTime TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN keyNumber TEXT");
    }

    //    增加创建时间
    private void version13_to_version14(ConnectionSource connectionSource) throws SQLException {
        // Adds urgency and createTime to CheckProblemDetailEntity.
        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN urgency TEXT");
        checkProblemDetailDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN createTime TEXT");
    }

    /**
     * Adds the same _index column to five tables by building each statement with getAdd_indexSql.
     */
    private void version12_to_version13(ConnectionSource connectionSource) throws SQLException {
        CheckFloorDao checkFloorDao = new CheckFloorDao();
        checkFloorDao.executeSql(getAdd_indexSql("CheckFloorEntity"));

        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        checkProblemDetailDao.executeSql(getAdd_indexSql("CheckProblemDetailEntity"));

        RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
        roomModelImageDao.executeSql(getAdd_indexSql("RoomModelImageEntity"));

        CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
        checkProblemRecordDao.executeSql(getAdd_indexSql("CheckProblemRecordEntity"));

        CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
        checkProblemNumberDao.executeSql(getAdd_indexSql("CheckProblemNumberEntity"));

    }

    /**
     * Builds the ALTER text by concatenation; for CheckFloorEntity it gives ALTER TABLE
     * CheckFloorEntity ADD COLUMN _index long. The declared type long contains none of SQLite's
     * type keywords, so the column gets NUMERIC affinity; the name goes in unquoted.
     */
    private String getAdd_indexSql(String moduleName) {
        return "ALTER TABLE " + moduleName + " ADD COLUMN _index long";
    }

    /**
     * Adds isDefault to CheckItemEntity.
     */
    private void version11_to_version12(ConnectionSource connectionSource) throws SQLException {
        CheckItemDao checkItemDao = new CheckItemDao();
        checkItemDao.executeSql("ALTER TABLE CheckItemEntity ADD COLUMN isDefault TEXT");
    }

    /**
     * Creates the possession-order table that steps 18_19 and 23_24 later clear and alter.
     */
    private void version10_to_version11(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, PossessionOrderEntity.class);
    }

    /**
     * Creates CheckModelImageBaseInfoEntity.
     */
    private void version9_to_version10(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, CheckModelImageBaseInfoEntity.class);
    }

    /**
     * Adds part name, item name and status to DealRoomSubmitEntity.
     */
    private void version8_to_version9(ConnectionSource connectionSource) throws SQLException {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkRoomPartName TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN checkItemName TEXT");
        dealRoomSubmitDao.executeSql("ALTER TABLE DealRoomSubmitEntity ADD COLUMN status TEXT");

    }

    /**
     * Adds an _id column to the check item and item question tables.
     */
    private void version7_to_version8(ConnectionSource connectionSource) throws SQLException {
        CheckItemDao checkRoomDao = new CheckItemDao();
        checkRoomDao.executeSql("ALTER TABLE CheckItemEntity ADD COLUMN _id TEXT");

        CheckItemQuestionDao checkItemQuestionDao = new CheckItemQuestionDao();
        checkItemQuestionDao.executeSql("ALTER TABLE CheckItemQuestionEntity ADD COLUMN _id TEXT");
    }


    /**
     * Adds two name columns to CheckProblemDetailEntity.
     */
    private void version6_to_version7(ConnectionSource connectionSource) throws SQLException {
        CheckProblemDetailDao checkRoomDao = new CheckProblemDetailDao();
        checkRoomDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN roomModelName TEXT");
        checkRoomDao.executeSql("ALTER TABLE CheckProblemDetailEntity ADD COLUMN roomModelImageName TEXT");

    }

    /**
     * Creates the fifteen room-check tables that nearly all later steps up to 31_32 alter or
     * clear.
     */
    private void version5_to_version6(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, DealRoomSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckBatchEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckBuildingEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckUnitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckFloorEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckRoomEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckRoomModelEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, RoomModelImageEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckPartEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckProblemDetailEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckProblemRecordEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckProblemNumberEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckItemEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckItemQuestionEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, CheckRoomBaseInfoEntity.class);
    }


    /**
     * Creates seven inspect-equipment and record tables, later altered by steps 33_34, 44_45,
     * 45_46, 52, 67 and 68.
     */
    private void version4_to_version5(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, InspectProjectEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectProjectSubmitEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectEquipmentEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectEquipmentTypeEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectEquipmentInfoEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectionRecordEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceRecordEntity.class);
    }

    /**
     * Creates the two overdue-inspection tables.
     */
    private void version3_to_version4(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, DelayInspectionProjectEntity.class);
    }

    /**
     * Creates the equipment-group tables.
     */
    private void version2_to_version3(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquGroupListEntity.InspectionEquGroupEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquipmentInGroupEntity.class);
    }

    /**
     * Adds processInfo to both equipment-type tables; the two create calls after it leave those
     * tables alone when they already exist, as they do after version1Create.
     */
    private void version1_to_version2(ConnectionSource connectionSource) throws SQLException {
        InspectionEquipmentTypeDao inspectionEquipmentTypeDao = new InspectionEquipmentTypeDao();
        inspectionEquipmentTypeDao.executeSql("ALTER TABLE InspectionEquipmentTypeEntity ADD COLUMN processInfo TEXT");
        MaintenanceEquipmentTypeDao maintenanceEquipmentTypeDao = new MaintenanceEquipmentTypeDao();
        maintenanceEquipmentTypeDao.executeSql("ALTER TABLE MaintenanceEquipmentTypeEntity ADD COLUMN processInfo TEXT");
        TableUtils.createTableIfNotExists(connectionSource, InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity.class);
    }
}
