/*
 * Shows the details of one piece of equipment whose ID arrives in the "code" extra. The entity is
 * looked up in the local database on a worker thread, using the login store's customer and project
 * IDs. Then, on the main thread, it wires the scan and show-record buttons, swaps the loader for
 * the data layout and hands the entity to a list adapter. That adapter is created once and updated
 * in place on later renders.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectEquipmentInfoAdapterV2;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

/**
 * (有图) 查看设备详情
 * 巡检设备二维码扫描后，点击二维码数字后会出现设备信息。
 */
public class InspectEquipmentInfoActivityV2 extends Activity {
    /**
     * Null until the first render; after that, renders swap in the new entity and call
     * notifyDataSetChanged instead of building a new adapter.
     */
    private InspectEquipmentInfoAdapterV2 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inspect_equipment_info);


        // The same ID feeds the database lookup and both button actions.
        String equId = (String) getIntent().getSerializableExtra("code");
        initTitleButtonBar(equId);

        initWindowUseDb(equId);
    }

    /**
     * Inits the title button bar.
     */
    private void initTitleButtonBar(final String equId) {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        String title = getString(R.string.inspect_equipment_info_title_hint);
        titleTv.setText(title);
    }

    private void initWindowUseDb(String equId) {
        // An empty error message is passed through; this path uses no message.
        renderWindowUseDbData("", equId);
    }

    /**
     * Render window.
     */
    private void renderWindowUseDbData(final String errorMsg, final String equId) {
        // Created on the main thread during onCreate, so handleMessage and the view updates inside
        // it run on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Never null: a missing record or a failed lookup gives an empty entity.
                InspectEquipmentEntity entity = (InspectEquipmentEntity) msg.obj;
                renderDataLst(entity, equId);
            }

            private void renderDataLst(final InspectEquipmentEntity vagueEntity, final String equId) {
                findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The equipment name comes from the entity loaded earlier; after a failed
                        // lookup it is whatever a freshly constructed entity holds.
                        InspectProjectEntity entity = new InspectProjectEntity();
                        entity.equipmentId = equId;
                        Intent intent = new Intent();
                        intent.setClass(InspectEquipmentInfoActivityV2.this, InspectProjectEntryActivity.class);
                        entity.equName = vagueEntity.equName;
                        intent.putExtra("InspectProjectEntity", entity);
                        startActivity(intent);
                    }
                });
                findViewById(R.id.btn_inspect_show_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entity is looked up again at click time, on the main thread, with
                        // the same arguments as the worker thread, and is passed to
                        // InspectProjectActivity under request code 24.
                        InspectEquipmentEntity entity = new InspectEquipmentDao().findVagueNameById(LoginStoreUtil.getCustomerId(InspectEquipmentInfoActivityV2.this),
                                "userName",
                                LoginStoreUtil.getProjectId(InspectEquipmentInfoActivityV2.this), equId);
                        Intent intent = new Intent(InspectEquipmentInfoActivityV2.this, InspectProjectActivity.class);
                        intent.putExtra("InspectEquipmentEntity", entity);
                        startActivityForResult(intent, 24);
                    }
                });
                // The loader layout is hidden and the data layout shown only once an entity
                // exists, which every message guarantees.
                findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
                findViewById(R.id.lyt_data).setVisibility(View.VISIBLE);
                View lytParent = findViewById(R.id.lyt_parent);
                PullToRefreshListView lstView = (PullToRefreshListView) lytParent.findViewById(R.id.lst_default_list);
                // The first render builds the adapter from the list view; each later render reuses
                // the same adapter.
                if (mAdapter == null) {
                    mAdapter = new InspectEquipmentInfoAdapterV2(lstView, InspectEquipmentInfoActivityV2.this, vagueEntity);
                } else {
                    InspectEquipmentInfoAdapterV2 adapter = mAdapter;
                    adapter.setmDataEntity(vagueEntity);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        final Thread getThread = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    InspectEquipmentDao dao = new InspectEquipmentDao();
                    // The user-name argument is the literal "userName" string, not a value read
                    // from the login store.
                    InspectEquipmentEntity entity = dao.findVagueNameById(LoginStoreUtil.getCustomerId(InspectEquipmentInfoActivityV2.this),
                            "userName",
                            LoginStoreUtil.getProjectId(InspectEquipmentInfoActivityV2.this), equId);
                    // A missing record becomes an empty entity, so the handler never receives
                    // null.
                    if (entity == null) {
                        entity = new InspectEquipmentEntity();
                    }
                    LogUtils.d("设备图片:" + entity.devicePicUrls);
                    msg.obj = entity;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed lookup is logged and rendered as an empty entity, so the page still
                    // leaves its loading state.
                    msg.obj = new InspectEquipmentEntity();
                }
                handler.sendMessage(msg);
            }
        };
        getThread.start();
    }
}
