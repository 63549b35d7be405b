package com.aldemex.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.player.component.TXLivePlayerComponent;
import com.aldemex.player.listener.OnOpenFullScreenListener;

/**
 * 直播横屏全屏播放；再点全屏按钮返回
 * 参数 Bundle：PLAYER_SOURCE_URL 播放地址，PLAYER_VOICE_METE 是否静音
 */
public class TXLiveFullScreenPlayerActivity extends MultiLanguageBaseAppCompatActivity {

    private static final String KEY_PARAMS = "PLAYER_PARAMS";

    private TXLivePlayerComponent playerComponent;

    public static void startFullPlayer(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, TXLiveFullScreenPlayerActivity.class);
        intent.putExtra(KEY_PARAMS, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.plugins_activity_tx_live_full_screen_player);
        Bundle params = getIntent().getBundleExtra(KEY_PARAMS);
        if (params == null) {
            params = new Bundle();
        }
        playerComponent = findViewById(R.id.plugins_tx_player_component);
        playerComponent.setMuteMode(params.getBoolean("PLAYER_VOICE_METE", false));
        playerComponent.setOnChangePlayerSizeListener(new OnOpenFullScreenListener() {
            @Override
            public void onOpenFullScreen(Bundle bundle) {
                finish();
            }
        });
        playerComponent.startPlayer(this, params.getString("PLAYER_SOURCE_URL"));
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
