/*
 * Game-to-channel contract in two groups. Action methods take the calling Activity and an extData
 * string, which the tests fill with JSON text or null. The remaining methods repeat Android's
 * Activity and Application callbacks, each with the Activity put in front of the framework's own
 * arguments, so each can be called straight from the matching override. MainActivity calls SDK in
 * this shape for activity results, permission answers and the back key. Every method returns void,
 * so nothing comes back through these calls themselves.
 */
package com.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The calls that the game makes on a channel's SDK.
 */
public interface OnCallSDK {
    void splashScreen(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void login(Activity activity, String extdata);

    void pay(Activity activity, String extData);

    void switchAccount(Activity activity, String extData);

    void syncChannelInfo(Activity activity, String extData);

    void openCustomerSystem(Activity activity, String extData);

    void openShare(Activity activity, String extData);

    /**
     * Takes the Application rather than an Activity, since Application.onCreate runs before any
     * activity exists.
     */
    void applicationOnCreate(Application application);

    void exit(Activity activity, String extData);

    /**
     * Android calls attachBaseContext before onCreate, so this runs ahead of the onCreate call
     * above.
     */
    void attachBaseContext(Activity activity, Context newBase);

    void getGooglePayInfo(Activity activity, String extData);

    void logout(Activity activity, String extData);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onAttachedToWindow(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    /**
     * permissions and grantResults are parallel arrays, as in Android's own callback:
     * grantResults[i] answers permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void openWebView(Activity activity, String extData);

    void openURL(Activity activity, String extData);

    void openQuestionWeb(Activity activity, String extData);

    void openCommunitySystem(Activity activity, String extData);

    void openUserSystem(Activity activity, String extData);

    void sDKExtData(Activity activity, String extData);

    void openAppReview(Activity activity, String extData);
}
