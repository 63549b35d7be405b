/*
 * Shows the activity_barcode_open_door layout and reads the key string extra from the launching
 * intent in onCreate.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dornemex.re.housekeeper.R;

public class BarcodeOpenDoorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_open_door);

        String key = getIntent().getStringExtra("key");
    }

}
