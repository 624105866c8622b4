/*
 * Robolectric tests of the cache scan and the SQLite table it fills. The first test installs apps
 * with known code, data and cache sizes. It lets ScanCacheActivity work in the background until it
 * starts the list screen, then reads the stored rows back, builds the list and opens one app's
 * page from it. The other tests check a stored row whose app is no longer installed, and the
 * table's add, update, select, delete and clear operations, including how ids and order behave.
 */
package com.selberio.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selberio.mobilerepair.db.SQLite;
import com.selberio.mobilerepair.db.SQLiteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 7: the cache scan into SQLite, its list, one app's figures; and the table's operations. */
@RunWith(RobolectricTestRunner.class)
public class CacheScanTest {

    @Test
    public void scanStoresEachUserAppsSizesAndUpdateStateThenListsThem() throws InterruptedException {
        // Only notes is given a lastUpdateTime, and only notes is expected to be stored as
        // "Update", with radio as "No Update".
        Host.install("com.example.notes", "Notes", false, 4096, 8192, 1L << 20).lastUpdateTime = 5000;
        Host.install("com.example.radio", "Radio", false, 2048, 1024, 512);
        // The system app also answers a size query, so its absence from the table cannot come from
        // a missing size answer.
        Host.install("com.android.systemui", "System UI", true, 1, 1, 1);

        ScanCacheActivity scan = Robolectric.buildActivity(ScanCacheActivity.class).setup().get();
        // The scan runs off the main thread; runUntil keeps the looper going until the scan has
        // started the next activity.
        Host.runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(ListCheckCacheActivity.class.getName(), Host.startedScreen(scan));

        Map<String, SQLiteData> rows = new HashMap<>();
        // Rows are keyed by package name for lookup; a repeated name would keep only the later
        // row.
        for (SQLiteData row : new SQLite(scan).getAllitems()) {
            rows.put(row.getNameApp(), row);
        }
        // If the system app slips in, the failure message lists every stored name.
        assertTrue(rows.keySet().toString(), !rows.containsKey("com.android.systemui"));
        SQLiteData notes = rows.get("com.example.notes");
        // Sizes are stored as text from Android's Formatter, so the expected strings are built the
        // same way with the same context.
        assertEquals(Formatter.formatFileSize(scan, 4096), notes.getCodeSize());
        assertEquals(Formatter.formatFileSize(scan, 8192), notes.getDataSize());
        assertEquals(Formatter.formatFileSize(scan, 1L << 20), notes.getCacheSize());
        assertEquals("Update", notes.getCheckUpdate());
        assertEquals("No Update", rows.get("com.example.radio").getCheckUpdate());

        ListCheckCacheActivity list = Robolectric.buildActivity(ListCheckCacheActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.placelist);
        int radio = list.nameApp.indexOf("com.example.radio");
        int notesRow = list.nameApp.indexOf("com.example.notes");
        // The list turns the stored "No Update" into "Latest version" and "Update" into "New
        // version".
        assertEquals("Latest version", updateText(listView, radio));
        assertEquals("New version", updateText(listView, notesRow));

        // The click passes a null view, so the screen opened depends only on the position.
        listView.performItemClick(null, notesRow, 0);
        Intent figures = shadowOf(list).getNextStartedActivity();
        AppCheckCacheActivity app = Robolectric.buildActivity(AppCheckCacheActivity.class, figures).setup().get();
        assertEquals("Notes", Host.text(app, R.id.txtName));
        // The app's page prefixes the stored cache text with "Cache Size : ", here the formatted
        // form of 1 MiB.
        assertEquals("Cache Size : " + Formatter.formatFileSize(scan, 1L << 20), Host.text(app, R.id.txtCacheSize));
        assertEquals("New version", Host.text(app, R.id.btn_update));
    }

    @Test
    public void aStoredAppThatIsGoneShowsByItsPackageName() {
        // Only name and cache size are set, and no package with that name is installed.
        new SQLite(Host.app()).addApp(row("com.example.gone", "1 MB"));
        ListCheckCacheActivity list = Robolectric.buildActivity(ListCheckCacheActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.placelist);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("com.example.gone", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txtVersion)).getText().toString());
    }

    private static String updateText(ListView listView, int position) {
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.btn_update)).getText().toString();
    }

    private static SQLiteData row(String name, String cache) {
        SQLiteData data = new SQLiteData();
        data.setNameApp(name);
        data.setCacheSize(cache);
        return data;
    }

    @Test
    public void tableAddsUpdatesSelectsDeletesAndClears() {
        SQLite db = new SQLite(Host.app());
        db.addApp(row("com.example.notes", "1 MB"));
        db.addApp(row("com.example.radio", "2 MB"));
        // A second row with an existing name is added, not merged, so the count becomes 3.
        db.addApp(row("com.example.notes", "3 MB"));
        assertEquals(3, db.number());

        // Newest first, with ids in insertion order.
        List<SQLiteData> all = db.getAllitems();
        assertEquals("3 MB", all.get(0).getCacheSize());
        // Ids start at 1 and rise with each insert, so the third insert has id 3 and is listed
        // first.
        assertEquals(3, all.get(0).getId());
        assertEquals("com.example.radio", all.get(1).getNameApp());

        // By name: every row of that name.
        assertEquals(2, db.getselectedTitle("com.example.notes").size());
        // The update is expected to touch both notes rows, reported as a count of 2, while "1" is
        // passed as its second argument.
        assertEquals(2, db.updateApp(row("com.example.notes", "4 MB"), "1"));
        assertEquals("4 MB", db.getselectedTitle("com.example.notes").get(1).getCacheSize());

        // deleteitem takes an id; 2 is the radio row, which leaves ids 1 and 3, and getAllno
        // returns them as strings.
        db.deleteitem(2);
        assertEquals(0, db.getselectedTitle("com.example.radio").size());
        assertEquals(List.of("1", "3"), db.getAllno());

        // After clearing, ids start at 1 again for the next insert.
        db.clearDatabase();
        assertEquals(0, db.number());
        db.addApp(row("com.example.radio", "5 MB"));
        assertEquals(1, db.getAllitems().get(0).getId());
    }
}
