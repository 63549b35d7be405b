/*
 * Turns a server JSON response into grouped menu entries and, on the V3 path, also rewrites
 * process-wide timeline entries and permission flags. Each static parse variant builds a fresh
 * entity, fills resultEntity from the top-level JSON and, only if a "data" object is present,
 * hands it to the matching parseData helper. That helper runs every array element through
 * MenuEntity.parse or parseV2 and collects the results into one or more lists. Because
 * timeLineList and the ConstantUtil flags are static, the most recent V3 parse that carried a data
 * object decides their state for every reader.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMenuListEntity extends BaseEntity {
    private static final long serialVersionUID = 8670174647972789467L;

    public ResultEntity resultEntity;
    /**
     * Filled by parse with every item or by parseV2 with only flag-approved items. It stays null
     * until one of them runs on a response with data, and after that it is never null.
     */
    public List<MenuEntity> menuList = null;
    /**
     * This and the four lists below are filled only by parseV3, one per data key: engineer,
     * service, security, business and reportcenter. After parseDataV3 each is non-null, and it is
     * empty when its key is absent.
     */
    public List<MenuEntity> engineerList = null;
    public List<MenuEntity> serviceList = null;
    public List<MenuEntity> securityList = null;
    public List<MenuEntity> businessList = null;
    public List<MenuEntity> reportList;
    /**
     * Shared by all instances. parseDataV3 clears and refills it, so it holds the last V3
     * response's timeline rather than anything tied to one entity.
     */
    public static List<MenuEntity> timeLineList = new ArrayList<MenuEntity>();

    /**
     * One menu tile. Every field defaults to a non-null string, so a missing JSON key leaves ""
     * (or "0" for count) instead of null.
     */
    public static class MenuEntity extends BaseEntity {

        private static final long serialVersionUID = 8478438216269531556L;
        public String menuIcon = "";
        public String menuName = "";
        public String targetUrl = "";
        public String menuId = "";
        public String flag = "";
        public String count = "0";// 添加待办个数
        public String number = "";

        /**
         * Each key is read only if present, and absent keys keep their defaults. menuId is never
         * set here, so V2 items always carry an empty menuId.
         */
        public static MenuEntity parseV2(JSONObject json, Context context) throws JSONException {
            MenuEntity item = new MenuEntity();
            if (json.has("flag")) {
                item.flag = json.getString("flag");
            }
            if (json.has("url")) {
                String url = json.getString("url");
                // The server url becomes a fragment after "#", behind the H5 base path and its
                // query parameters; a url of "/list" yields a link ending in "?params#/list".
                item.targetUrl = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + TargetDetailUtil.getH5_PARAMS(context) + "#" + url;
            }
            if (json.has("icon")) {
                // The icon arrives as a path and is prefixed with the server base URL.
                item.menuIcon = ConstantUtil.getNET_URL() + json.getString("icon");
            }
            if (json.has("name")) {
                item.menuName = json.getString("name");
            }
            if (json.has("number")) {
                item.number = json.getString("number");
            }
            // Only one counter is kept: the first key present in this order wins. An object
            // holding both qyPatrolCount and workOrderCount gets the qyPatrolCount value; with
            // none of these keys, count stays "0".
            if (json.has("qyCheckCount")) {
                item.count = json.getString("qyCheckCount");
            } else if (json.has("qyPatrolCount")) {
                item.count = json.getString("qyPatrolCount");
            } else if (json.has("equMaintenanceCount")) {
                item.count = json.getString("equMaintenanceCount");
            } else if (json.has("equMaiPlanCount")) {
                item.count = json.getString("equMaiPlanCount");
            } else if (json.has("qyOrderCount")) {
                item.count = json.getString("qyOrderCount");
            } else if (json.has("equPatrolCount")) {
                item.count = json.getString("equPatrolCount");
            } else if (json.has("workOrderCount")) {
                item.count = json.getString("workOrderCount");
            } else if (json.has("evalTaskCount")){
                item.count = json.getString("evalTaskCount");
            }
            return item;
        }


        /**
         * Older item format: it reads id, and it appends url directly after the query parameters
         * with no "#" separator.
         */
        @Deprecated
        public static MenuEntity parse(JSONObject json, Context context) throws JSONException {
            MenuEntity item = new MenuEntity();

            if (json.has("id")) {
                item.menuId = json.getString("id");
            }
            if (json.has("icon")) {
                item.menuIcon = ConstantUtil.getNET_URL() + json.getString("icon");
            }
            if (json.has("name")) {
                item.menuName = json.getString("name");
            }
            if (json.has("url")) {
                String url = json.getString("url");
                // An empty url makes targetUrl the item's id instead of a link. getString("id")
                // throws JSONException when url is "" but the object has no id.
                if (url.equals("")) {
                    item.targetUrl = json.getString("id");
                } else {
                    item.targetUrl = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + TargetDetailUtil.getH5_PARAMS(context) + url;
                }
            }

            return item;
        }
    }

    @Deprecated
    public static ServiceMenuListEntity parse(JSONObject json, Context context) throws JSONException {
        ServiceMenuListEntity item = new ServiceMenuListEntity();

        item.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            parseData(item, json.getJSONObject("data"), context);
        }

        return item;
    }

    /**
     * Fills only menuList, filtered by menu flags; the five section lists stay null.
     */
    public static ServiceMenuListEntity parseV2(JSONObject json, Context context) throws JSONException {
        ServiceMenuListEntity item = new ServiceMenuListEntity();

        item.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            parseDataV2(item, json.getJSONObject("data"), context);
        }

        return item;
    }

    /**
     * Fills the five section lists and, through parseDataV3, resets the shared timeline and
     * permission flags. If the response has no data object none of that runs: the lists stay null
     * and the shared state keeps its previous values.
     */
    public static ServiceMenuListEntity parseV3(JSONObject json, Context context) throws JSONException {
        ServiceMenuListEntity item = new ServiceMenuListEntity();

        item.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            parseDataV3(item, json.getJSONObject("data"), context);
        }

        return item;
    }

    @Deprecated
    private static void parseData(ServiceMenuListEntity item, JSONObject json, Context context) throws JSONException {
        if (json.has("menuList")) {
            JSONArray array = json.getJSONArray("menuList");
            item.menuList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parse(array.getJSONObject(i), context);
                item.menuList.add(menuItem);
            }
        }

        if (item.menuList == null) {
            item.menuList = new ArrayList<MenuEntity>();
        }
    }

    private static void parseDataV2(ServiceMenuListEntity item, JSONObject json, Context context) throws JSONException {
        if (json.has("list")) {
            JSONArray array = json.getJSONArray("list");
            item.menuList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                // Unlike parseDataV3, this path drops an item unless
                // ServiceVectorUtil.bInMenuFlags accepts its flag.
                if (ServiceVectorUtil.bInMenuFlags(menuItem.flag)) {
                    item.menuList.add(menuItem);
                }
            }
        }

        if (item.menuList == null) {
            item.menuList = new ArrayList<MenuEntity>();
        }
    }

    private static void parseDataV3(ServiceMenuListEntity item, JSONObject json, Context context) throws JSONException {
        if (json.has("engineer")) {
            JSONArray array = json.getJSONArray("engineer");
            item.engineerList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                item.engineerList.add(menuItem);
            }
        }
        // Each section follows the same pattern: a missing key still yields an empty list, never
        // null. ServiceVectorListEntity.parseV2 depends on this when it calls size().
        if (item.engineerList == null) {
            item.engineerList = new ArrayList<MenuEntity>();
        }

        if (json.has("service")) {
            JSONArray array = json.getJSONArray("service");
            item.serviceList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                item.serviceList.add(menuItem);
            }
        }
        if (item.serviceList == null) {
            item.serviceList = new ArrayList<MenuEntity>();
        }

        if (json.has("security")) {
            JSONArray array = json.getJSONArray("security");
            item.securityList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                item.securityList.add(menuItem);
            }
        }
        if (item.securityList == null) {
            item.securityList = new ArrayList<MenuEntity>();
        }

        if (json.has("business")) {
            JSONArray array = json.getJSONArray("business");
            item.businessList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                item.businessList.add(menuItem);
            }
        }
        if (item.businessList == null) {
            item.businessList = new ArrayList<MenuEntity>();
        }

        if (json.has("reportcenter")) {
            JSONArray array = json.getJSONArray("reportcenter");
            item.reportList = new ArrayList<MenuEntity>();
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                item.reportList.add(menuItem);
            }
        }
        if (item.reportList == null) {
            item.reportList = new ArrayList<MenuEntity>();
        }


        // 解析互动列表
        timeLineList.clear();
        // timeLineList is cleared and every flag is reset before the loop, so a permission the
        // server no longer sends is turned off. Each flag is switched back on only if a matching
        // item appears below.
        ConstantUtil.permission_send = false;
        ConstantUtil.permission_zan = false;
        ConstantUtil.permission_comment = false;
        ConstantUtil.permission_delete = false;
        ConstantUtil.permission_change_order = false;
        ConstantUtil.enableNewTodo = false;
        if (json.has("timeline")) {
            JSONArray array = json.getJSONArray("timeline");
            for (int i = 0; i < array.length(); i++) {
                MenuEntity menuItem = MenuEntity.parseV2(array.getJSONObject(i), context);
                //判断权限，不是互动栏里的列表
                if (!"122".equals(menuItem.number)) {
                    // Every item except number "122" goes into the timeline, including items that
                    // also switch on a flag below.
                    timeLineList.add(menuItem);
                }
                // The else-if chain lets one item set at most one flag, but several items can set
                // several. For example, items numbered "501" and "504" turn on both
                // permission_send and permission_comment.
                if ("501".equals(menuItem.number)) {
                    ConstantUtil.permission_send = true;
                } else if ("502".equals(menuItem.number)) {
                    ConstantUtil.permission_zan = true;
                } else if ("503".equals(menuItem.number)) {
                    ConstantUtil.permission_delete = true;
                } else if ("504".equals(menuItem.number)) {
                    ConstantUtil.permission_comment = true;
                } else if ("505".equals(menuItem.number)) {
                    ConstantUtil.permission_change_order = true;
                } else if ("1260".equals(menuItem.number)){// 我的待办
                    ConstantUtil.enableNewTodo = true;
                }
            }
        }

    }
}
