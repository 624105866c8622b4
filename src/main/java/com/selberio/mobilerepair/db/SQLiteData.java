/*
 * Plain holder for one row of the app table. ScanCacheActivity fills one per app and hands it to
 * the database helper. The sizes and update state are kept as display text, so the id is the only
 * numeric value. Values are stored as given, with no checks.
 */
package com.selberio.mobilerepair.db;

/**
 * One row of the SQLite table: an app's package name with its sizes and update state, all as text.
 */
public class SQLiteData {
    /**
     * Row id; a new object keeps 0 until it is set.
     */
    private int id;
    private String nameApp;
    private String codeSize;
    private String dataSize;
    private String cacheSize;
    private String checkUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getCodeSize() {
        return codeSize;
    }

    public void setCodeSize(String codeSize) {
        this.codeSize = codeSize;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(String checkUpdate) {
        this.checkUpdate = checkUpdate;
    }
}
