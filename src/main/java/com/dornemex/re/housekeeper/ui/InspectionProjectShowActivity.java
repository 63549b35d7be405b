/*
 * Shows one inspection item, passed in the intent under "InspectionProjectEntity", as a read-only
 * screen: its check name, normal or abnormal result, repair choice, repair order number, hitch
 * type, description and image grid. onCreate reads the entity first, because both the title bar
 * (equName) and renderData read it without a null check. While the item has no repair order
 * number, the edit button opens InspectionProjectEntryActivity with request code 24. A RESULT_OK
 * for that request makes this screen return RESULT_OK to its own caller and close.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

public class InspectionProjectShowActivity extends AppCompatActivity {

    private InspectionProjectEntity mProjectEntity;
    private ProjectImgEntryAdapter mProjectImgEntryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_show);
        // Callers must supply the entity under this exact key; a missing extra leaves the field
        // null, and the title and renderData dereference it.
        mProjectEntity = (InspectionProjectEntity) getIntent().getSerializableExtra("InspectionProjectEntity");
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        View tvBack = findViewById(R.id.btn_back);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(v -> { finish(); });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mProjectEntity.equName);
    }

    private void initWindow() {
        InspectionProjectEntity projectEntity = mProjectEntity;
        renderData(projectEntity);
    }

    private void renderData(InspectionProjectEntity projectEntity) {
        TextView tvCheckName = (TextView) findViewById(R.id.tv_check_name);
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        TextView tvIsRepair = (TextView) findViewById(R.id.tv_is_repair);
        TextView tvMaiNumber = (TextView) findViewById(R.id.tv_mai_number);
        View lytMaiNumber = findViewById(R.id.lyt_mai_number);
        View lytEquHitchType = findViewById(R.id.lyt_equ_hitch_type);
        TextView tvEquHitchType = (TextView) findViewById(R.id.tv_equ_hitch_type);
        // The hitch type row is shown only for status "1"; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if ("1".equals(projectEntity.status)) {
            lytEquHitchType.setVisibility(View.VISIBLE);
        } else {
            lytEquHitchType.setVisibility(View.INVISIBLE);
        }
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        tvCheckName.setText(projectEntity.checkName);
        // Status "1" hides the repair text and order number. Status "0" with isMai "0" shows both,
        // and "0" with isMai "1" shows only the repair text. Any other status leaves both views as
        // the layout defines them.
        if ("1".equals(projectEntity.status)) {
            tvStatus.setText(getString(R.string.results_entry_normal));
            tvIsRepair.setVisibility(View.INVISIBLE);
            lytMaiNumber.setVisibility(View.INVISIBLE);
        } else if ("0".equals(projectEntity.status) && "0".equals(projectEntity.isMai)) {
            tvStatus.setText(getString(R.string.results_entry_abnormal));
            tvIsRepair.setVisibility(View.VISIBLE);
            lytMaiNumber.setVisibility(View.VISIBLE);
        } else if ("0".equals(projectEntity.status) && "1".equals(projectEntity.isMai)) {
            tvStatus.setText(getString(R.string.results_entry_abnormal));
            tvIsRepair.setVisibility(View.VISIBLE);
            lytMaiNumber.setVisibility(View.INVISIBLE);
        }
        // A null isMai matches no branch; a level that is neither "0" nor "1"
        // leaves the repair text unset.
        if ("1".equals(projectEntity.isMai)) {
            // isMai "1" picks the no-repair text whatever the level; with isMai "0", level "0"
            // means general repair and "1" means emergency repair.
            tvIsRepair.setText(getString(R.string.equipment_inspection_no_repair));
        } else if ("0".equals(projectEntity.isMai) && "0".equals(projectEntity.level)) {
            tvIsRepair.setText(getString(R.string.equipment_inspection_general_repair));
        } else if ("0".equals(projectEntity.isMai) && "1".equals(projectEntity.level)) {
            tvIsRepair.setText(getString(R.string.equipment_inspection_emergency_repair));
        }
        tvMaiNumber.setText(projectEntity.maiNumber);
        // The hitch type text has three sources in order: the stored name, then a lookup by ID
        // scoped to the logged-in ecId, customer, user and project, then an empty hint. The
        // lookup's name is read directly, so a matching record must exist for that ID.
        if (!TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(projectEntity.equipHitchTypeName);
        } else if (!TextUtil.isNull(projectEntity.equipHitchTypeID)) {
            tvEquHitchType.setText(new EquHitchTypeDao().findEntityByID(
                    projectEntity.equipHitchTypeID
                    ,LoginStoreUtil.getEcId(this)
                    ,LoginStoreUtil.getCustomerId(this)
                    ,LoginStoreUtil.getUserName(this)
                    ,LoginStoreUtil.getProjectId(this)).name);
        } else {
            tvEquHitchType.setText(getString(R.string.equ_hitch_type_is_empty_hint));
        }
        tvDescription.setText(projectEntity.description);
        if (TextUtil.isNull(projectEntity.maiNumber)) {
            // The same entity is handed to the entry screen; request code 24 is the one
            // onActivityResult reacts to.
            findViewById(R.id.btn_edit).setOnClickListener(v -> {
                Intent intent = new Intent(InspectionProjectShowActivity.this, InspectionProjectEntryActivity.class);
                intent.putExtra("InspectionProjectEntity", projectEntity);
                startActivityForResult(intent, 24);
            });
        } else if (!TextUtil.isNull(projectEntity.maiNumber)) {
            View btnEdit = findViewById(R.id.btn_edit);
            btnEdit.setVisibility(View.GONE);// 如果已经填了报修单，就不能编辑了。
        }
        // The image section is removed when both the local path list and the URL list are empty.
        // Otherwise SdcardBitmapUtil merges the two into one item list, which is given to an
        // adapter along with the grid; the adapter instance is not stored.
        if (TextUtil.isNull(projectEntity.imgPathList) && TextUtil.isNull(projectEntity.urlList)) {
            findViewById(R.id.lyt_desc).setVisibility(View.GONE);
        } else {
            GridViewInScrollView gvDesc = (GridViewInScrollView) findViewById(R.id.gv_desc);
            new ProjectImgEntryAdapter(
                    this
                    ,gvDesc
                    ,SdcardBitmapUtil.getItemList(projectEntity.imgPathList, projectEntity.urlList)
                    ,false
                    ,false
                    ,true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK for request 24 does anything. Other result codes, and RESULT_OK for other
        // requests, are ignored.
        switch (resultCode) {
            default:
                break;
            case RESULT_OK:
                if (requestCode == 24) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
