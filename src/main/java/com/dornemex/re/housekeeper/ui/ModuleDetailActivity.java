/*
 * Shows one help-center entry. The title and HTML content passed in by the list are rendered at
 * once. The same entry is then fetched by id on a worker thread and, if that succeeds, drawn over
 * the first version.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.ModuleDetailListEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

/**
 * 帮助中心的一条详情：先显示列表带来的标题和内容，再向帮助中心取最新的详情
 */
public class ModuleDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_screens_activity_module_detail);

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be present, because its id is read right away for the fetch.
        ModuleDetailListEntity.ModuleDetailEntity entity =
                (ModuleDetailListEntity.ModuleDetailEntity) getIntent().getSerializableExtra("ModuleDetailEntity");
        // Rendering first means the screen has content even when the fetch is slow or fails.
        renderDetail(entity);
        getModuleDetail(entity.id);
    }

    /**
     * The title fills both the bar and the detail header. The content is parsed with
     * Html.fromHtml, and null content becomes an empty string.
     */
    private void renderDetail(ModuleDetailListEntity.ModuleDetailEntity entity) {
        ((TextView) findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(entity.title);
        ((TextView) findViewById(R.id.tv_detail_content)).setText(Html.fromHtml(entity.content == null ? "" : entity.content));
    }

    private void getModuleDetail(final String id) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 取不到时保留列表带来的内容
                if (msg.what == 2 && !isFinishing()) {
                    // A message with what 2 carries the fresh entity. The isFinishing check skips
                    // drawing into an activity that is already closing.
                    renderDetail((ModuleDetailListEntity.ModuleDetailEntity) ((NetResult) msg.obj).data);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult result = new NetController(ModuleDetailActivity.this).getModuleDetail(id);
                    // After an exception what stays 0, so the handler leaves the original content
                    // in place.
                    msg.what = result.status;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
}
