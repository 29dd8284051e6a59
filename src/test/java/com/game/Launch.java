/*
 * Drives the app under Robolectric the way the home screen would: resolve the launch intent, build
 * the splash, advance the main looper past the splash delay, then build whichever activity the
 * splash asked for. open() is the single place that turns an intent into a running activity.
 * SDKTest reuses launcher() and start(), so every test begins from the same start-up.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The program's start: does the host's part, as Android would, and prints the log.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Starts the manifest's launcher activity from the package's launch intent. */
    static Activity launcher() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the manifest's launcher activity; with none it returns
        // null, and open then fails on getComponent.
        return open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
    }

    /** Starts the launcher, lets the 2 s splash pass and starts the activity that it asked for. */
    static MainActivity start() throws ClassNotFoundException {
        Activity splash = launcher();
        // idleFor moves the main looper's clock 2 s ahead and runs what fell due, including the
        // splash's delayed start; without it no activity would be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (MainActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // laid out when returned, which the screenshot size checks depend on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws ClassNotFoundException {
        ShadowLog.stream = System.out;
        start();
    }
}
