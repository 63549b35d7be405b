/*
 * Parses, converts and stores the park a user selects, and reads that selection back. A server
 * JSON string is parsed by fastjson into ReceiveServerParkModule and mapped field by field into
 * the local ParkModule by changeParkServer2Use. saveSelectPark then writes the park, its period
 * list and a user-to-park link row through ParkUtil and UserParkUtil. getSelectPark goes the other
 * way: it finds the user's link row, then the park by the stored id. changeParkUse2Server maps a
 * local ParkModule back to the server shape, parsing the string coordinates into doubles.
 */
package com.aldemex.weexframe.business.system.park;

import com.alibaba.fastjson.JSON;
import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.system.park.module.ParkPeriodModule;
import com.aldemex.weexframe.business.system.park.module.ReceiveServerParkModule;
import com.aldemex.weexframe.business.system.park.module.UserParkModule;
import com.aldemex.weexframe.db.util.ParkUtil;
import com.aldemex.weexframe.db.util.UserParkUtil;

import java.util.List;

public class ParkHelper {

    /**
     * Returns false only when the parsed object is null, and then nothing is stored; otherwise the
     * park is saved for the user currently held by UserHelper.
     */
    public static boolean saveSelectParkWeex(String serverParkResultStr) {
        ReceiveServerParkModule inserted = JSON.parseObject(serverParkResultStr, ReceiveServerParkModule.class);
        ParkModule parkModule = changeParkServer2Use(inserted);
        if (parkModule == null) return false;
        // The period list is passed on exactly as parsed, without any check of its contents.
        ParkHelper.saveSelectPark(UserHelper.getUserId(), parkModule, inserted.getParkPeriodList());
        return true;
    }

    /**
     * 保存 小区基本信息
     */
    public static void saveSelectPark(String userId, ParkModule park, List<ParkPeriodModule> list) {
        // The link row written last stores only park.getId(), and getSelectPark later resolves the
        // park by that id, so the park row and the link must carry the same id.
        ParkUtil.insertOrUpdate(park);//保存初始化小区
        ParkUtil.insertParkPeriodList(list);//保存时段信息
        saveParkInfo(userId, park);//保存用户选择小区
    }

    /**
     * 保存用户选择小区
     */
    private static void saveParkInfo(String userId, ParkModule park) {
        // Reuses the row already stored for this user, so insertOrReplace receives its existing
        // fields; only when none exists is a fresh row built that carries just the userId before
        // the park id is set.
        UserParkModule userParkModule = UserParkUtil.queryByUserId(userId);
        if (userParkModule == null) {
            userParkModule = new UserParkModule();
            userParkModule.setUserId(userId);
        }
        userParkModule.setParkId(park.getId());
        UserParkUtil.insertOrReplace(userParkModule);
    }

    /**
     * 根据Id 获取小区信息
     */
    public static ParkModule getParkById(String parkId) {
        return ParkUtil.queryByParkId(parkId);
    }

    /**
     * 获取小区用户选择信息
     */
    public static ParkModule getSelectPark(String userId) {
        // A null userId returns null without any database query.
        if (userId == null) return null;
        UserParkModule userPark = UserParkUtil.queryByUserId(userId);
        if (userPark == null) return null;
        // The result depends on ParkUtil.queryByParkId finding a park under the id stored in the
        // link row.
        return getParkById(userPark.getParkId());
    }

    /**
     * 获取所有小区信息
     */
    public static List<ParkModule> getParkList() {
        return ParkUtil.queryAll();
    }

    /**
     * 删除当前小区的选择
     */
    public static void cleanSelectParInfo() {
        // Does nothing when the current user has no link row; otherwise deletes by the userId read
        // from that row.
        UserParkModule userParkModule = UserParkUtil.queryByUserId(UserHelper.getUserId());
        if (userParkModule == null) return;
        UserParkUtil.deleteByUserId(userParkModule.getUserId());
    }

