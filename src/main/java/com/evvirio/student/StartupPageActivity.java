/*
 * Splash entry that opens MainActivity at once and finishes, so pressing back from the main screen
 * does not return here.
 */
package com.evvirio.student;

import android.os.Bundle;

import com.utils.BaseActivity;

public class StartupPageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.start(this);
        finish();
    }
}
