/*
 * Fills two text views with the default supplier for a check item. A room-level relation is looked
 * up first, and only when none is found does it fall back to the building-unit relation. The
 * matching supplier record is then loaded and put into both views, as text and as tag. When
 * neither relation exists, the views keep whatever they held.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.widget.TextView;

import com.dornemex.re.housekeeper.db.SupplierBuildUnitRelationDao;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.db.SupplierRoomRelationDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.SupplierBuildUnitRelationEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.model.SupplierRoomRelationEntity;

public class SupplierRelationUtil {

    public void setDefaultSupplier(Activity activity, TextView initiateTv, TextView supplierTv, CheckItemEntity entity, String build_id, String buildname, String id, String unit_id, String use) {
        SupplierRoomRelationDao supplierRoomRelationDao=new SupplierRoomRelationDao();
        
        // The relation is keyed by the room id, the check item id, the login's ec, customer and
        // project ids, and the use value. The result is read without a null check, so it must be
        // non-null. A missing relation shows up as an _id that isNull treats as empty: null, "",
        // "null" or "{}".
        SupplierRoomRelationEntity supplierRoomRelationEntity= supplierRoomRelationDao.findByPartID(build_id,buildname,id,entity.id, LoginStoreUtil.getEcId(activity),LoginStoreUtil.getCustomerId(activity),"userName",LoginStoreUtil.getProjectId(activity),use);

        if (!TextUtil.isNull(supplierRoomRelationEntity._id)) {
            SupplierDao supplierDao=new SupplierDao();
            SupplierEntity supplierEntity=supplierDao.findAllByID(supplierRoomRelationEntity.supplierID, LoginStoreUtil.getEcId(activity),LoginStoreUtil.getCustomerId(activity),"userName");
            initiateTv.setText(supplierEntity.name);
            // The tag holds the whole SupplierEntity, so the view carries the supplier record
            // alongside its displayed name.
            initiateTv.setTag(supplierEntity);
            supplierTv.setText(supplierEntity.name);
            supplierTv.setTag(supplierEntity);
        } else {


            SupplierBuildUnitRelationDao supplierBuildUnitRelationDao=new SupplierBuildUnitRelationDao();
            // This is the fallback. It runs the same lookup at building-unit level, keyed by
            // unit_id instead of the room id, with all other keys unchanged.
            SupplierBuildUnitRelationEntity supplierBuildUnitRelationEntity= supplierBuildUnitRelationDao.findByPartID(build_id,buildname,unit_id,entity.id, LoginStoreUtil.getEcId(activity),LoginStoreUtil.getCustomerId(activity),"userName",LoginStoreUtil.getProjectId(activity),use);
            if (!TextUtil.isNull(supplierBuildUnitRelationEntity._id)){

                SupplierDao supplierDao=new SupplierDao();
                SupplierEntity supplierEntity=supplierDao.findAllByID(supplierBuildUnitRelationEntity.supplierID, LoginStoreUtil.getEcId(activity),LoginStoreUtil.getCustomerId(activity),"userName");
                initiateTv.setText(supplierEntity.name);
                initiateTv.setTag(supplierEntity);
                supplierTv.setText(supplierEntity.name);
                supplierTv.setTag(supplierEntity);
            }
        }
    }
}
