/*
 * Single instance of OnCallSDK that connects the game's lifecycle and command calls to BRSdkApi
 * and reports results back through OnCallBack.message. onCreate opens the preferences, reports the
 * language to OnInitListener and runs sdkInit, which registers an event listener and starts the
 * protocol step. From there, protocol success calls onInit, init success calls login, and a
 * successful login sends the user's uid and token to the game. Both listeners must be set before
 * onCreate, because the language call and SDK callbacks use them without null checks. Pay, role
 * sync and share parse JSON strings from the game, and any parse error is caught and only printed.
 */
package com.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.core.OnCallBack;
import com.core.OnCallSDK;
import com.core.OnInitListener;

import org.json.JSONObject;

import java.io.File;

public class SDK implements OnCallSDK {
    private String TAG = "SDK";
    private OnInitListener onInitListener;
    private OnCallBack onCallBack;
    // 指定SP
    private SharedPreferences sharedPreferences = null;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult so
     * that only this request replays the share.
     */
    private final static int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 0x1D5;
    private boolean init = false;
    /**
     * Cleared by the first login call, which makes that call a no-op.
     */
    private boolean firstTime = true;
    /**
     * Keeps the last share payload so it can be used after the permission dialog, which answers
     * asynchronously in onRequestPermissionsResult.
     */
    private String tempDataForShareScreen = null;
    boolean logout = false;

    private SDK() {
    }

