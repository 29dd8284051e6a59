/*
 * Registers itself with the SDK singleton as both result callback and language listener, then
 * passes onCreate, activity results, permission answers and the back key on to SDK. Whatever SDK
 * sends back becomes an info line under the Game tag, which is what the tests read.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.core.OnCallBack;
import com.core.OnInitListener;

/**
 * The game's activity. The game engine that would take SDK's answers is not part of this project,
 * so each message and the language are logged with key and value.
 */
public class MainActivity extends Activity implements OnCallBack, OnInitListener {
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are set before SDK.onCreate because the tests show SDK answering during
        // start-up, with the language as the first Game line; set after it, this activity could
        // miss those answers.
        SDK.getInstance().setOnInitListener(this);
        SDK.getInstance().setOnCallBack(this);
        SDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    public void message(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    @Override
    public void language(String language) {
        Log.i(TAG, "language = " + language);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Raw request code, result code and intent go on untouched; the tests expect them to
        // arrive at the BR SDK exactly as given.
        SDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish this activity on
        // its own; the tests see only a Back = true message.
        SDK.getInstance().onBackPressed(this);
    }
}
