package com.aldemex.player.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.player.component.TXVodPlayerComponent;
import com.aldemex.player.listener.OnOpenFullScreenListener;

/**
 * 点播横屏全屏播放，从传入的进度接着播；返回时把进度(BACK_PLAY_TIME_SECOND)和静音(BACK_PLAYER_METE)交回调用方
 * 参数 Bundle：PLAYER_SOURCE_URL 播放地址，CURRENT_PLAY_TIME_SECOND 开始秒数，PLAYER_VOICE_METE 是否静音
 */
public class TXVodFullScreenPlayerActivity extends MultiLanguageBaseAppCompatActivity {

    private static final String KEY_PARAMS = "PLAYER_PARAMS";
    public static final String KEY_BACK_PLAY_TIME_SECOND = "BACK_PLAY_TIME_SECOND";
    public static final String KEY_BACK_PLAYER_METE = "BACK_PLAYER_METE";

    private TXVodPlayerComponent playerComponent;

    public static void startFullPlayerForResultByFragment(int requestCode, Fragment fragment, Bundle data) {
        Intent intent = new Intent(fragment.requireContext(), TXVodFullScreenPlayerActivity.class);
        intent.putExtra(KEY_PARAMS, data);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.plugins_activity_tx_vod_full_screen_player);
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
        playerComponent.startPlayer(this, params.getString("PLAYER_SOURCE_URL"), params.getInt("CURRENT_PLAY_TIME_SECOND", 0));
    }

    public TXVodPlayerComponent getPlayerComponent() {
        return playerComponent;
    }

    @Override
    public void finish() {
        if (playerComponent != null) {
            Intent result = new Intent();
            result.putExtra(KEY_BACK_PLAY_TIME_SECOND, playerComponent.getCurrentPlayTimeSecond());
            result.putExtra(KEY_BACK_PLAYER_METE, playerComponent.isPlayMute());
            setResult(RESULT_OK, result);
        }
        super.finish();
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
