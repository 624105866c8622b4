/*
 * Drives the launch screens under Robolectric. On a fresh install, the start screen's privacy link
 * opens the policy page in a browser, and its start button records a login and hands over to the
 * main screen. With a login already stored, the start screen goes straight to the splash, which
 * moves on to the main screen after a delay. The main screen's two buttons open the app list and
 * the system info screen.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selberio.mobilerepair.utility.PersistentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1 to 3: first launch, later launches through the splash, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchShowsStartAndRecordsTheLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Selberio", Host.text(start, R.id.dev_view));
        assertEquals("Version 1.0", Host.text(start, R.id.textVer));

        start.findViewById(R.id.Privacy).performClick();
        // Takes the privacy intent off Robolectric's queue of started activities, so it is not
        // mistaken for the screen the start button opens next.
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(app.getString(R.string.uag_policy_link)), privacy.getData());

        start.findViewById(R.id.btn_start).performClick();
        assertTrue(PersistentUser.isLogged(app));
        assertEquals(MainActivity.class.getName(), Host.startedScreen(start));
        // The start screen finishes itself after handing over, so Back does not return to it.
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterLaunchGoesThroughTheSplashToTheMainScreen() {
        // Robolectric gives each test a fresh application, so without this stored login the start
        // screen would show itself again as in the first test.
        PersistentUser.setLogin(app);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoadingActivity.class.getName(), Host.startedScreen(start));

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("Version 1.0", Host.text(loading, R.id.textVer));
        // Runs every main-looper task due within 4.5 seconds, so the assert below holds only if
        // the splash schedules its hand-over within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), Host.startedScreen(loading));
    }

    @Test
    public void mainScreenLeadsToTheAppListAndSystemInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_app_list).performClick();
        assertEquals(ListApplicationActivity.class.getName(), Host.startedScreen(main));
        main.findViewById(R.id.btn_system_info).performClick();
        assertEquals(SystemInfoActivity.class.getName(), Host.startedScreen(main));
    }
}
