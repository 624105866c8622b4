package com.selberio.mobilerepair.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.selberio.mobilerepair.model.CacheListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Bound service that scans the installed apps' cache sizes and asks the system to free them.
 */
public class CleanerService extends Service {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max, int cleaningSize);

        void onScanCompleted(Context context, List<CacheListItem> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    private final CleanerServiceBinder mBinder = new CleanerServiceBinder();
    private OnActionListener mOnActionListener;
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    private long mCacheSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    /**
     * The total cache size that the last scan found.
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    public void scanCache() {
        mIsScanning = true;
        new TaskScan().execute();
    }

    public void cleanCache() {
        mIsCleaning = true;
        new TaskClean().execute();
    }

    /**
     * Asks the package manager for a package's sizes and waits for its answer, so it must not run
     * on the main thread. The method is hidden from apps, so it is reached by reflection, as on a
     * device. A package it has no sizes for gets zero sizes.
     */
    public static PackageStats getPackageStats(PackageManager packageManager, String packageName) {
        final PackageStats[] stats = {new PackageStats(packageName)};
        final CountDownLatch answered = new CountDownLatch(1);
        try {
            packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            if (succeeded) {
                                stats[0] = pStats;
                            }
                            answered.countDown();
                        }
                    });
            answered.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stats[0];
    }

    /**
     * Progress carries the count scanned, the number of apps and the cache size of the app just
     * scanned; the apps that hold cache go to onScanCompleted.
     */
    private class TaskScan extends AsyncTask<Void, Integer, List<CacheListItem>> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(CleanerService.this);
            }
        }

        @Override
        protected List<CacheListItem> doInBackground(Void... params) {
            mCacheSize = 0;
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            List<CacheListItem> apps = new ArrayList<CacheListItem>();
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo app = packages.get(i);
                long cacheSize = getPackageStats(packageManager, app.packageName).cacheSize;
                if (cacheSize > 0) {
                    apps.add(new CacheListItem(app.packageName, app.loadLabel(packageManager).toString(), cacheSize));
                    mCacheSize += cacheSize;
                }
                publishProgress(i + 1, packages.size(), (int) cacheSize);
            }
            return apps;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(CleanerService.this, values[0], values[1], values[2]);
            }
        }

        @Override
        protected void onPostExecute(List<CacheListItem> result) {
            mIsScanning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(CleanerService.this, result);
            }
        }
    }

    /**
     * Asks the system to free as much storage as it can, which it does by deleting the apps'
     * caches; the size cleaned is the size that the scan found. The method is hidden from apps,
     * so it is reached by reflection. Its observer may be null, and no answer is awaited.
     */
    private class TaskClean extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(CleanerService.this);
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            PackageManager packageManager = getPackageManager();
            try {
                packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                        .invoke(packageManager, Long.MAX_VALUE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mCacheSize;
        }

        @Override
        protected void onPostExecute(Long cleaned) {
            mCacheSize = 0;
            mIsCleaning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(CleanerService.this, cleaned);
            }
        }
    }
}