    /**
     * 将服务器接收的对象转为我们的
     */
    public static ParkModule changeParkServer2Use(ReceiveServerParkModule serverPark) {
        if (serverPark == null) return null;
        // Every field is copied one to one, so a field added to both module classes must be added
        // here and in changeParkUse2Server to survive a round trip.
        ParkModule parkModule = new ParkModule();
        parkModule.setId(serverPark.getId());
        parkModule.setCode(serverPark.getCode());
        parkModule.setEnName(serverPark.getEnName());
        parkModule.setCnName(serverPark.getCnName());
        // Coordinates are kept as strings locally: String.valueOf turns a latitude of 22.54 into
        // "22.54", which changeParkUse2Server parses back.
        parkModule.setLatitude(String.valueOf(serverPark.getLatitude()));
        parkModule.setLongitude(String.valueOf(serverPark.getLongitude()));
        parkModule.setCountry(serverPark.getCountry());
        parkModule.setProvince(serverPark.getProvince());
        parkModule.setCity(serverPark.getCity());
        parkModule.setDistrict(serverPark.getDistrict());
        parkModule.setAddress(serverPark.getAddress());
        parkModule.setArea(serverPark.getArea());
        parkModule.setDeveloper(serverPark.getDeveloper());
        parkModule.setPropertyCompany(serverPark.getPropertyCompany());
        parkModule.setStatus(serverPark.getStatus());
        parkModule.setCreateDate(serverPark.getCreateDate());
        parkModule.setCreatedBy(serverPark.getCreatedBy());
        parkModule.setLastUpdateDate(serverPark.getLastUpdateDate());
        parkModule.setLastUpdatedBy(serverPark.getLastUpdatedBy());
        parkModule.setBeginDate(serverPark.getBeginDate());
        parkModule.setEndDate(serverPark.getEndDate());
        parkModule.setMarketId(serverPark.getMarketId());
        parkModule.setMallCityId(serverPark.getMallCityId());
        parkModule.setParkDesc(serverPark.getParkDesc());
        return parkModule;
    }

    /**
     * 将我们的对象转为 服务器接收的
     */
    public static ReceiveServerParkModule changeParkUse2Server(ParkModule serverPark) {
        if (serverPark == null) return null;
        ReceiveServerParkModule parkModule = new ReceiveServerParkModule();
        parkModule.setId(serverPark.getId());
        parkModule.setCode(serverPark.getCode());
        parkModule.setEnName(serverPark.getEnName());
        parkModule.setCnName(serverPark.getCnName());
        // parseDouble throws on a null or non-numeric string, and the exception is only printed.
        // If latitude is "abc", neither coordinate is set. If only longitude fails, latitude is
        // kept. The remaining fields are still copied in both cases.
        try {
            parkModule.setLatitude(Double.parseDouble(serverPark.getLatitude()));
            parkModule.setLongitude(Double.parseDouble(serverPark.getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        parkModule.setCountry(serverPark.getCountry());
        parkModule.setProvince(serverPark.getProvince());
        parkModule.setCity(serverPark.getCity());
        parkModule.setDistrict(serverPark.getDistrict());
        parkModule.setAddress(serverPark.getAddress());
        parkModule.setArea(serverPark.getArea());
        parkModule.setDeveloper(serverPark.getDeveloper());
        parkModule.setPropertyCompany(serverPark.getPropertyCompany());
        parkModule.setStatus(serverPark.getStatus());
        parkModule.setCreateDate(serverPark.getCreateDate());
        parkModule.setCreatedBy(serverPark.getCreatedBy());
        parkModule.setLastUpdateDate(serverPark.getLastUpdateDate());
        parkModule.setLastUpdatedBy(serverPark.getLastUpdatedBy());
        parkModule.setBeginDate(serverPark.getBeginDate());
        parkModule.setEndDate(serverPark.getEndDate());
        parkModule.setMarketId(serverPark.getMarketId());
        parkModule.setMallCityId(serverPark.getMallCityId());
        parkModule.setParkDesc(serverPark.getParkDesc());
        return parkModule;
    }

}
