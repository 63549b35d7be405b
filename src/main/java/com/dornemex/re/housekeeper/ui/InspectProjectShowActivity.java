/*
 * Displays one inspection record read-only and offers an edit button that opens
 * InspectProjectEntryActivity with the same entity. renderData picks which rows to show from
 * status and isMai. It takes the fault-type name from the entity or, failing that, looks it up by
 * id through EquHitchTypeDao. When the edit screen returns RESULT_OK, this screen passes RESULT_OK
 * on and closes.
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
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

public class InspectProjectShowActivity extends AppCompatActivity {
  private InspectProjectEntity mProjectEntity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_inspect_project_show);
    mProjectEntity = (InspectProjectEntity)getIntent().getSerializableExtra("InspectProjectEntity");
    initTitleButtonBar();
    initWindow();

  }



  /**
   * 初始化标题操作区域
   */
  private void initTitleButtonBar() {
    View backBtn = findViewById(R.id.btn_back);
    backBtn.setVisibility(View.VISIBLE);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InspectProjectShowActivity.this.finish();
      }
    });
    ((TextView)findViewById(R.id.tv_title)).setText(R.string.inspect_project_info_title_hint);
  }

  /**
   * 初始化窗口
   */
  private void initWindow() {
    renderData(mProjectEntity);
  }
  private void renderData(final InspectProjectEntity projectEntity){
    ((TextView)findViewById(R.id.tv_equ_name)).setText(mProjectEntity.equName);
    TextView tv_status = (TextView) findViewById(R.id.tv_status);
    TextView tv_is_mai = (TextView) findViewById(R.id.tv_is_mai);
    View lytIsMai = findViewById(R.id.lyt_is_mai);
    View lytEquHitchType = findViewById(R.id.lyt_equ_hitch_type);
    TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
    TextView tv_mai_number = (TextView) findViewById(R.id.tv_mai_number);
    View lytMaiNumber = findViewById(R.id.lyt_mai_number);
    TextView tv_description = (TextView) findViewById(R.id.tv_description);


    // Uses "1".equals, so a null status matches no branch. Status "3" also needs isMai "0" or "1";
    // any other combination leaves tv_status and the row visibilities as the layout inflated them.
    if("1".equals(projectEntity.status)){
      tv_status.setText(getString(R.string.inspect_project_status_type_1_hint));
      lytIsMai.setVisibility(View.GONE);
      lytMaiNumber.setVisibility(View.GONE);
      lytEquHitchType.setVisibility(View.GONE);
    }else if("2".equals(projectEntity.status)){
      tv_status.setText(getString(R.string.inspect_project_status_type_2_hint));
      lytIsMai.setVisibility(View.GONE);
      lytMaiNumber.setVisibility(View.GONE);
      lytEquHitchType.setVisibility(View.GONE);
    }else if("3".equals(projectEntity.status) && "0".equals(projectEntity.isMai)){
      tv_status.setText(getString(R.string.inspect_project_status_type_3_hint));
      lytIsMai.setVisibility(View.VISIBLE);
      tv_is_mai.setText(getString(R.string.inspect_project_detail_is_mai_type_0_hint));
      lytMaiNumber.setVisibility(View.GONE);
      lytEquHitchType.setVisibility(View.GONE);
    }else if("3".equals(projectEntity.status) && "1".equals(projectEntity.isMai)){
      tv_status.setText(getString(R.string.inspect_project_status_type_3_hint));
      lytIsMai.setVisibility(View.VISIBLE);
      tv_is_mai.setText(getString(R.string.inspect_project_detail_is_mai_type_1_hint));
      lytMaiNumber.setVisibility(View.VISIBLE);
      // Only the repairable-fault case hides the edit button, so such records cannot be reopened
      // for editing from here.
      findViewById(R.id.btn_edit).setVisibility(View.GONE);
      lytEquHitchType.setVisibility(View.VISIBLE);
    }
    // Tries the stored name first, then a lookup by id scoped to the current login's ec, customer,
    // user and project, then the empty hint. The lookup result's name is read directly.
    if(!TextUtil.isNull(projectEntity.equipHitchTypeName)){
      tv_equ_hitch_type.setText(projectEntity.equipHitchTypeName);
    }else{
      if(!TextUtil.isNull(projectEntity.equipHitchTypeID)){
        EquHitchTypeDao dao = new EquHitchTypeDao();
        tv_equ_hitch_type.setText(dao.findEntityByID(projectEntity.equipHitchTypeID, LoginStoreUtil.getEcId(InspectProjectShowActivity.this), LoginStoreUtil.getCustomerId(InspectProjectShowActivity.this), LoginStoreUtil.getUserName(InspectProjectShowActivity.this), LoginStoreUtil.getProjectId(InspectProjectShowActivity.this)).name);
      }else{
        tv_equ_hitch_type.setText(getString(R.string.equ_hitch_type_is_empty_hint));
      }
    }
    tv_mai_number.setText(projectEntity.maiNumber);
    tv_description.setText(projectEntity.description);
    findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(InspectProjectShowActivity.this,InspectProjectEntryActivity.class);
        intent.putExtra("InspectProjectEntity",projectEntity);
        // Request code 24 is matched in onActivityResult. The edit screen sets RESULT_OK both
        // after a successful submit and after saving locally, while its back button finishes
        // without setting a result.
        startActivityForResult(intent,24);
      }
    });
    GridViewInScrollView gv_img = (GridViewInScrollView) findViewById(R.id.gv_img_url);
    // Same adapter as the edit screen, built from the same local paths and URLs, but with the
    // first flag false here where the edit screen passes true.
    ProjectImgEntryAdapter adapter = new ProjectImgEntryAdapter(this, gv_img,
        SdcardBitmapUtil.getItemList(projectEntity.imgPathList,projectEntity.urlList), false, false, true);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK){
      return;
    }
    switch (requestCode){
      case 24:{
        // Forwards RESULT_OK and closes, so this screen, which still holds the entity as it was
        // before editing, is not left open.
        setResult(RESULT_OK);
        InspectProjectShowActivity.this.finish();
      }break;
    }
  }
}
