/*
 * Stand-in for the BR SDK (a channel's sign-in and billing service that cannot be had here). Each
 * call logs what it received and answers the listener at once: every step succeeds, with a new user
 * on each login, except pay, which answers unpaid.
 */
package com.brsdk.android.core;

import android.content.Intent;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.UUID;

public class BRSdkApi {
    private static final String TAG = "BRSdkApi";
    private static final BRSdkApi INSTANCE = new BRSdkApi();
    private static final BRSdkState SUCCESS = new BRSdkState(BRSdkState.Code.success);
    private BREventListener listener;

    public static BRSdkApi getInstance() {
        return INSTANCE;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    public void onProtocol() {
        Log.i(TAG, "onProtocol");
        listener.onProtocolEnd(SUCCESS);
    }

    public void onInit() {
        Log.i(TAG, "onInit");
        listener.onInitFinished(SUCCESS);
    }

    public void onLogin() {
        BRSdkUser user = new BRSdkUser(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.i(TAG, "onLogin uid " + user.getUid());
        listener.onLoginFinished(SUCCESS, user);
    }

    public void onPay(BRSdkPay pay) {
        Log.i(TAG, "onPay " + pay);
        listener.onPayFinished(new BRSdkState(BRSdkState.Code.fail), pay);
    }

    public void onUpRole(BRSdkRole role) {
        Log.i(TAG, "onUpRole " + role);
        listener.onUpRoleFinished(SUCCESS, role);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        listener.onLogoutFinished(SUCCESS);
    }

    public void onExit() {
        Log.i(TAG, "onExit");
        listener.onExitFinished(SUCCESS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
