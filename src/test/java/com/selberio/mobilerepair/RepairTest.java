/*
 * Robolectric tests of the two repair screens and the widgets they use. Each repair test installs
 * fake apps and binds the real CoreService or CleanerService through Host. It then builds the
 * activity and runs the main looper while the background scan works. After that it checks the
 * texts the screen showed, what it ended and which screen it started next. Further tests drive the
 * progress colours directly, close both screens to check that their pulse stops and the cleaner's
 * binding is released, and test CounterView and StorageUtil on their own.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selberio.mobilerepair.model.StorageSize;
import com.selberio.mobilerepair.service.CleanerService;
import com.selberio.mobilerepair.service.CoreService;
import com.selberio.mobilerepair.utility.StorageUtil;
import com.selberio.mobilerepair.widget.textcounter.CounterView;
import com.selberio.mobilerepair.widget.textcounter.formatters.DecimalFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/** Jobs 5 and 6: system repair, then file-system repair, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * Used to set the fake running processes and to read back which package was ended.
     */
    private final ActivityManager activityManager = Host.app().getSystemService(ActivityManager.class);

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        // The process's package is the name before any colon, so "com.example.radio:player"
        // belongs to com.example.radio.
        return new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name.split(":")[0]});
    }

    @Test
    public void systemRepairEndsTheUserAppsProcessesAndGoesOn() throws InterruptedException {
        Host.install("com.android.systemui", "System UI", true);
        Host.install("com.example.radio", "Radio", false);
        Host.install("com.example.notes", "Notes", false);
        // Ended from the end of the list: the system's process would be ended last.
        shadowOf(activityManager).setProcesses(Arrays.asList(process("com.android.systemui", 11),
                process("com.example.radio:player", 12), process("com.example.notes", 13)));
        // The service is registered before the screen is built, so the screen's bindService finds
        // it.
        Host.bindService(CoreService.class);

        // Only create runs here, so the text recorder is attached before start and resume set the
        // scan going.
        ActivityController<SystemRepairActivity> screen = Robolectric.buildActivity(SystemRepairActivity.class).create();
        List<String> seen = Host.recordTexts(screen.get(), R.id.textSelected);
        SystemRepairActivity repair = screen.start().postCreate(null).resume().visible().get();
        // Ended, then on to the next screen.
        Host.runUntil(() -> repair.mAppProcessInfos.isEmpty() && shadowOf(repair).peekNextStartedActivity() != null);
        // With three processes, 2 of 3 is 66.67, shown as 66%, so the percent is rounded down.
        assertTrue(seen.toString(), seen.contains("Scanning 2 of 3 (66%)"));
        // The counter's final text is in DecimalFormatter's two-decimal form.
        assertEquals("0.00", Host.text(repair, R.id.textCounter));
        // Going from the end of the list, notes is ended before radio and the system app is not
        // ended, so radio is the last package recorded.
        assertEquals("com.example.radio", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(View.VISIBLE, repair.findViewById(R.id.lyt_succeed).getVisibility());
        assertEquals(FileSystemRepairActivity.class.getName(), Host.startedScreen(repair));
    }

    @Test
    public void fileSystemRepairCleansTheCachesAndEndsOnTheListOfApps() throws InterruptedException {
        Host.install("com.example.notes", "Notes", false, 4096, 8192, 1L << 20);
        // Cache sizes of 1 MB and 512 KB add up to 1.5 MB, which the counter and suffix are
        // expected to show.
        Host.install("com.example.radio", "Radio", false, 4096, 8192, 512L << 10);
        Host.bindService(CleanerService.class);

        ActivityController<FileSystemRepairActivity> screen = Robolectric.buildActivity(FileSystemRepairActivity.class).create();
        List<String> seen = Host.recordTexts(screen.get(), R.id.textSelected);
        List<String> found = new ArrayList<>();
        // When the text reaches "Finished", the scanned names are copied before cleaning empties
        // the list.
        Host.onText(screen.get(), R.id.textSelected, text -> {
            if (text.equals("Finished")) {
                screen.get().mCacheListItem.forEach(item -> found.add(item.getApplicationName()));
            }
        });
        FileSystemRepairActivity repair = screen.start().postCreate(null).resume().visible().get();
        // Scanned, cleaned (the list empties), then on to the success screen.
        Host.runUntil(() -> repair.mCleanerService != null && !repair.mCleanerService.isCleaning()
                && repair.mCacheListItem.isEmpty() && shadowOf(repair).peekNextStartedActivity() != null);
        assertTrue(seen.toString(), seen.stream().anyMatch(text -> text.startsWith("Scanning 1 of ")));
        // 1.5 MB is 1572864 bytes: /1024 gives 1536, which is still 1024 or more, and /1024 again
        // gives 1.5 with the MB suffix.
        assertEquals("1.5", Host.text(repair, R.id.textCounter));
        assertEquals("MB", Host.text(repair, R.id.sufix));
        assertEquals(Arrays.asList("Notes", "Radio"), found);
        assertEquals(View.VISIBLE, repair.findViewById(R.id.lyt_succeed).getVisibility());
        assertEquals(SuccessActivity.class.getName(), Host.startedScreen(repair));
        // SuccessActivity is built without the started intent; its list button must lead to
        // ListSuccessActivity.
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_list_success).performClick();
        assertEquals(ListSuccessActivity.class.getName(), Host.startedScreen(success));
        ListSuccessActivity apps = Robolectric.buildActivity(ListSuccessActivity.class).setup().get();
        assertTrue(apps.listPacks.containsAll(Arrays.asList("com.example.notes", "com.example.radio")));
    }

    @Test
    public void eachProgressBandFromElevenPercentOnHasItsOwnColour() throws InterruptedException {
        Host.bindService(CoreService.class);
        Host.bindService(CleanerService.class);
        // No running processes, so the system repair has nothing to end and can finish quickly.
        shadowOf(activityManager).setProcesses(new ArrayList<>());
        SystemRepairActivity repair = Robolectric.buildActivity(SystemRepairActivity.class).setup().get();
        FileSystemRepairActivity fileRepair = Robolectric.buildActivity(FileSystemRepairActivity.class).setup().get();
        // Both scans done, so that no later colour comes from them.
        Host.runUntil(() -> repair.findViewById(R.id.lyt_succeed).getVisibility() == View.VISIBLE
                && fileRepair.findViewById(R.id.lyt_succeed).getVisibility() == View.VISIBLE);

        // Progress is given as a percent out of 100 straight to the listener method, without a
        // running scan.
        assertBands(repair, R.id.header_memory, percent -> repair.onScanProgressUpdated(repair, percent, 100, 0));
        assertBands(fileRepair, R.id.header_junk, percent -> fileRepair.onScanProgressUpdated(fileRepair, percent, 100, 0));
    }

    @Test
    public void closedRepairScreensStopPulsingAndLetTheirServiceGo() throws InterruptedException {
        Host.bindService(CoreService.class);
        Host.bindService(CleanerService.class);
        shadowOf(activityManager).setProcesses(new ArrayList<>());
        ActivityController<SystemRepairActivity> repair = Robolectric.buildActivity(SystemRepairActivity.class).setup();
        ActivityController<FileSystemRepairActivity> fileRepair = Robolectric.buildActivity(FileSystemRepairActivity.class).setup();
        Host.runUntil(() -> repair.get().findViewById(R.id.lyt_succeed).getVisibility() == View.VISIBLE
                && fileRepair.get().findViewById(R.id.lyt_succeed).getVisibility() == View.VISIBLE);

        // Counting connections before and after shows that destroying the file repair screen
        // unbinds exactly one service.
        int bound = shadowOf(Host.app()).getBoundServiceConnections().size();
        fileRepair.pause().stop().destroy();
        assertEquals(bound - 1, shadowOf(Host.app()).getBoundServiceConnections().size());
        repair.pause().stop().destroy();
        View circle = repair.get().findViewById(R.id.home_cicle_border);
        View fileCircle = fileRepair.get().findViewById(R.id.home_cicle_border);
        // Both alphas are taken after both screens are destroyed; 500 ms of looper time must leave
        // them unchanged, so no pulse animation is still running.
        float alpha = circle.getAlpha();
        float fileAlpha = fileCircle.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(alpha, circle.getAlpha(), 0f);
        assertEquals(fileAlpha, fileCircle.getAlpha(), 0f);
    }

    private static void assertBands(Activity activity, int header, IntConsumer progress) {
        // Bands 1 to 9 cover 11-20% up to 91-99%, and band b expects colour
        // background_progress_(11 - b); for example, 45% is in band 4 and uses
        // background_progress_7.
        for (int band = 1; band <= 9; band++) {
            int colour = activity.getColor(activity.getResources().getIdentifier(
                    "background_progress_" + (11 - band), "color", activity.getPackageName()));
            // Each band is checked at its lower and upper edge, b*10+1 and b*10+10, except band 9,
            // whose upper edge is tested at 99.
            for (int percent : new int[]{band * 10 + 1, band == 9 ? 99 : band * 10 + 10}) {
                progress.accept(percent);
                assertEquals(percent + "%", colour, ((ColorDrawable) activity.findViewById(header).getBackground()).getColor());
                // The header and the progress bar's background must carry the same colour.
                assertEquals(percent + "%", colour, ((ColorDrawable) activity.findViewById(R.id.back_bar).getBackground()).getColor());
            }
        }
    }

    @Test
    public void counterCountsByItsIncrementToTheEndValue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CounterView counter = new CounterView(activity, null);
        // Giving it the textCounter id lets recordTexts find it among the activity's views.
        counter.setId(R.id.textCounter);
        activity.addContentView(counter, new ViewGroup.LayoutParams(100, 100));
        List<String> shown = Host.recordTexts(activity, R.id.textCounter);
        // As the system repair sets it up.
        counter.setAutoFormat(false);
        counter.setFormatter(new DecimalFormatter());
        counter.setAutoStart(false);
        counter.setIncrement(5f);
        counter.setTimeInterval(50);
        counter.setStartValue(0);
        counter.setEndValue(12);
        // With auto start off, setting the end value shows nothing yet.
        assertTrue(shown.isEmpty());
        counter.start();
        // Ticks at 0, 50, 100 and 150 ms show 0, 5 and 10; then 15 has passed the end value, so 12
        // is shown and the count stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("0.00", "5.00", "10.00", "12.00"), shown);
    }

    @Test
    public void sizesTakeTheLargestUnitThatKeepsTheValueAtOneOrMore() {
        // Values under 1024 stay in bytes, including 0 and 1023, and 1024 becomes exactly 1 KB.
        assertSize(0, 0f, "B");
        assertSize(1023, 1023f, "B");
        assertSize(1024, 1f, "KB");
        assertSize(1536, 1.5f, "KB");
        assertSize(5L << 20, 5f, "MB");
        assertSize(3L << 30, 3f, "GB");
        // GB is the last unit, so 2048 GB is not divided any further.
        assertSize(2048L << 30, 2048f, "GB");
    }

    private static void assertSize(long bytes, float value, String suffix) {
        StorageSize size = StorageUtil.convertStorageSize(bytes);
        assertEquals(value, size.value, 0.001f);
        assertEquals(suffix, size.suffix);
    }
}
