/*
 * Shows one maintenance project item read-only, taken from the serialized entity in the launching
 * Intent. onCreate stores the entity in mProjectEntity. The title bar and renderData then read it
 * to fill the text fields and to show or hide sections based on its code fields (isMai, maiClass,
 * maiType, maiNo) and its image sources. Items without a maiNo get an edit button that opens
 * MaintenanceProjectEntryActivity with request code 24. A successful edit makes this screen return
 * RESULT_OK to its caller and close.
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
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

public class MaintenanceProjectShowActivity extends AppCompatActivity {
    private MaintenanceProjectEntity mProjectEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintenance_project_show);
        // The entity must be read before initTitleButtonBar and initWindow, since both dereference
        // it; if the extra is absent they fail on null.
        mProjectEntity = (MaintenanceProjectEntity) getIntent().getSerializableExtra("MaintenanceProjectEntity");
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 描述：初始化
     */
    private void initTitleButtonBar() {
        //返回
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        // The title shows the equipment name, while the body below shows the part name of the same
        // entity.
        title.setText(mProjectEntity.equName);
    }

    /**
     * 描述：初始化
     */
    private void initWindow() {
        renderData(mProjectEntity);
    }

    /**
     * 描述：渲染页面数据
     *
     * @param projectEntity 巡检项实体
     */
    private void renderData(final MaintenanceProjectEntity projectEntity) {
        //设备部件名称
        TextView tvEquPartName = (TextView) findViewById(R.id.tv_equ_part_name);
        //描述
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        //人时
        TextView tvManHaur = (TextView) findViewById(R.id.tv_man_haur);
        //材料费
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        ///是否增项
        TextView tvIsMai = (TextView) findViewById(R.id.tv_is_mai);
        //增项/不增项
        View lytIsMaiClass = findViewById(R.id.lyt_is_mai);
        //故障类型布局
        View lytEquHitchType = findViewById(R.id.lyt_equ_hitch_type);
        //故障类型
        TextView tvEquHitchType = (TextView) findViewById(R.id.tv_equ_hitch_type);
        //内部分类编号
        TextView tvMaiNo = (TextView) findViewById(R.id.tv_mai_no);
        View lytMaiNo = findViewById(R.id.lyt_mai_no);
        //增项情况
        View lytMaiClass = findViewById(R.id.lyt_mai_class);
        TextView tvIsRepair = (TextView) findViewById(R.id.tv_is_repair);
        //处理结果
        View lytDescAfter = findViewById(R.id.lyt_desc_after);
        //处理情况
        TextView tvMaiType = (TextView) findViewById(R.id.tv_mai_type);
        View lytMaiType = findViewById(R.id.lyt_mai_type);

        tvEquPartName.setText(projectEntity.equPartName);
        tvDescription.setText(projectEntity.description);
        //人时
        tvManHaur.setText(TextUtil.Decimal(projectEntity.manHaur));
        //材料费
        tvMoney.setText(TextUtil.Percentile(projectEntity.money));

        //是否增项
        if (projectEntity.isMai.equals("0")) {
            // isMai must be non-null because equals is called on it. A value other than "0", "1"
            // or "2" leaves all three sections at their layout defaults. The lyt_desc_after
            // visibility set in these branches can be overwritten by the maiClass block further
            // down.
            lytIsMaiClass.setVisibility(View.GONE);
            lytEquHitchType.setVisibility(View.GONE);
            lytDescAfter.setVisibility(View.GONE);
            tvIsMai.setText(getResources().getString(R.string.maintenance_registration_empty_additional));
        } else if (projectEntity.isMai.equals("1")) {
            lytIsMaiClass.setVisibility(View.VISIBLE);
            lytEquHitchType.setVisibility(View.GONE);
            lytDescAfter.setVisibility(View.GONE);
            tvIsMai.setText(getResources().getString(R.string.maintenance_registration_no_additional));
        } else if (projectEntity.isMai.equals("2")) {
            lytIsMaiClass.setVisibility(View.VISIBLE);
            //  增项显示故障类型  根据 equipHitchTypeID equipHitchTypeName
            lytEquHitchType.setVisibility(View.VISIBLE);
            lytDescAfter.setVisibility(View.VISIBLE);
            tvIsMai.setText(getResources().getString(R.string.maintenance_registration_additional));
        }

        // The hitch type text is filled whether or not its section is visible. A stored name wins;
        // otherwise the name is looked up by ID in the local database, scoped to the logged-in
        // enterprise, customer, user and project. Only when both the name and the ID are empty is
        // the placeholder hint shown.
        if (!TextUtil.isNull(projectEntity.equipHitchTypeName)) {
            tvEquHitchType.setText(projectEntity.equipHitchTypeName);
        } else {
            if (!TextUtil.isNull(projectEntity.equipHitchTypeID)) {
                EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
                //根据故障类型ID，获取对应的名称
                tvEquHitchType.setText(equHitchTypeDao.findEntityByID(
                        projectEntity.equipHitchTypeID,
                        LoginStoreUtil.getEcId(this),
                        LoginStoreUtil.getCustomerId(this),
                        LoginStoreUtil.getUserName(this),
                        LoginStoreUtil.getProjectId(this)).name);
            } else {
                tvEquHitchType.setText(getString(R.string.equ_hitch_type_is_empty_hint));
            }
        }
        //内部分类编号
        tvMaiNo.setText(projectEntity.maiNo);
        // Only maiNo values "1" and "2" change lyt_mai_no; any other value, including an empty
        // one, keeps the layout default. The text itself is set in every case.
        if ("1".equals(projectEntity.maiNo)) {
            lytMaiNo.setVisibility(View.VISIBLE);
        } else if ("2".equals(projectEntity.maiNo)) {
            //不显示内部分类编号
            lytMaiNo.setVisibility(View.GONE);
        }

        // This block runs after the isMai block, so it decides lyt_desc_after. For example, isMai
        // "0" hides it, but maiClass "1" shows it again. maiClass must be non-null, and an
        // unrecognised value hides the whole lyt_mai_class section.
        if (projectEntity.maiClass.equals("1")) {
            tvIsRepair.setText(getString(R.string.maintenance_registration_general));
            lytDescAfter.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("2")) {
            tvIsRepair.setText(getString(R.string.maintenance_registration_major_repairs));
            lytDescAfter.setVisibility(View.VISIBLE);
        } else if (projectEntity.maiClass.equals("3")) {
            tvIsRepair.setText(getString(R.string.maintenance_registration_required_repairs));
            lytDescAfter.setVisibility(View.GONE);
        } else {
            lytMaiClass.setVisibility(View.GONE);
            lytDescAfter.setVisibility(View.GONE);
        }

        // "1".equals tolerates a null maiType, which falls into the final branch and hides the
        // section.
        if ("1".equals(projectEntity.maiType)) {
            tvMaiType.setText(getString(R.string.maintenance_registration_replace));
            lytMaiType.setVisibility(View.VISIBLE);
        } else if ("2".equals(projectEntity.maiType)) {
            tvMaiType.setText(getString(R.string.maintenance_registration_service));
            lytMaiType.setVisibility(View.VISIBLE);
        } else {
            lytMaiType.setVisibility(View.GONE);
        }

        //编辑--针对未提交的点进去可以编辑
        if (TextUtil.isNull(projectEntity.maiNo)) {
            // Editing is offered only for items with no maiNo. The editor's result comes back
            // through onActivityResult under request code 24.
            findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MaintenanceProjectShowActivity.this, MaintenanceProjectEntryActivity.class);
                    intent.putExtra("MaintenanceProjectEntity", projectEntity);
                    startActivityForResult(intent, 24);
                }
            });
        } else if (!TextUtil.isNull(projectEntity.maiNo)) {
            // This condition is the plain negation of the one above, so the edit button is hidden
            // whenever a maiNo is present.
            findViewById(R.id.btn_edit).setVisibility(View.GONE);
        }


        //巡检前图库
        if (TextUtil.isNull(projectEntity.beforeImgPathList) && TextUtil.isNull(projectEntity.beforeImgUrl)) {
            // A gallery is hidden only when both the local path list and the remote URL are empty.
            // Otherwise SdcardBitmapUtil builds one item list from both sources for the adapter
            // bound to the grid.
            findViewById(R.id.lyt_desc_before).setVisibility(View.GONE);
        } else {
            GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.gv_desc_before);
            new ProjectImgEntryAdapter(this, gridView,
                    SdcardBitmapUtil.getItemList(projectEntity.beforeImgPathList, projectEntity.beforeImgUrl), false, false, true);
        }
        //巡检后图库
        if (TextUtil.isNull(projectEntity.afterImgPathList) && TextUtil.isNull(projectEntity.afterImgUrl)) {
            // This can hide lyt_desc_after even after the maiClass block made it visible, so an
            // item with no after-images never shows that section.
            findViewById(R.id.lyt_desc_after).setVisibility(View.GONE);
        } else {
            GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.gv_desc_after);
            // This adapter is built like the before-gallery one except that the second boolean
            // flag is true.
            new ProjectImgEntryAdapter(this, gridView,
                    SdcardBitmapUtil.getItemList(projectEntity.afterImgPathList, projectEntity.afterImgUrl), false, true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择失败
        if (resultCode != RESULT_OK) {
            // Cancelled or failed results are ignored, so backing out of the editor leaves this
            // screen open.
            return;
        }
        if (requestCode == 24) {
            // A saved edit is passed upward as RESULT_OK and this screen closes; it does not
            // re-render the entity it holds.
            setResult(RESULT_OK);
            finish();
        }
    }
}
