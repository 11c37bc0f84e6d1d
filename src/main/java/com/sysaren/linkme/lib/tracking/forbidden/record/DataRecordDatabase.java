/*
 * Keeps recorded actions in one SQLite table and answers the IDataRecord calls against it. Ids
 * grow with each insert, so ordering by _id gives oldest first. Both top-N lookups go through
 * query, and the delete methods remove rows by id or trim the table to the newest MAX_COUNT.
 */
package com.sysaren.linkme.lib.tracking.forbidden.record;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysaren.linkme.lib.tracking.IDataRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store that the app's recorder fills: table action_record of linkme_tracking.db.
 */
public class DataRecordDatabase extends SQLiteOpenHelper implements IDataRecord {

    private static final String TABLE = "action_record";
    /**
     * With ids 1 to 1004 present, deleteExtraIds removes ids 1 to 4.
     */
    private static final int MAX_COUNT = 1000;

    public DataRecordDatabase(Context context) {
        super(context, "linkme_tracking.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the ids of deleted rows, so each new row sorts after every
        // older one.
        db.execSQL("CREATE TABLE action_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, level INTEGER, action TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public int getActionCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    @Override
    public Map<Integer, String> getTopActions(int count) {
        return query(null, null, count);
    }

    @Override
    public int getActionCountWithLevel(int level) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "level = ?", new String[]{String.valueOf(level)});
    }

    @Override
    public Map<Integer, String> getTopActionWithLevel(int level, int count) {
        return query("level = ?", new String[]{String.valueOf(level)}, count);
    }

    private Map<Integer, String> query(String selection, String[] args, int count) {
        Map<Integer, String> actions = new LinkedHashMap<>();
        // Rows come by ascending _id with LIMIT count. A null selection means all levels, count 0
        // gives an empty map, and the LinkedHashMap keeps cursor order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "action"}, selection, args,
                null, null, "_id", String.valueOf(count))) {
            while (cursor.moveToNext()) {
                actions.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        return actions;
    }

    @Override
    public void deleteActionWithId(String[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            // One statement per id, each committed on its own; unknown ids delete nothing.
            db.delete(TABLE, "_id = ?", new String[]{id});
        }
    }

    @Override
    public void deleteExtraIds() {
        // The subquery picks the MAX_COUNT highest ids, and every row outside it, the oldest,
        // goes; at MAX_COUNT rows or fewer nothing is removed.
        getWritableDatabase().execSQL("DELETE FROM action_record WHERE _id NOT IN "
                + "(SELECT _id FROM action_record ORDER BY _id DESC LIMIT ?)", new Object[]{MAX_COUNT});
    }
}
