package com.selberio.mobilerepair;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selberio.mobilerepair.db.SQLite;
import com.selberio.mobilerepair.db.SQLiteData;
import com.selberio.mobilerepair.service.CleanerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each user-installed app's code, data and cache size and its update state in the SQLite
 * table, then opens ListCheckCacheActivity to list them.
 */
public class ScanCacheActivity extends AppCompatActivity {
    TextView textSelected;
    ProgressBar aProgress_bar;
    SQLite dbUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_cache);

        textSelected = findViewById(R.id.textSelected);
        aProgress_bar = findViewById(R.id.aProgress_bar);
        aProgress_bar.setMax(100);

        dbUpdate = new SQLite(this);
        new TaskScan().execute();
    }

    /**
     * The sizes come from the package manager's answer, so the scan runs off the main thread.
     * Progress carries the count stored and the number of apps.
     */
    private class TaskScan extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            PackageManager manager = getPackageManager();
            // The same apps that ListApplicationActivity lists: not system apps, with a label.
            List<PackageInfo> apps = new ArrayList<PackageInfo>();
            for (PackageInfo pi : manager.getInstalledPackages(0)) {
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && pi.applicationInfo.loadLabel(manager).length() > 0) {
                    apps.add(pi);
                }
            }

            dbUpdate.clearDatabase();
            for (int i = 0; i < apps.size(); i++) {
                PackageInfo pi = apps.get(i);
                PackageStats stats = CleanerService.getPackageStats(manager, pi.packageName);
                SQLiteData data = new SQLiteData();
                data.setNameApp(pi.packageName);
                data.setCodeSize(Formatter.formatFileSize(ScanCacheActivity.this, stats.codeSize));
                data.setDataSize(Formatter.formatFileSize(ScanCacheActivity.this, stats.dataSize));
                data.setCacheSize(Formatter.formatFileSize(ScanCacheActivity.this, stats.cacheSize));
                // Updated since it was first installed: a newer version than the first one.
                data.setCheckUpdate(pi.lastUpdateTime > pi.firstInstallTime ? "Update" : "No Update");
                dbUpdate.addApp(data);
                publishProgress(i + 1, apps.size());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            textSelected.setText(getString(R.string.scanning_m_of_n, values[0], values[1]));
            aProgress_bar.setProgress(values[0] * 100 / values[1]);
        }

        @Override
        protected void onPostExecute(Void result) {
            startActivity(new Intent(ScanCacheActivity.this, ListCheckCacheActivity.class));
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ScanCacheActivity.this, ListApplicationActivity.class));
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
