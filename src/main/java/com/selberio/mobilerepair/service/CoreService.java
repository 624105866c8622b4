/*
 * Lists the running processes for a caller that binds to it, and ends the background processes of
 * a package. scanRunProcess() builds the list off the main thread. The optional listener hears of
 * the start, of each process with its position and memory, and then gets the whole list, all three
 * on the main thread. Each process becomes an AppProcessInfo by looking up its package and asking
 * for its memory. The system services are fetched in onCreate, so the scan and
 * killBackgroundProcesses depend on the service having been created.
 */
package com.selberio.mobilerepair.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;

import com.selberio.mobilerepair.bean.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that scans the running processes and ends the background ones of a package.
 */
public class CoreService extends Service {

    /**
     * The clean callbacks are declared, but this class calls only the three scan callbacks.
     */
    public interface OnPeocessActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max, int memory);

        void onScanCompleted(Context context, List<AppProcessInfo> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Local binder: a client in the same process gets the service object itself and calls its
     * methods directly.
     */
    public class ProcessServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    private final ProcessServiceBinder mBinder = new ProcessServiceBinder();
    private OnPeocessActionListener mOnActionListener;
    private ActivityManager mActivityManager;
    private PackageManager mPackageManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = getPackageManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnPeocessActionListener listener) {
        mOnActionListener = listener;
    }

    public void scanRunProcess() {
        new TaskScan().execute();
    }

    /**
     * Ends the background processes of the package that a process belongs to; a process name such
     * as "pkg:remote" belongs to "pkg".
     */
    public void killBackgroundProcesses(String processName) {
        // For "pkg:remote" the call gets "pkg"; a name with no colon is passed whole.
        mActivityManager.killBackgroundProcesses(processName.split(":")[0]);
    }

    /**
     * Progress carries the index and the memory of each process scanned; the list goes to
     * onScanCompleted.
     */
    private class TaskScan extends AsyncTask<Void, Integer, List<AppProcessInfo>> {
        /**
         * Process count for the current run, set in doInBackground and passed as the maximum in
         * every progress update.
         */
        private int mMax;

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(CoreService.this);
            }
        }

        @Override
        protected List<AppProcessInfo> doInBackground(Void... params) {
            List<AppProcessInfo> list = new ArrayList<AppProcessInfo>();
            // The system answers null when no process runs.
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            mMax = processes == null ? 0 : processes.size();
            for (int i = 0; i < mMax; i++) {
                AppProcessInfo info = toAppProcessInfo(processes.get(i));
                list.add(info);
                // The memory is in bytes and is cast to int because publishProgress takes
                // integers.
                publishProgress(i + 1, (int) info.memory);
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(CoreService.this, values[0], mMax, values[1]);
            }
        }

        @Override
        protected void onPostExecute(List<AppProcessInfo> result) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(CoreService.this, result);
            }
        }
    }

    /**
     * A process whose package the package manager does not know is taken as the system's, and
     * keeps its process name as its name.
     */
    private AppProcessInfo toAppProcessInfo(ActivityManager.RunningAppProcessInfo process) {
        AppProcessInfo info = new AppProcessInfo();
        info.processName = process.processName;
        info.appName = process.processName;
        // Starts as a system process named after the process; both values are replaced only if the
        // package lookup succeeds.
        info.isSystem = true;
        try {
            ApplicationInfo appInfo = mPackageManager.getApplicationInfo(process.processName.split(":")[0], 0);
            info.appName = appInfo.loadLabel(mPackageManager).toString();
            info.isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set after the lookup, so a process whose package is unknown stays unchecked.
        info.checked = !info.isSystem;

        Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{process.pid});
        if (memoryInfo != null && memoryInfo.length > 0) {
            // getTotalPss is in kilobytes, so 2048 becomes 2,097,152 bytes; with no memory info
            // the size stays 0.
            info.memory = memoryInfo[0].getTotalPss() * 1024L;
        }
        return info;
    }
}
