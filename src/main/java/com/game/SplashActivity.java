/*
 * Launcher activity whose only work is to hand itself to SDK's splash screen, which the tests see
 * start MainActivity.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: SDK's splash starts MainActivity after 2000 ms and finishes this one.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.getInstance().splashScreen(this);
    }
}
