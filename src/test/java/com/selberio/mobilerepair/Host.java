/*
 * Static helpers shared by the Robolectric tests. They register fake installed packages with the
 * shadow package manager. They hand a real service instance's binder to any activity that binds
 * that service class. They run the main looper until a background condition holds, and they record
 * or read a TextView's text. All state they touch lives in Robolectric's shadows of the test
 * application.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part in the tests: apps that the package manager knows, the app's own services
 * handed over on bind, and the main looper run while background tasks work.
 */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An installed app at version 2.0 with an icon; with sizes (code, data, cache), the package
     * manager answers its size query.
     */
    static PackageInfo install(String packageName, String label, boolean system, long... sizes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is set for every app; FLAG_SYSTEM is added only when system is true, and
        // the app list screens leave such apps out.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        // Every installed app gets a green icon, so screens that load app icons find one.
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        // Without sizes the package is installed plainly. With sizes, indexes 0, 1 and 2 are read
        // as code, data and cache, so fewer than three values throw
        // ArrayIndexOutOfBoundsException.
        if (sizes.length == 0) {
            shadowOf(app().getPackageManager()).installPackage(info);
        } else {
            PackageStats stats = new PackageStats(packageName);
            stats.codeSize = sizes[0];
            stats.dataSize = sizes[1];
            stats.cacheSize = sizes[2];
            // Adding the package with its stats lets the shadow package manager answer size
            // queries for it.
            shadowOf(app().getPackageManager()).addPackage(info, stats);
        }
        // The info is returned so a caller can set further fields on it.
        return info;
    }

    static void bindService(Class<? extends Service> service) {
        // The service is created directly, and its binder from onBind(null) is registered for an
        // intent naming that class, so a later bindService for it receives this binder.
        Service created = Robolectric.buildService(service).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), service),
                new ComponentName(app(), service), created.onBind(null));
    }

    /** Runs the main looper, its clock going on, while background tasks work, until done. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A 20-second wall-clock limit: past it the assertion fails the test instead of letting it
        // hang.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves looper time on by 100 ms so posted and delayed UI work runs, then
            // sleeps 5 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Every text that a TextView is given from now on. */
    static List<String> recordTexts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        // Texts are taken from afterTextChanged, so only changes after this call are captured, in
        // the order they happen.
        onText(activity, id, texts::add);
        return texts;
    }

    static void onText(Activity activity, int id, Consumer<String> action) {
        ((TextView) activity.findViewById(id)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                action.accept(s.toString());
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String startedScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; with none started it returns null, and getComponent then throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
