/*
 * Robolectric tests of the installed-app screens. Fake packages are registered through Host, then
 * the list activity is built. Its adapter rows, click handlers and started intents are checked in
 * the order a user would go through them: list, then detail page, then system settings, then the
 * scan dialog. The second test removes a package after the list was filled, to show what a row
 * falls back to.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the list of user apps, an app's page, and the scan dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void listsUserAppsOpensAnAppsPageAndOffersBothScans() {
        Host.install("com.example.notes", "Notes", false);
        Host.install("com.example.radio", "Radio", false);
        // This is the only package flagged as system; the list is expected to leave it out and
        // keep both user apps.
        Host.install("com.android.systemui", "System UI", true);
        ListApplicationActivity list = Robolectric.buildActivity(ListApplicationActivity.class).setup().get();
        assertTrue(list.listPk.contains("com.example.notes") && list.listPk.contains("com.example.radio"));
        assertFalse(list.listPk.contains("com.android.systemui"));

        ListView listView = list.findViewById(R.id.placelist);
        int notes = list.listPk.indexOf("com.example.notes");
        // getView is called directly with no convertView, so a new row is inflated for the notes
        // position.
        View row = listView.getAdapter().getView(notes, null, listView);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // The list row shows the version as "Version." plus versionName, while the detail page
        // below shows "Version 2.0".
        assertEquals("Version.2.0", ((TextView) row.findViewById(R.id.txtVersion)).getText().toString());

        // The click position is the app's index in listPk, so the started intent should open the
        // notes app's page.
        listView.performItemClick(row, notes, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        AppClearActivity page = Robolectric.buildActivity(AppClearActivity.class, detail).setup().get();
        assertEquals("Notes", Host.text(page, R.id.txtName));
        assertEquals("Version 2.0", Host.text(page, R.id.txtVersion));
        page.findViewById(R.id.btn_app_info).performClick();
        Intent appInfo = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
        // App info opens the system's application details screen, addressed by a package: URI for
        // that app.
        assertEquals(Uri.parse("package:com.example.notes"), appInfo.getData());

        list.findViewById(R.id.btn_scan_repair).performClick();
        // The scan button shows a dialog whose two choices each start a different screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rp_scan).performClick();
        assertEquals(SystemRepairActivity.class.getName(), Host.startedScreen(list));
        dialog.findViewById(R.id.cc_scan).performClick();
        // startedScreen removes each intent it reads, so this second check sees the cache scan and
        // not the repair screen again.
        assertEquals(ScanCacheActivity.class.getName(), Host.startedScreen(list));
    }

    @Test
    public void anAppRemovedWhileListedShowsByItsPackageName() {
        Host.install("com.example.notes", "Notes", false);
        Host.install("com.example.radio", "Radio", false);
        ListApplicationActivity list = Robolectric.buildActivity(ListApplicationActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.placelist);
        View row = listView.getAdapter().getView(list.listPk.indexOf("com.example.notes"), null, listView);
        // Radio is removed after listPk was filled, so its position still exists in the adapter.
        shadowOf(list.getPackageManager()).removePackage("com.example.radio");
        // The notes row is passed as convertView and reused, so the checks below also show that
        // its old text was replaced.
        listView.getAdapter().getView(list.listPk.indexOf("com.example.radio"), row, listView);
        assertEquals("com.example.radio", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // With no package info left, the name falls back to the package name and the version text
        // is empty.
        assertEquals("", ((TextView) row.findViewById(R.id.txtVersion)).getText().toString());
    }
}
