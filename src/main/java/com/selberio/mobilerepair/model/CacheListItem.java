/*
 * Immutable record of one app that holds cache: its package name, its label and its cache size in
 * bytes, all fixed at construction.
 */
package com.selberio.mobilerepair.model;

/**
 * One app that holds cache, as found by CleanerService's scan.
 */
public class CacheListItem {
    private final String mPackageName;
    private final String mApplicationName;
    /**
     * The scan stores only sizes above zero.
     */
    private final long mCacheSize;

    public CacheListItem(String packageName, String applicationName, long cacheSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
