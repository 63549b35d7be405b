/*
 * Searches the local room table of one check batch and building and lists the matches. Every edit
 * of the search box runs the query again with the trimmed text and refreshes the same adapter. The
 * screen opens with an empty search.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckRoomListForFuzzyQueryAdapterV2;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 按房号搜索本楼栋的房间（本地数据），点击进入该房间的查房界面
 */
public class CheckRoomListForFuzzyQueryActivity extends Activity {
    /**
     * Built on the first render and reused afterwards, so later searches only replace its
     * entities.
     */
    private CheckRoomListForFuzzyQueryAdapterV2 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(v);
                finish();
            }
        });

        EditText searchEt = (EditText) findViewById(R.id.et_check_room_fuzzy);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, surrounding spaces do not change the results. Each
                // keystroke runs a full DAO query on the calling thread.
                renderRoomList(s.toString().trim());
            }
        });
        renderRoomList("");
    }

    private void renderRoomList(String roomName) {
        // The load/reload panel is hidden and the list shown on every render, because the rows
        // come straight from the local database with no loading phase.
        findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
        PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        dataLv.setVisibility(View.VISIBLE);

        // Both extras must be present, since their ids are read without a null check.
        CheckBatchEntity checkBatchEntity = (CheckBatchEntity) getIntent().getSerializableExtra("CheckBatchEntity");
        CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity) getIntent().getSerializableExtra("CheckBuildingEntity");
        String type = getIntent().getStringExtra("type");
        // Besides the search text, the query takes the stored customer, ec and project ids and the
        // type passed by the caller. The fourth argument is always empty here.
        ArrayList<CheckRoomEntity> list = new CheckRoomDao().findAllByFuzzy(checkBatchEntity.id,
                checkBuildingEntity.buildingId, roomName, "", LoginStoreUtil.getCustomerId(this),
                LoginStoreUtil.getEcId(this), LoginStoreUtil.getProjectId(this), type);
        // The first render builds the adapter around the list view. Later renders swap the new
        // list in and call notifyDataSetChanged to redraw.
        if (mAdapter == null) {
            mAdapter = new CheckRoomListForFuzzyQueryAdapterV2(dataLv, this, list, checkBatchEntity.id, type);
        } else {
            mAdapter.setmEntities(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
