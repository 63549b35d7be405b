/*
 * Opens the check-part picker for one dynamically added problem row. It sends the row's context
 * and current selection, and starts the picker for a result through the owning
 * ReturnCheckProblemActivity.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

/**
 * 驳回整改时动态添加的子问题行：点击某一行的"检查部位"打开部位列表，
 * 行号以"indexId"带给部位列表，返回结果据此回到对应的行。
 */
public class ReturnCheckProblemMenuHolder {

    /**
     * All pickers are started from this activity, so their results come back to its
     * onActivityResult.
     */
    private final ReturnCheckProblemActivity mActivity;

    public ReturnCheckProblemMenuHolder(ReturnCheckProblemActivity activity) {
        mActivity = activity;
    }

    /**
     * The owner is passed explicitly to this static method. The row's TextView tag holds the check
     * part chosen so far; before any choice it is null and goes out as a null extra.
     */
    public static void onAddMenuLytClick(ReturnCheckProblemMenuHolder owner, TextView tvCheckPart, String status,
                                         String checkBatchId, String checkBuildingId, String buildingId, String roomId,
                                         String roomModelImageId, String type, int indexId, View clicked) {
        //验收结果下拉分类
        CheckPartEntity checkPartEntity = (CheckPartEntity) tvCheckPart.getTag();
        Intent intent = new Intent();
        intent.setClass(owner.mActivity, CheckPartActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("roomId", roomId);
        intent.putExtra("CheckPartEntity", checkPartEntity);
        intent.putExtra("checkBatchID", checkBatchId);
        intent.putExtra("checkBuildingId", checkBuildingId);
        intent.putExtra("buildingId", buildingId);
        intent.putExtra("roomModelImageID", roomModelImageId);
        intent.putExtra("type", type);
        // Each picker receives this row's id as a string and is expected to return it under
        // "indexId". That is how the result reaches the right row.
        intent.putExtra("indexId", String.valueOf(indexId));
        // The request code marks check-part results in the owner's onActivityResult.
        owner.mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY);
    }
}
