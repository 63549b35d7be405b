/*
 * Checks three player pages through the intents they start. startPlayer opens TXLivePlayerActivity
 * with a title and stream url. Its full-screen button opens TXLiveFullScreenPlayerActivity with
 * the same url, where the same button id closes the page. TXVodFullScreenPlayerActivity is started
 * for a result from a fragment, with url, start second and mute in a Bundle. Leaving full screen,
 * it finishes with RESULT_OK, the component's current second and the mute flag.
 */
package com.aldemex.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.szihl.yyptapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The live player page (yc_aliyunIot.iotShowRtmpCommonPlayer), its full-screen page, and the
 * full-screen video page the home banner opens and reads the play position back from.
 */
@RunWith(RobolectricTestRunner.class)
public class TXPlayerActivityTest {

    @Test
    public void livePageShowsTheTitleAndOpensFullScreenWithTheStream() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // startPlayer only starts the activity; the test builds it from the recorded intent so its
        // views and component can be read.
        TXLivePlayerActivity.startPlayer(page, "1号门岗", "rtmp://live.example/gate1");
        Intent started = shadowOf(page).getNextStartedActivity();
        TXLivePlayerActivity live = Robolectric.buildActivity(TXLivePlayerActivity.class, started).setup().get();

        assertEquals("1号门岗", ((TextView) live.findViewById(R.id.plugins_tx_player_title)).getText().toString());
        assertEquals("rtmp://live.example/gate1", live.getPlayerComponent().getVideoUrl());

        live.findViewById(R.id.vtx_player_live_player_to_full_screen).performClick();
        Intent fullScreen = shadowOf(live).getNextStartedActivity();
        assertEquals(TXLiveFullScreenPlayerActivity.class.getName(), fullScreen.getComponent().getClassName());
        TXLiveFullScreenPlayerActivity full = Robolectric.buildActivity(TXLiveFullScreenPlayerActivity.class, fullScreen).setup().get();
        assertEquals("rtmp://live.example/gate1", full.getPlayerComponent().getVideoUrl());
        full.findViewById(R.id.vtx_player_live_player_to_full_screen).performClick();
        // On the full-screen live page the same button finishes the page instead of starting
        // another.
        assertTrue(full.isFinishing());
    }

    @Test
    public void fullScreenVideoHandsThePositionAndMuteBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment banner = new Fragment();
        // commitNow attaches the fragment at once, so it already has a host activity when it
        // starts the player for a result.
        host.getSupportFragmentManager().beginTransaction().add(banner, "banner").commitNow();
        Bundle params = new Bundle();
        params.putString("PLAYER_SOURCE_URL", "https://video.example/park.mp4");
        params.putInt("CURRENT_PLAY_TIME_SECOND", 0);
        params.putBoolean("PLAYER_VOICE_METE", true);

        // The request is recorded on the host activity, which is where
        // getNextStartedActivityForResult reads it.
        TXVodFullScreenPlayerActivity.startFullPlayerForResultByFragment(0x0182, banner, params);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        TXVodFullScreenPlayerActivity full = Robolectric.buildActivity(TXVodFullScreenPlayerActivity.class, started.intent).setup().get();
        assertEquals("https://video.example/park.mp4", full.getPlayerComponent().getVideoUrl());
        // PLAYER_VOICE_METE set to true arrives as a muted player component.
        assertTrue(full.getPlayerComponent().isPlayMute());

        full.findViewById(R.id.vtx_player_live_player_to_full_screen).performClick();

        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        Intent result = shadowOf(full).getResultIntent();
        // The returned second is whatever the component reports when the page finishes, so the
        // test compares against that rather than the 0 it sent.
        assertEquals(full.getPlayerComponent().getCurrentPlayTimeSecond(), result.getIntExtra("BACK_PLAY_TIME_SECOND", -1));
        assertTrue(result.getBooleanExtra("BACK_PLAYER_METE", false));
    }
}
