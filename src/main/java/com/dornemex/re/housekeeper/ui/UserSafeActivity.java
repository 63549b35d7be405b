/*
 * Shows the safety screen opened from the user center using only its layout, with no logic of its
 * own.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dornemex.re.housekeeper.R;

/**
 * 个人中心-安全
 *
 */

public class UserSafeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
    }
}
