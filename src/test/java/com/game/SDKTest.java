package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Each job run from the program's start, as Launch starts it. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void splashHandsOverToMainActivityAfterTwoSeconds() throws Exception {
        long created = SystemClock.uptimeMillis();
        Activity splash = Launch.launcher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpGivesLanguageThenProtocolAndInit() throws Exception {
        Launch.start();
        assertEquals("language = zh-zh", log("Game").get(0));
        assertEquals(List.of("onProtocol", "onInit"), log("BRSdkApi").subList(0, 2));
    }
}
