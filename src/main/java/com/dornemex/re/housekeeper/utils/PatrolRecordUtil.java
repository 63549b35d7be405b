/*
 * Reads the current user's patrol submission records for one date from the local database and
 * keeps those whose hour and minute fall in a time range, as judged by CalendarTools.isTimeBelong.
 * The first overload returns the matches as a new list. The second appends them to a task line's
 * record lists, skipping records already held by any line in oldList or already on this line.
 * getTimeDifference is a separate helper that measures the span between two timestamps.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Description：巡检记录添加_按时过滤
 */

public class PatrolRecordUtil {

    /**
     * Both arguments must be in Timestamp.valueOf form (yyyy-mm-dd hh:mm:ss), or
     * IllegalArgumentException is thrown. Only the minutes left after whole days are removed are
     * returned, with hours folded in: a span of 1 day 2 h 5 min gives "125".
     */
    public static String getTimeDifference(String startTime, String endTime) {
        Timestamp from = Timestamp.valueOf(startTime);
        Timestamp to = Timestamp.valueOf(endTime);
        long milliseconds = to.getTime() - from.getTime();
        long days = milliseconds / (1000 * 60 * 60 * 24);
        long minutes = (milliseconds - days * 1000 * 60 * 60 * 24) / (1000 * 60);
        long hours = (milliseconds - days * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        return String.valueOf(minutes);
    }

    /**
     * 按时过滤
     */
    public static ArrayList<DealPatrolSubmitEntity> getTimeBelongDbRecord(Activity activity,
                                                                   String currentDate,
                                                                   String fullTime) {
        ArrayList<DealPatrolSubmitEntity> dbRecordInDate = new DealPatrolSubmitDao()
                .findCurrentDate_StuPatrolTaskRecordAll(LoginStoreUtil.getCustomerId(activity),
                        LoginStoreUtil.getUserName(activity), LoginStoreUtil.getProjectId(activity), currentDate);

        // A null result from the DAO is treated as no records, so the loop does nothing.
        if (dbRecordInDate == null) {
            dbRecordInDate = new ArrayList<DealPatrolSubmitEntity>();
        }

        ArrayList<DealPatrolSubmitEntity> timeBelong = new ArrayList<>();
        for (DealPatrolSubmitEntity item : dbRecordInDate) {
            // 过滤
            String time = item.time;
            // item.time must hold a space followed by hour:minute, so "... 08:05:30" yields
            // "08:05" with seconds dropped; a value without them throws
            // ArrayIndexOutOfBoundsException.
            String hourAndMinute = time.split(" ")[1];
            String hour = hourAndMinute.split(":")[0];
            String minute = hourAndMinute.split(":")[1];
            String dbTime = hour + ":" + minute;
            if (CalendarTools.isTimeBelong(dbTime, fullTime)) {
                timeBelong.add(item);
            }
        }
        return timeBelong;
    }

    /**
     * 按时过滤
     */
    public static ArrayList<DealPatrolSubmitEntity> getTimeBelongDbRecord(Activity activity,
                                                                   String currentDate,
                                                                   String fullTime,
                                                                   ArrayList<PatrolTaskLineEntity> oldList,
                                                                   PatrolTaskLineEntity line) {
        ArrayList<DealPatrolSubmitEntity> dbRecordInDate = new DealPatrolSubmitDao()
                .findCurrentDate_StuPatrolTaskRecordAll(LoginStoreUtil.getCustomerId(activity),
                        LoginStoreUtil.getUserName(activity), LoginStoreUtil.getProjectId(activity), currentDate);
        
        if (dbRecordInDate == null) {
            dbRecordInDate = new ArrayList<DealPatrolSubmitEntity>();
        }

        for (DealPatrolSubmitEntity item : dbRecordInDate) {
            // 过滤
            String time = item.time;
            String hourAndMinute = time.split(" ")[1];
            String hour = hourAndMinute.split(":")[0];
            String minute = hourAndMinute.split(":")[1];
            String dbTime = hour + ":" + minute;
            if (CalendarTools.isTimeBelong(dbTime, fullTime)) {
                boolean isInOldList = false;
                // The scan does not stop at the first hit; a record is skipped if any line in
                // oldList already lists its idAddSubmitType.
                for (PatrolTaskLineEntity entity : oldList) {
                    if (entity.recordidList.contains(item.idAddSubmitType)) {
                        isInOldList = true;
                    }
                }

                if (!isInOldList) {
                    // Checking recordidList keeps a record from being added twice when this is
                    // called again for the same line.
                    if (!line.recordidList.contains(item.idAddSubmitType)) {
                        line.recordList.add(item);
                        line.recordidList.add(item.idAddSubmitType);
                    }
                }
            }

        }
        // The returned list is line.recordList itself, so the caller and line share one list,
        // including records that were on it before this call.
        return line.recordList;

    }
}
