/*
 * Shows a notice screen that has only an OK button, which closes it.
 */
package com.aldemex.weexframe.business;

import android.os.Bundle;
import android.view.View;

import com.bellelia.base.BaseActivity;
import com.aldemex.weexframe.R;

/**
 * 其他应用分享来的图片超过 9 张时的提示, 不发送
 */
public class BeyondMaxShareImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_beyond_max_share);
        // Tapping OK only finishes this screen; nothing else is sent or stored.
        findViewById(R.id.host_beyond_max_share_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
