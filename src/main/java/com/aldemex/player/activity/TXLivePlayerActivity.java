package com.aldemex.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.player.component.TXLivePlayerComponent;
import com.aldemex.player.listener.OnOpenFullScreenListener;

/**
 * 直播播放页：标题栏加直播播放器，可切到全屏
 */
public class TXLivePlayerActivity extends MultiLanguageBaseAppCompatActivity {

    private static final String KEY_TITLE = "PLAYER_TITLE";
    private static final String KEY_URL = "PLAYER_SOURCE_URL";

    private TXLivePlayerComponent playerComponent;

    public static void startPlayer(Activity activity, String title, String rtmpUrl) {
        Intent intent = new Intent(activity, TXLivePlayerActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, rtmpUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_tx_live_player);
        ((TextView) findViewById(R.id.plugins_tx_player_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.plugins_tx_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playerComponent = findViewById(R.id.plugins_tx_player_component);
        playerComponent.setOnChangePlayerSizeListener(new OnOpenFullScreenListener() {
            @Override
            public void onOpenFullScreen(Bundle bundle) {
                TXLiveFullScreenPlayerActivity.startFullPlayer(TXLivePlayerActivity.this, bundle);
            }
        });
        playerComponent.startPlayer(this, getIntent().getStringExtra(KEY_URL));
    }

    public TXLivePlayerComponent getPlayerComponent() {
        return playerComponent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerComponent.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerComponent.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerComponent.onActivityDestroy();
    }
}