    /**
     * 保存语言设置
     *
     * @param language
     */
    public void changeLanguage(String language) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ProtocolKey.LANGUAGE_KEY, language);
            // commit writes synchronously, and its boolean result is not checked.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final SDK getInstance() {
        return Single.INSTANCE;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * 启动时调用
     *
     * @param activity
     */

    @Override
    public void splashScreen(Activity activity) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms the splash activity opens MainActivity and finishes itself, so
                // Back does not return to the splash.
                Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
            }
        }, 2000);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // MODE_PRIVATE keeps the file readable only by this app. The field is replaced on each
        // onCreate.
        sharedPreferences = activity.getSharedPreferences(ProtocolKey.PrefsFile, Context.MODE_PRIVATE);
        // 保存的语言不生效，始终使用中文
        onInitListener.language("zh-zh");// 非必须，看需求
        // The listener is registered before onProtocol starts, so the SDK's first callback already
        // has a receiver.
        sdkInit(activity);
    }

    /**
     * 初始化逻辑写这儿，只初始化一次
     */
    private void sdkInit(final Activity activity) {
        Log.e(TAG, "sdk init begin");
        BRSdkApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onProtocolEnd(BRSdkState state) {
                // A successful protocol step is the only path to onInit. Any other result closes
                // the activity and kills the process, so the game never starts without it.
                if (state.getCode() == BRSdkState.Code.success) {
                    BRSdkApi.getInstance().onInit();
                } else {
                    Toast.makeText(activity, "自动退出游戏", Toast.LENGTH_LONG).show();
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onInitFinished(BRSdkState state) {
                // 初始化回调
                if (state.getCode() == BRSdkState.Code.success) {
                    //自动登录
                    login(activity, null);
                }
            }

            // Payload example: {"platform":"Android","appid":...,"userId":uid,"token":token} is
            // sent as LoginExtData before LoginResponse "true", so the game has the credentials
            // when it handles the response. A failed login sends nothing.
            @Override
            public void onLoginFinished(BRSdkState state, BRSdkUser user) {
                if (state.getCode() == BRSdkState.Code.success) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put(ProtocolKey.KEY_PLATFORM, ProtocolKey.VALUE_PLATFORM);
                        params.put(ProtocolKey.KEY_APPID, ProtocolKey.VALUE_APPID);
                        params.put(ProtocolKey.KEY_USER_ID, user.getUid());
                        params.put(ProtocolKey.KEY_TOKEN, user.getToken());
                        onCallBack.message(ProtocolKey.ACTION_LoginExtData, params.toString());
                        onCallBack.message(ProtocolKey.ACTION_LoginResponse, ProtocolKey.TRUE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                }
            }

            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay pay) {
                if (state.getCode() == BRSdkState.Code.success) {
                } else if (state.getCode() == BRSdkState.Code.fail) {
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                }
            }

            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole role) {
                if (state.getCode() == BRSdkState.Code.success) {
                } else if (state.getCode() == BRSdkState.Code.fail) {
                }
            }

            @Override
            public void onLogoutFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // Same two messages, in the same order, as switchAccount, so the game treats
                    // an SDK logout like an account switch.
                    onCallBack.message(ProtocolKey.ACTION_LoginResponse, ProtocolKey.FALSE);
                    onCallBack.message(ProtocolKey.ACTION_Logout, ProtocolKey.TRUE);

                } else if (state.getCode() == BRSdkState.Code.fail) {
                }
            }

            @Override
            public void onExitFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // A successful exit closes the activity and then kills the process. Fail and
                    // cancel leave the game running.
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (state.getCode() == BRSdkState.Code.fail) {
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                }
            }
        });
        // Starts the chain: onProtocol leads to onProtocolEnd, then onInit, onInitFinished, login
        // and onLoginFinished.
        BRSdkApi.getInstance().onProtocol();
    }

    // SDK登录
    @Override
    public void login(Activity activity, String extdata) {
        // The first call, from any caller, only clears firstTime. BRSdkApi.onLogin runs from the
        // second call on. When the call from onInitFinished comes first, it is the one skipped.
        if (firstTime) {
            firstTime = false;
            return;
        } else {
            BRSdkApi.getInstance().onLogin();
        }
    }

    @Override
    public void pay(Activity activity, final String extData) {
        try {
            // The fields read with getString below are all required; a missing one throws
            // JSONException, the catch prints it, and onPay is never called.
            JSONObject json = new JSONObject(extData);
            String _userID = json.getString("userID");
            String _orderID = json.getString("orderID");
            String _serverID = json.getString("serverID");
            String _serverName = json.getString("serverName");
            String _roleId = json.getString("roleId");
            String _roleName = json.getString("roleName");
            String _level = json.getString("level");
            String _vipLevel = json.getString("vipLevel");
            String _priceId = json.getString("priceId");
            String _channelId = json.getString("channelId");
            String _money = json.getString("money");
            // Converts the money string to an integer count of hundredths. "6" gives 600, and
            // "0.99" gives 98.99999 as a float, which Math.round turns into 99.
            int money = Math.round(Float.valueOf(_money) * 100f);
            String _productName = json.getString("productName");
            String _desc = json.getString("productDesc");

            // The SDK carries this JSON as ExtInfo with the order; priceId, the converted money
            // and orderId identify the purchase there, while channelId is used as the product id.
            JSONObject params = new JSONObject();
            params.put(ProtocolKey.KEY_PLATFORM, ProtocolKey.VALUE_PLATFORM);
            params.put(ProtocolKey.KEY_APPID, ProtocolKey.VALUE_APPID);
            params.put("priceId", _priceId);
            params.put("money", money);
            params.put("orderId", _orderID);
            BRSdkPay pay = new BRSdkPay()
                    .setExtInfo(params.toString())
                    .setProductId(_channelId)
                    .setProductName(_productName)
                    .setProductDesc(_desc)
                    .setProductCount("1")
                    .setProductPrice(money)
                    .setCurrencyName("金币")
                    .setExchangeRate("1")
                    .setRoleId(_roleId)
                    .setRoleName(_roleName)
                    .setServerId(_serverID)
                    .setServerName(_serverName);


            BRSdkApi.getInstance().onPay(pay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 切换账号
     */
    @Override
    public void switchAccount(Activity activity, final String extData) {
        // Sends the game the same LoginResponse false and Logout true pair as onLogoutFinished,
        // without calling BRSdkApi.
        onCallBack.message(ProtocolKey.ACTION_LoginResponse, ProtocolKey.FALSE);
        onCallBack.message(ProtocolKey.ACTION_Logout, ProtocolKey.TRUE);
    }

    /**
     * 传递给SDK一些角色信息
     *
     * @param activity
     * @param extData
     */
    @Override
    public void syncChannelInfo(Activity activity, String extData) {
        try {
            // eventType and eventName are required and throw if missing. The other fields use
            // optString, which gives "" when a key is absent.
            JSONObject json = new JSONObject(extData);
            String _eventType = json.getString("eventType");
            String _eventName = json.getString("eventName");
            // These two events return before any role data is read, so they are never reported.
            if ("UpdaterEvent".equals(_eventName)||"SDKLoginSuccess".equals(_eventName)) {
                return;
            }
            String _userId = json.optString("userId");
            String _roleId = json.optString("roleId");
            String _roleName = json.optString("roleName");
            String _roleLevel = json.optString("roleLevel");
            String _roleVipLevel = json.optString("roleVipLevel");
            String _serverId = json.optString("serverId");
            String _serverName = json.optString("serverName");
            String _tongName = json.optString("tongName");
            String _createTime = json.optString("createTime");
            String _currentTime = json.optString("currentTime");
            String _roleType = json.optString("roleType");
            String _gender = json.optString("gender");
            String _roleTypeName = json.optString("roleTypeName");
            String _battlePower = json.optString("battlePower");
            String _friendsInfo = json.optString("friendsInfo");
            String _openServerTime = json.optString("openServerTime");
            String _balance = json.optString("balance");
            BRSdkRole.Event event;
            // Only CreateRole, LevelUp and Login map to an SDK role event; any other name returns
            // without a report.
            if ("CreateRole".equals(_eventName)) {
                event = BRSdkRole.Event.create;
            } else if ("LevelUp".equals(_eventName)) {
                event = BRSdkRole.Event.levelUp;
            } else if ("Login".equals(_eventName)) {
                event = BRSdkRole.Event.online;
            } else {
                return;
            }
            // A role is sent only when eventType is "Platform2", even when the event name matched
            // above. Balance, party and reincarnation are fixed values, not taken from the input.
            if ("Platform2".equals(_eventType)) {
                BRSdkRole sdkRole = new BRSdkRole()
                        .setRoleId(_roleId)
                        .setRoleName(_roleName)
                        .setRoleLevel(_roleLevel)
                        .setServerId(_serverId)
                        .setServerName(_serverName)
                        .setBalance("0")
                        .setCreateTime(_createTime)
                        .setPartyId("-1")
                        .setPartyName("-1")
                        .setVipLevel(_roleVipLevel)
                        .setRolePower(_battlePower)
                        .setRoleEvent(event)
                        .setReincarnation("-1")
                        .setProfession(_roleTypeName)
                        .setGender(BRSdkRole.Gender.unknown);
                BRSdkApi.getInstance().onUpRole(sdkRole);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开客服系统
     *
     * @param activity
     * @param extData
     */
    @Override
    public void openCustomerSystem(Activity activity, String extData) {
        try {
            JSONObject json = new JSONObject(extData);
            String _roleName = json.optString("roleName");
            String _roleLevel = json.optString("roleLevel");
            String _guild = json.optString("guild");
            String _serverId = json.optString("serverId");
            String _roleId = json.optString("roleId");
            String _content = json.optString("content");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截屏
     *
     * @param activity
     * @param extData  json格式的数据，包括{"shareText":"你的分享的文本"}
     */
    @Override
    public void openShare(Activity activity, String extData) {
        // Stored before the permission check so the payload is ready if the permission must be
        // requested first.
        tempDataForShareScreen = extData;
        final int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // 检测权限是否已经申请过了，如果没有先申请权限
        if (permission == PackageManager.PERMISSION_GRANTED) {
            shareScreen(activity, extData);
        } else {
            requestWriteExternalStoragePermission(activity);
            return;
        }
    }

    /**
     * 申请写内存卡的权限
     *
     * @param activity
     */
    private void requestWriteExternalStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 截屏
     *
     * @param activity
     * @param data     json格式的数据，包括{"shareText":"你的分享的文本"}
     */
    private void shareScreen(Activity activity, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // shareText is required, so a payload without it throws before any screenshot is
            // taken.
            String _shareText = json.getString("shareText");
            // The current time in milliseconds is passed as the last argument, so each call gets a
            // different value.
            File imageFile = ScreenShotUtils.shotScreen(activity, "gameImage", Long.toString(System.currentTimeMillis()));

            Uri imageUri = Uri.fromFile(imageFile);
            String imagePath = imageUri.toString();
            Log.d(TAG,imagePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void applicationOnCreate(Application application) {

    }

    /**
     * 关闭游戏
     *
     * @param activity
     * @param extData
     */
    @Override
    public void exit(Activity activity, String extData) {
        // The result arrives in onExitFinished, which ends the process only on success.
        BRSdkApi.getInstance().onExit();
    }

    @Override
    public void attachBaseContext(Activity activity, Context newBase) {

    }

    @Override
    public void getGooglePayInfo(Activity activity, String extData) {

    }

    // 登出游戏
    @Override
    public void logout(Activity activity, String extData) {
        // Set before the SDK call; the game is told of the logout only in onLogoutFinished on
        // success.
        logout = true;
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged so the SDK's own started activities get their results.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back is passed to the game as a message, so leaving the game goes through exit and
        // onExitFinished.
        onCallBack.message("Back", ProtocolKey.TRUE);

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The length check covers a cancelled request, where grantResults is empty. Only the first
        // result is checked because a single permission is requested.
        if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareScreen(activity, tempDataForShareScreen);
        }
        // Every permission result is forwarded to the SDK, including this class's own request,
        // after the share replay.
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }







    @Override
    public void openWebView(Activity activity, String extData) {

    }

    @Override
    public void openURL(Activity activity, String extData) {

    }

    @Override
    public void openQuestionWeb(Activity activity, String extData) {

    }


    @Override
    public void openCommunitySystem(Activity activity, String extData) {

    }

    @Override
    public void openUserSystem(Activity activity, String extData) {

    }

    @Override
    public void sDKExtData(Activity activity, String extData) {

    }

    @Override
    public void openAppReview(Activity activity, String extData) {

    }

    /**
     * Holder class: INSTANCE is created once, when Single is first loaded on the first getInstance
     * call, and the private constructor blocks other instances.
     */
    private static class Single {
        private static final SDK INSTANCE = new SDK();
    }
}
