/*
 * Keeps one table of app records in a local SQLite file: a name plus code, data and cache sizes
 * and an update flag, all stored as text. The table is created on first open and is dropped and
 * rebuilt when the schema version changes. SQLiteData objects are written by addApp and updateApp,
 * and getAllitems and getselectedTitle read rows back into fresh objects by column position. Each
 * method fetches the database from the helper; addApp and deleteitem close it afterwards and the
 * others leave it open.
 */
package com.selberio.mobilerepair.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLite extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "stresqlitedb";
    private static final String TABLE_APPS = "stresqlitetable";
    private static final String KEY_ID = "id";
    private static final String KEY_NAMEAPP = "nameApp";
    private static final String KEY_CODESIZE = "codeSize";
    private static final String KEY_DATASIZE = "dataSize";
    private static final String KEY_CACHESIZE = "cacheSize";
    private static final String KEY_CHECKUPDATE= "checkUpdate";

    public SQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indexes 0 to 5 that the readers use. SQLite
        // assigns id on insert, and AUTOINCREMENT keeps ids from being reused after deletes.
        String CREATE_APPS_TABLE = "CREATE TABLE " + TABLE_APPS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAMEAPP + " TEXT,"
                + KEY_CODESIZE + " TEXT,"
                + KEY_DATASIZE + " TEXT,"
                + KEY_CACHESIZE + " TEXT,"
                + KEY_CHECKUPDATE + " TEXT" + ")";
        db.execSQL(CREATE_APPS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the old table and all its rows are dropped before the schema is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    /**
     * Returns every id as text in the order the query yields; an empty table gives an empty list.
     */
    public List<String> getAllno() {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT "+KEY_ID +" FROM " + TABLE_APPS;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * id is left out of the values so that SQLite generates it; no other uniqueness is enforced,
     * so adding the same name twice creates two rows.
     */
    public void addApp(SQLiteData app) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAMEAPP, app.getNameApp());
        values.put(KEY_CODESIZE, app.getCodeSize());
        values.put(KEY_DATASIZE, app.getDataSize());
        values.put(KEY_CACHESIZE, app.getCacheSize());
        values.put(KEY_CHECKUPDATE, app.getCheckUpdate());

        db.insert(TABLE_APPS, null, values);
        db.close();
    }

    /**
     * Rows are matched by name, so every row with that name is overwritten, and the name itself
     * cannot change through this method. The return value is the number of rows changed, 0 when
     * none match.
     */
    public int updateApp(SQLiteData app, String groupid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAMEAPP, app.getNameApp());
        values.put(KEY_CODESIZE, app.getCodeSize());
        values.put(KEY_DATASIZE, app.getDataSize());
        values.put(KEY_CACHESIZE, app.getCacheSize());
        values.put(KEY_CHECKUPDATE, app.getCheckUpdate());

        return db.update(TABLE_APPS, values, KEY_NAMEAPP + " = ?",
                new String[]{String.valueOf(app.getNameApp())});
    }

    public void deleteitem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is the primary key, so this removes at most one row; an unknown id removes nothing.
        db.delete(TABLE_APPS, KEY_ID + "=" + id, null);
        db.close();
    }

    /**
     * Empties the table by dropping and recreating it with the same schema.
     */
    public void clearDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    public List<SQLiteData> getAllitems() {
        List<SQLiteData> Itemlist = new ArrayList<SQLiteData>();
        String selectQuery = "SELECT * FROM " + TABLE_APPS;

        SQLiteDatabase db = this.getWritableDatabase();
        // The query has no ORDER BY, so walking from the last row to the first just reverses
        // whatever order SQLite returns.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // newest rows first
        if (cursor.moveToLast()) {
            do {
                SQLiteData app = new SQLiteData();
                app.setId(Integer.parseInt(cursor.getString(0)));
                app.setNameApp(cursor.getString(1));
                app.setCodeSize(cursor.getString(2));
                app.setDataSize(cursor.getString(3));
                app.setCacheSize(cursor.getString(4));
                app.setCheckUpdate(cursor.getString(5));
                Itemlist.add(app);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return Itemlist;
    }

    public List<SQLiteData> getselectedTitle(String Title) {
        List<SQLiteData> Itemlist = new ArrayList<SQLiteData>();
        String selectQuery = "SELECT * FROM " + TABLE_APPS + " WHERE " + KEY_NAMEAPP + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // A null title becomes the text "null" through String.valueOf, so it matches only a row
        // with that literal name instead of throwing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Title)});
        if (cursor.moveToFirst()) {
            do {
                SQLiteData app = new SQLiteData();
                app.setId(Integer.parseInt(cursor.getString(0)));
                app.setNameApp(cursor.getString(1));
                app.setCodeSize(cursor.getString(2));
                app.setDataSize(cursor.getString(3));
                app.setCacheSize(cursor.getString(4));
                app.setCheckUpdate(cursor.getString(5));
                Itemlist.add(app);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Itemlist;
    }

    public int number() {
        // Counts by fetching every row and reading the cursor's size; an empty table gives 0.
        String countQuery = "SELECT * FROM " + TABLE_APPS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
}
