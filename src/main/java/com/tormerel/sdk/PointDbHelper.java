/*
 * Stores each analytics request as a JSON text row in a local SQLite table, keyed by an
 * auto-increment id, so ascending id is arrival order. insertData appends one row; mergeRecords
 * reads a batch and folds it into one upload request together with its row ids; deleteById or
 * deleteByIds then removes those rows. Every method is synchronized on the one shared instance, so
 * an insert cannot interleave with a merge or a delete. mergeRecords only reads, so rows stay
 * queued until the ids it returned are deleted.
 */
package com.tormerel.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queue of analytics requests waiting for upload, one full request JSON a row, oldest first.
 */
public class PointDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "point_cache.db";
    public static final String TABLE = "point_cache";
    public static PointDbHelper instance;

    public PointDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized PointDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so a passed Activity is not held for the life of the
            // process.
            instance = new PointDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, even after the newest row is deleted, so a new row
        // can't take an id still waiting in a delete list.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertData(String json) {
        ContentValues values = new ContentValues();
        values.put("data", json);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void deleteById(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public synchronized void deleteByIds(List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction: either every id goes or, if a delete throws, none does; it also saves a
        // disk sync for each row.
        db.beginTransaction();
        try {
            for (String id : ids) {
                db.delete(TABLE, "id = ?", new String[]{id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Joins the oldest rows, at most max, into one request: the first row's behaviorPublic and
     * every row's dataList items. Returns the row ids with that request, or null when the queue
     * is empty.
     */
    public synchronized Map.Entry<ArrayList<String>, String> mergeRecords(int max) {
        ArrayList<String> ids = new ArrayList<>();
        JSONObject merged = null;
        JSONArray dataList = new JSONArray();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "data"},
                null, null, null, null, "id ASC", String.valueOf(max));
        try {
            while (cursor.moveToNext()) {
                // Added before parsing, so an unreadable row's id is still returned and that row
                // leaves with the batch.
                ids.add(cursor.getString(0));
                try {
                    JSONObject row = new JSONObject(cursor.getString(1));
                    if (merged == null) {
                        merged = new JSONObject();
                        // Only the first readable row supplies behaviorPublic; if that row lacks
                        // it, the key stays out, because put with a null value removes the
                        // mapping.
                        merged.put("behaviorPublic", row.opt("behaviorPublic"));
                    }
                    JSONArray items = row.optJSONArray("dataList");
                    // Example: rows 7, 8 and 9 holding 2, 0 and 1 items give ids [7, 8, 9] and a
                    // dataList of 3 items in row order.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        dataList.put(items.get(i));
                    }
                } catch (JSONException e) {
                    LogUtil.logError("skip unreadable cached row " + ids.get(ids.size() - 1));
                }
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return null;
        }
        try {
            // Reached only when every row was unreadable: the request is then just an empty
            // dataList.
            if (merged == null) {
                merged = new JSONObject();
            }
            merged.put("dataList", dataList);
        } catch (JSONException e) {
            return null;
        }
        return new AbstractMap.SimpleEntry<>(ids, merged.toString());
    }
}
