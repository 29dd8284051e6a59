/*
 * Holds the shared string constants that SDK uses to talk to the game layer, plus one static
 * game-initialised flag. KEY_ and VALUE_ strings build the JSON sent with login and payment data,
 * and ACTION_ strings name the messages passed to OnCallBack.message.
 */
package com.game;

public class ProtocolKey {
    public static final String PROJECT_ENV = "mjule_publish_dis";

    /**
     * Name of the private SharedPreferences file that SDK.onCreate opens and changeLanguage writes
     * to.
     */
    public static final String PrefsFile = "prefs.xml";
    public static final String SDK_CHANNEL_NAME = "Qijie";

    /**
     * Boolean flags are sent to the game as these strings, for example the LoginResponse action
     * carries TRUE or FALSE.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * JSON field names. SDK pairs them with the VALUE_ constants below when it builds login and
     * pay payloads.
     */
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_APPID = "appid";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_Orientation = "Orientation";

    public static final String VALUE_PLATFORM = "Android";
    public static final String VALUE_APPID = "YOUR_APP_ID";
    public static final String VALUE_Orientation = "portrait";
    /**
     * Action names used as the first argument of OnCallBack.message; each message's value is a
     * string such as TRUE or a JSON payload.
     */
    public static final String ACTION_LoginVerify = "LoginVerify";
    public static final String ACTION_LoginVerify_VALUE = "true";
    public static final String ACTION_LoginResponse = "LoginResponse";
    public static final String ACTION_LoginExtData = "LoginExtData";
    public static final String ACTION_ChannelName = "ChannelName";
    public static final String ACTION_Sub_ChannelName = "SubChannel";
    // 支付信息
    public static final String ACTION_PayExtData = "PayExtData";




    public static final String ACTION_EnterSvrLimit = "EnterSvrLimit";
    public static final String ACTION_GMMODE = "GMMode";
    public static final String ACTION_GMMODE_VALUE = "true";
    public static final String ACTION_IsAdult = "IsAdult";
    public static final String ACTION_HasSDKExit = "HasSDKExit";
    public static final String ACTION_Logout = "Logout";
    public static final String ACTION_IsBindIDCard = "IsBindIDCard";


    public static final String LANGUAGE_KEY = "Language";

    /**
     * Static and boxed, so a single value is shared by the whole process; it starts as false until
     * setGameInitStatus is called.
     */
    private static Boolean GAME_INIT_STATUS = false;

    static public void setGameInitStatus(boolean initStatus) {
        GAME_INIT_STATUS = initStatus;
    }

    static public Boolean getGameInitStatus() {
        return GAME_INIT_STATUS;
    }
}
