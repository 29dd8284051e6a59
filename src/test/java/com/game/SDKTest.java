/*
 * Every test starts the app for real and then compares two logs. The Game tag holds the answers
 * SDK sent to the game, and the BRSdkApi tag records what SDK passed on to the BR SDK. Results
 * that BRSdkApi's own calls never produce, such as a failed login or a cancelled exit, are
 * injected through its registered listener, taken out by reflection.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Each of the game's calls run from the program's start, as Launch starts it; the game's answers are MainActivity's log. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    /**
     * Permission that share asks for when it is not yet granted.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code the test expects SDK to use for that permission; the test passes it back in its
     * own permission answers.
     */
    private static final int WRITE_REQUEST = 0x1D5;
    /**
     * A complete pay order; single quotes are accepted because org.json's parser allows them.
     */
    private static final String ORDER = "{'userID':'u1','orderID':'o1','serverID':'s1','serverName':'S1','roleId':'r1',"
            + "'roleName':'Ann','level':'3','vipLevel':'1','priceId':'p1','channelId':'c1','money':'19.99',"
            + "'productName':'Gold','productDesc':'60 gold'}";

    /**
     * Messages logged under one tag, in logging order, with level and tag dropped, so tests
     * compare plain text lists.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The program's start, with the log cleared after it. */
    private static MainActivity started() throws Exception {
        MainActivity main = Launch.start();
        // Start-up logs its own protocol, init and language lines; clearing them lets each test
        // compare only the output of its own call.
        ShadowLog.clear();
        return main;
    }

    /** The listener that SDK gave the BR SDK, for answers the stand-in never gives. */
    private static BREventListener brListener() throws Exception {
        // Reads BRSdkApi's private listener field so callbacks can be driven with failed or
        // cancelled states; if the field is renamed, getDeclaredField throws NoSuchFieldException.
        Field field = BRSdkApi.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (BREventListener) field.get(BRSdkApi.getInstance());
    }

    private static List<String> screenshots() {
        // Saved screenshots show up as file: URIs under the SDK tag, so the number of these lines
        // is the number of shots taken.
        return log("SDK").stream().filter(line -> line.startsWith("file:")).collect(Collectors.toList());
    }

    @Test
    public void splashHandsOverToMainActivityAfterTwoSeconds() throws Exception {
        // Uptime is read before launch so the wait below is measured from creation, not from after
        // setup().
        long created = SystemClock.uptimeMillis();
        Activity splash = Launch.launcher();
        // Idling for created + 1999 minus the uptime already spent lands exactly 1 ms before the
        // 2000 ms mark; e.g. if launch took 40 ms, this idles 1959 ms. Nothing may be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // One more millisecond reaches 2000 ms: MainActivity must now be started and the splash
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpGivesLanguageThenProtocolAndInit() throws Exception {
        Launch.start();
        // The language must reach the game before anything else, and the BR SDK must be asked for
        // its protocol before init.
        assertEquals("language = zh-zh", log("Game").get(0));
        assertEquals(List.of("onProtocol", "onInit"), log("BRSdkApi").subList(0, 2));
    }

    @Test
    public void loginSendsExtDataThenResponseAndAFailedLoginNothing() throws Exception {
        MainActivity main = started();
        // Login accepts a null extData.
        SDK.getInstance().login(main, null);
        List<String> messages = log("Game");
        assertEquals(2, messages.size());
        // The first message is "LoginExtData = " followed by JSON; the prefix is cut off before
        // parsing.
        JSONObject ext = new JSONObject(messages.get(0).substring("LoginExtData = ".length()));
        assertEquals("Android", ext.getString("platform"));
        assertEquals(ProtocolKey.VALUE_APPID, ext.getString("appid"));
        // userId in the JSON must be the uid the BR SDK just created for this login, which ties
        // the message to that user.
        assertEquals("onLogin uid " + ext.getString("userId"), log("BRSdkApi").get(0));
        assertFalse(ext.getString("token").isEmpty());
        assertEquals("LoginResponse = true", messages.get(1));

        ShadowLog.clear();
        // A failed login state with no user must send nothing to the game: no extData and no
        // LoginResponse.
        brListener().onLoginFinished(new BRSdkState(BRSdkState.Code.fail), null);
        assertEquals(List.of(), log("Game"));
    }

    @Test
    public void payReachesBrSdkInHundredthsAndABadOrderStartsNone() throws Exception {
        MainActivity main = started();
        SDK.getInstance().pay(main, ORDER);
        // Worked example: money 19.99 becomes 1999 (hundredths) both inside extInfo and as
        // productPrice, and productId is the order's channelId c1, not its priceId.
        String pay = log("BRSdkApi").get(0);
        assertTrue(pay, pay.startsWith("onPay BRSdkPay{extInfo={\"platform\":\"Android\",\"appid\":\"YOUR_APP_ID\","
                + "\"priceId\":\"p1\",\"money\":1999,\"orderId\":\"o1\"}, productId=c1,"));
        assertTrue(pay, pay.contains("productPrice=1999,"));

        ShadowLog.clear();
        // An order missing productDesc, or whose money is not a number, must not reach the BR SDK
        // at all.
        SDK.getInstance().pay(main, ORDER.replace("'productDesc':'60 gold'", "'other':''"));
        SDK.getInstance().pay(main, ORDER.replace("19.99", "six"));
        assertEquals(List.of(), log("BRSdkApi"));
    }

    @Test
    public void roleEventsReachBrSdkWithFixedFields() throws Exception {
        MainActivity main = started();
        // %s takes each event name; gender 1 and balance 50 are given only to show they are not
        // passed on.
        String role = "{'eventType':'Platform2','eventName':'%s','roleId':'r1','roleLevel':'5','roleTypeName':'mage',"
                + "'gender':'1','balance':'50'}";
        for (String name : new String[]{"CreateRole", "LevelUp", "Login"}) {
            SDK.getInstance().syncChannelInfo(main, String.format(role, name));
        }
        List<String> reports = log("BRSdkApi");
        assertEquals(3, reports.size());
        // Game event names map by position to BR events: CreateRole to create, LevelUp to levelUp,
        // Login to online.
        String[] events = {"create", "levelUp", "online"};
        for (int i = 0; i < 3; i++) {
            // Whatever the input, roleName is empty, balance is 0, gender is unknown, and party
            // and reincarnation fields are -1; roleTypeName becomes profession; each .* skips
            // fields this test leaves open.
            assertTrue(reports.get(i), reports.get(i).matches("onUpRole BRSdkRole\\{roleId=r1, roleName=, roleLevel=5, .*"
                    + "balance=0, .*partyId=-1, partyName=-1, .*roleEvent=" + events[i]
                    + ", reincarnation=-1, profession=mage, gender=unknown}"));
        }
    }

    @Test
    public void skippedRoleEventsAndTypesReportNothing() throws Exception {
        MainActivity main = started();
        // UpdaterEvent, SDKLoginSuccess and Logout under Platform2, and Login under Platform1,
        // must all be ignored.
        for (String event : new String[]{"'Platform2','eventName':'UpdaterEvent'", "'Platform2','eventName':'SDKLoginSuccess'",
                "'Platform2','eventName':'Logout'", "'Platform1','eventName':'Login'"}) {
            SDK.getInstance().syncChannelInfo(main, "{'eventType':" + event + ",'roleId':'r1'}");
        }
        assertEquals(List.of(), log("BRSdkApi"));
    }

    @Test
    public void switchAccountLogsOutWithoutBrSdk() throws Exception {
        SDK.getInstance().switchAccount(started(), null);
        // Switching account answers the game like a logout, LoginResponse false then Logout true,
        // without calling the BR SDK; logout below gives the same answers but goes through
        // onLogout.
        assertEquals(List.of("LoginResponse = false", "Logout = true"), log("Game"));
        assertEquals(List.of(), log("BRSdkApi"));
    }

    @Test
    public void logoutGoesThroughBrSdk() throws Exception {
        SDK.getInstance().logout(started(), null);
        assertEquals(List.of("onLogout"), log("BRSdkApi"));
        assertEquals(List.of("LoginResponse = false", "Logout = true"), log("Game"));
    }

    @Test
    public void exitEndsTheGameButFailAndCancelDoNot() throws Exception {
        MainActivity main = started();
        // Fail and cancel exit states leave both the activity and the process alive.
        brListener().onExitFinished(new BRSdkState(BRSdkState.Code.fail));
        brListener().onExitFinished(new BRSdkState(BRSdkState.Code.cancel));
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // exit goes through the BR SDK, whose success answer finishes the activity and kills the
        // process.
        SDK.getInstance().exit(main, null);
        assertEquals(List.of("onExit"), log("BRSdkApi"));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backIsReportedAndDoesNotFinish() throws Exception {
        MainActivity main = started();
        // Back reaches the game as Back = true, and the activity stays because MainActivity skips
        // super.
        main.onBackPressed();
        assertEquals(List.of("Back = true"), log("Game"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void languageIsSavedOnlyAfterStartUp() throws Exception {
        Field prefs = SDK.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        // Clearing SDK's private sharedPreferences field makes the first changeLanguage run as if
        // start-up had not happened, whatever the shared instance held.
        prefs.set(SDK.getInstance(), null);
        // Before start-up the language is dropped, not kept to save later: after start the file
        // has no Language key.
        SDK.getInstance().changeLanguage("en");
        SharedPreferences saved = Launch.start().getSharedPreferences(ProtocolKey.PrefsFile, Activity.MODE_PRIVATE);
        assertFalse(saved.contains("Language"));

        // After start-up the same call writes Language to ProtocolKey.PrefsFile at once.
        SDK.getInstance().changeLanguage("en");
        assertEquals("en", saved.getString("Language", null));
    }

    @Test
    public void shareSavesAScreenshotOfTheActivityOnlyWithText() throws Exception {
        MainActivity main = started();
        // The permission is granted up front so this test covers only the shareText rule.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        File folder = new File(Environment.getExternalStorageDirectory(), "gameImage");
        // Without shareText nothing is shot, and the gameImage folder is not even created.
        SDK.getInstance().openShare(main, "{}");
        assertFalse(folder.exists());

        SDK.getInstance().openShare(main, "{'shareText':'look'}");
        // The URI from the log leads to a file directly inside gameImage whose size equals the
        // decor view's, so the whole window was drawn.
        File file = new File(Uri.parse(screenshots().get(0)).getPath());
        assertEquals(folder, file.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        assertEquals(main.getWindow().getDecorView().getWidth(), image.getWidth());
        assertEquals(main.getWindow().getDecorView().getHeight(), image.getHeight());
    }

    @Test
    public void shareAsksForPermissionAndShootsOnlyWhenGranted() throws Exception {
        MainActivity main = started();
        SDK.getInstance().openShare(main, "{'shareText':'look'}");
        // Without the permission, share asks for WRITE under WRITE_REQUEST instead of shooting.
        assertEquals(WRITE_REQUEST, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(List.of(WRITE), List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // A denied answer, routed through MainActivity as Android would, takes no screenshot; the
        // granted answer after it takes exactly one.
        main.onRequestPermissionsResult(WRITE_REQUEST, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(), screenshots());

        main.onRequestPermissionsResult(WRITE_REQUEST, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screenshots().size());

    }

    @Test
    public void resultsReachBrSdkUnchanged() throws Exception {
        MainActivity main = started();
        // Values reach BRSdkApi unchanged: RESULT_OK logs as -1 and PERMISSION_GRANTED as 0.
        main.onActivityResult(7, Activity.RESULT_OK, new Intent("done"));
        main.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("onActivityResult 7 -1 Intent { act=done }", "onRequestPermissionsResult 8 [p] [0]"),
                log("BRSdkApi"));
    }

    @Test
    public void refusedProtocolEndsTheGame() throws Exception {
        MainActivity main = started();
        // A failed protocol state shows the toast text checked below, finishes the activity and
        // kills the process.
        brListener().onProtocolEnd(new BRSdkState(BRSdkState.Code.fail));
        assertEquals("自动退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
