/*
 * Lists the suppliers stored locally for one check batch and building, filters them by name as the
 * user types, and marks the supplier the caller passed in. Each text change queries the DAO again
 * with the trimmed name. The existing adapter is refreshed rather than replaced.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckSupplierLstAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 选择供应商/责任单位：列出本地下载的供应商，可按名称搜索，选中后以"SupplierEntity"返回
 */
public class CheckSupplierActivity extends Activity {
    /**
     * Created by the first render; later renders reuse it.
     */
    private CheckSupplierLstAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);

        View cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(v);
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The title is set only when the layout actually has a tv_title view.
        if (titleTv != null) {
            titleTv.setText(getString(R.string.hk_screens_check_supplier_title));
        }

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
                // The trimmed text is the filter, so an entry made only of spaces searches the
                // same as an empty one.
                renderSupplierList(s.toString().trim());
            }
        });
        // Fills the initial list with an empty name filter.
        renderSupplierList("");
    }

    private void renderSupplierList(String name) {
        // Local data needs no loading state, so the load/reload area is hidden on every render.
        findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
        PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        dataLv.setVisibility(View.VISIBLE);

        // Batch, building and type come from the starting intent, and the user identifiers come
        // from LoginStoreUtil. The fifth argument is always empty, and the name filter comes last.
        ArrayList<SupplierEntity> list = new SupplierDao().findAllByCheckBuildingIDV2(
                getIntent().getStringExtra("checkBatchID"),
                getIntent().getStringExtra("checkBuildingId"),
                LoginStoreUtil.getEcId(this),
                LoginStoreUtil.getCustomerId(this),
                "",
                getIntent().getStringExtra("type"),
                name);
        // The current selection may be null when none was passed. It reaches the adapter only when
        // the adapter is created, so later renders keep the first value.
        SupplierEntity selection = (SupplierEntity) getIntent().getSerializableExtra("SupplierEntity");
        if (mAdapter == null) {
            mAdapter = new CheckSupplierLstAdapter(dataLv, this, list, selection);
        } else {
            mAdapter.setmEntities(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
