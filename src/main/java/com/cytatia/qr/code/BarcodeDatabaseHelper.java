/*
 * Keeps the scan and create history in one SQLite table. Every public method opens the database,
 * runs one query or change, and calls close() before returning, so no connection is held between
 * calls. Rows are turned into HistoryItem through read(), which carries every column except
 * data_3. Favourites are marked by the string "favorite" and hidden rows by "hidden", and both
 * history lists are ordered newest first.
 */
package com.cytatia.qr.code;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.util.HistoryItem;

/**
 * The history table. A deleted favourite stays as a hidden row (data_3 = "hidden"): it leaves the
 * history list but stays in the favourites.
 */
public class BarcodeDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "my_sqlite_database";
    public static final String TABLE = "barcode_qr";

    public BarcodeDatabaseHelper(Context context) {
        // The schema version is 1 and onUpgrade is empty, so raising the version alone leaves the
        // existing table unchanged.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT on mID means the ids of deleted rows are never handed out again.
        db.execSQL("CREATE TABLE " + TABLE + " (mID INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, name TEXT,"
                + " format TEXT, type TEXT, favorite TEXT, content TEXT, code TEXT, json TEXT, data_3 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the item (time = now) and writes the row id back into it. */
    public void saveBarcode(HistoryItem item, boolean autoMerge) {
        SQLiteDatabase db = getWritableDatabase();
        // The time is set before the merge check, so both a merged row and a new row get the
        // current time.
        item.timeMillis = System.currentTimeMillis();
        if (autoMerge) {
            // Finds the newest visible row with the same code and format. The "data_3 IS NULL OR"
            // part is needed because in SQL a NULL compared with != is not true, so rows with a
            // NULL data_3 would otherwise be left out.
            Cursor cursor = db.query(TABLE, null, "code = ? AND format = ? AND (data_3 IS NULL OR data_3 != ?)",
                    new String[]{item.code, item.format, "hidden"}, null, null, "time DESC", "1");
            try {
                if (cursor.moveToFirst()) {
                    // The item takes the stored row's id, name and favourite, so the caller sees
                    // that row. Only the row's time is updated; its content and json stay as they
                    // were stored.
                    item.id = cursor.getLong(cursor.getColumnIndexOrThrow("mID"));
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    item.favorite = cursor.getString(cursor.getColumnIndexOrThrow("favorite"));
                    ContentValues values = new ContentValues();
                    values.put("time", item.timeMillis);
                    db.update(TABLE, values, "mID = ?", new String[]{String.valueOf(item.id)});
                    close();
                    return;
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("time", item.timeMillis);
        values.put("name", item.name);
        values.put("format", item.format);
        values.put("type", item.type);
        // A null favourite is stored as an empty string. An empty data_3 marks the row as visible.
        values.put("favorite", item.favorite == null ? "" : item.favorite);
        values.put("content", item.content);
        values.put("code", item.code);
        values.put("json", item.json);
        values.put("data_3", "");
        // insert returns -1 when it fails, and that value then becomes item.id.
        item.id = db.insert(TABLE, null, values);
        close();
    }

    public HistoryItem getBarcode(long id) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "mID = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            // Returns null when no row has this id.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
            close();
        }
    }

    /** History: every row not hidden, newest first. */
    public ArrayList<HistoryItem> getHistory() {
        return list("data_3 IS NULL OR data_3 != ?", new String[]{"hidden"});
    }

    /** Favourites: hidden rows included, newest first. */
    public ArrayList<HistoryItem> getFavorites() {
        // Only the favorite column is filtered, so a favourite hidden from the history still
        // appears here.
        return list("favorite = ?", new String[]{"favorite"});
    }

    public void updateName(String name, long id) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().update(TABLE, values, "mID = ?", new String[]{String.valueOf(id)});
        close();
    }

    public void setFavorite(boolean favorite, long id) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? "favorite" : "");
        getWritableDatabase().update(TABLE, values, "mID = ?", new String[]{String.valueOf(id)});
        close();
    }

    /** keep (the row is a favourite): hide it from the history. Otherwise the row is deleted. */
    public void setHidden(long id, boolean keep) {
        // When keep is true, the row's favorite value is left untouched, so the row stays in
        // getFavorites while leaving getHistory.
        if (keep) {
            ContentValues values = new ContentValues();
            values.put("data_3", "hidden");
            getWritableDatabase().update(TABLE, values, "mID = ?", new String[]{String.valueOf(id)});
        } else {
            getWritableDatabase().delete(TABLE, "mID = ?", new String[]{String.valueOf(id)});
        }
        close();
    }

    private ArrayList<HistoryItem> list(String selection, String[] args) {
        ArrayList<HistoryItem> items = new ArrayList<>();
        // mID DESC breaks ties between rows with the same time, so the later insert comes first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC, mID DESC");
        try {
            while (cursor.moveToNext()) {
                items.add(read(cursor));
            }
        } finally {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter.
     * getColumnIndexOrThrow throws if a column is missing.
     */
    private static HistoryItem read(Cursor cursor) {
        return new HistoryItem(cursor.getLong(cursor.getColumnIndexOrThrow("mID")),
                cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("format")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getString(cursor.getColumnIndexOrThrow("favorite")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getString(cursor.getColumnIndexOrThrow("code")),
                cursor.getString(cursor.getColumnIndexOrThrow("json")));
    }
}
