/*
 * Turns one patrol route task from a JSON response into an ORMLite-stored row that can also expand
 * in a list to show its patrol-point tasks. The public parse(JSONObject, String) reads the task
 * object directly. The public parseData(JSONObject, String) first takes the result status from the
 * outer object and then reads its "data" object. Both pass to the private parseData and make sure
 * dataList is not null afterwards. getSubItems sets the top and bottom flags on the child tasks
 * each time the list asks for them. Fields with @DatabaseField are stored; the rest are held only
 * for the screen.
 */
package com.dornemex.re.housekeeper.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RouteRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： 巡更计划Entity
 */

public class PatrolTaskLineEntity extends BaseEntity implements IExpandable<PatrolTaskEntity>,
                                                                MultiItemEntity {

    private static final long serialVersionUID = -9034337748290755907L;
    /*任务记录*/
    @DatabaseField(id = true)
    public String idAddPlanDate = ""; /*ID，itemRow.record*/
    @DatabaseField
    public String planDate = ""; /*计划日期*/
    @DatabaseField
    public String endDate = ""; /*截止日期*/
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
    @DatabaseField
    public String record = ""; /*巡更任务记录ID*/
    @DatabaseField
    public String name = ""; /*巡更路线任务名称*/
    @DatabaseField
    public String id = ""; /*巡更计划ID id*/
    @DatabaseField
    public String time = ""; /*time 未计划生效时间*/
    @DatabaseField
    public String useTime = ""; /*useTime 已用时间*/
    @DatabaseField
    public String hasBlueTooth = "";
    @DatabaseField
    public String isPictureUpload = ""; /*是否必传照片 1：必传 2：非必传*/
    @DatabaseField
    public String limitTime = "";
    @DatabaseField
    public int isUploadedFeedback; /*是否上传过反馈*/
    @DatabaseField
    public int signInOrder; //1：按顺序 2：非顺序
    @DatabaseField
    public String daySpan;

    /*界面使用*/
    public ArrayList<String> recordidList = new ArrayList<>(); /*任务记录id集合*/
    /**
     * A new entity has this as null; both public parse methods replace null with an empty list, so
     * parsed entities never return null here.
     */
    public ArrayList<PatrolTaskEntity> dataList; /*任务记录正常*/
    public ArrayList<DealPatrolSubmitEntity> recordList = new ArrayList<>(); /*反馈 执行记录*/
    public BaseEntity.ResultEntity resultEntity;
    public boolean isError; /*解析出错*/
    public boolean isPatrolling; /*正在巡更*/
    public String date;

    /**
     * Takes the task object itself, with no result wrapper, for example one element of a list
     * response's array.
     */
    public static PatrolTaskLineEntity parse(JSONObject jsonObject, String id) throws JSONException {
        PatrolTaskLineEntity entity = new PatrolTaskLineEntity();
        parseData(entity, jsonObject, id);
        if (null == entity.dataList) {
            entity.dataList = new ArrayList<>();
        }
        return entity;
    }

    /**
     * Expects an envelope with result fields and a "data" object; getJSONObject throws
     * JSONException when "data" is missing or is not an object.
     */
    public static PatrolTaskLineEntity parseData(JSONObject jsonObject, String id) throws JSONException {
        PatrolTaskLineEntity entity = new PatrolTaskLineEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);
        JSONObject data = jsonObject.getJSONObject("data");
        parseData(entity, data, id);
        if (null == entity.dataList) {
            entity.dataList = new ArrayList<>();
        }
        return entity;
    }

    /**
     * Each has() check leaves the field at its empty-string default when the key is absent;
     * getString gives numbers back as text, so an id of 12 becomes "12".
     */
    private static void parseData(PatrolTaskLineEntity entity, JSONObject jsonObject, String id) throws JSONException {
        if (jsonObject.has("record")) {
            entity.record = jsonObject.getString("record");
        }
        if (jsonObject.has("name")) {
            entity.name = jsonObject.getString("name");
        }
        if (jsonObject.has("id")) {
            entity.id = jsonObject.getString("id");
        }
        if (jsonObject.has("time")) {
            entity.time = jsonObject.getString("time");
        }
        if (jsonObject.has("useTime")) {
            entity.useTime = jsonObject.getString("useTime");
        }
        if (jsonObject.has("hasBlueTooth")) {
            entity.hasBlueTooth = jsonObject.getString("hasBlueTooth");
        }
        // "task" is an object keyed by point; each key goes to PatrolTaskEntity.parse with the
        // caller's id, and a value that is not an object makes getJSONObject throw and fails the
        // whole parse.
        if (jsonObject.has("task")) { //任务
            if (null == entity.dataList) {
                entity.dataList = new ArrayList<>();
            }
            JSONObject task = jsonObject.getJSONObject("task");
            Iterator<String> iterator = task.keys(); /*得到任务KEY值*/
            while (iterator.hasNext()) {
                String itemKey = iterator.next();
                JSONObject item = task.getJSONObject(itemKey);
                PatrolTaskEntity interval = PatrolTaskEntity.parse(item, id, itemKey);
                entity.dataList.add(interval);
            }
        }
        if (jsonObject.has("isPictureUpload")) {
            entity.isPictureUpload = jsonObject.getString("isPictureUpload");
        }

        // optString yields "" for a missing key, but a JSON null comes back as the text "null",
        // which is turned back into empty here.
        entity.limitTime = jsonObject.optString("limitTime");
        if(!TextUtils.isEmpty(entity.limitTime) && entity.limitTime.equals("null")){
            entity.limitTime = "";
        }
        if (jsonObject.has("noFeedback")) {
            // The flag is inverted: noFeedback true stores 0 and false stores 1; without the key
            // the field keeps the int default 0.
            entity.isUploadedFeedback = jsonObject.getBoolean("noFeedback") ? 0 : 1;
        }
        // optInt gives 0 when the key is missing, which is neither 1 nor 2 from the field's own
        // comment.
        entity.signInOrder = jsonObject.optInt("signInOrder");
        entity.date = jsonObject.optString("date");
        entity.daySpan = jsonObject.optString("daySpan");
    }

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    private boolean mExpandable = false;

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /**
     * Flags are set but never cleared, so they build up across calls. With three children and
     * feedbackBean on the last one, size-2 is 1, so index 1 becomes the bottom. With two such
     * children, size-2 is 0, so the last child is the bottom. A single child is both top and
     * bottom. A null or empty list is returned unchanged.
     */
    @Override
    public List<PatrolTaskEntity> getSubItems() {
        if (!ListUtils.isEmpty(dataList)) {
            if (dataList.size() > 1) {
                dataList.get(0).isTop = true;
                PatrolTaskEntity t = dataList.get(dataList.size() - 1);
                if (null != t.feedbackBean) {
                    if (dataList.size() - 2 > 0) {
                        dataList.get(dataList.size() - 2).isBottom = true;
                    } else {
                        t.isBottom = true;
                    }
                } else {
                    t.isBottom = true;
                }
            } else {
                dataList.get(0).isTop = true;
                dataList.get(0).isBottom = true;
            }
        }
        return dataList;
    }

    @Override
    public int getItemType() {
        return RouteRvAdapter.TYPE_ROUTE;
    }

    @Override
    public int getLevel() {
        return -1;
    }
}
