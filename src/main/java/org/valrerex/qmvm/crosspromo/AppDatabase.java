package org.valrerex.qmvm.crosspromo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.crosspromote.model.App;

/**
 * SQLite-backed store of cached App records, keyed by package name; the schema version passed to
 * the superclass is 2.
 */
public class AppDatabase extends SQLiteOpenHelper implements AppStore {
    public AppDatabase(Context context) {
        // The database file name is built at run time by decode.
        super(context, decode(encodedStrings[56], encodedStrings[22], (short) 170), null, 2);
    }

    private static final byte[] encodedStrings = { 65, -6, 13, 83, 17, 2, -9, 13, -6, -5, -9, 9, 5, 4, -19, 7, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, 4, -7, 8, 5, -7, 13, 7, -4, 14, 1, -13, 22, -8, 19, -19, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, -13, 4, 10, -8, 8, 0, -4, 17, -11, 14, -6, 8, 0, -4, 21, -11, 16, 3, 0, -7, -4, 19, -9, 8, 1, -15, 21, -9, 7, -5, 17, 2, 5, -67, 56, 0, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 67, 17, 2, -70, 74, -13, 4, 10, -8, 8, 0, -4, 17, -11, 14, -6, -67, 86, -13, 21, -2, -82, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22, -75, -10, 86, -9, 13, -6, -5, -67, 86, -13, 21, -2, -70, -10, 70, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, -76, 86, -13, 21, -2, -70, -10, 85, -9, 9, 5, 4, -19, 7, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, -76, 86, -13, 21, -2, -70, -10, 75, -4, 14, 1, -13, 22, -8, 19, -19, -67, 75, 7, 8, -13, 4, 0, 15, -68, -10, 84, -15, 21, -9, 7, -5, -69, 72, 8, 5, -12, 21, -70, -10, 67, 8, 0, -4, 21, -11, 16, 3, 0, -7, -4, 19, -9, 8, 1, -76, 75, 7, 8, -13, 4, 0, 15, -68, 70, 4, -7, 8, 5, -7, 13, 7, -87, 75, 7, 8, -13, 4, 0, 15, -80, 11 };
    private static int key = 91;

    @Override
    public App loadApp(App application) throws Exception {
        // The helper's shared database is left open here; only the cursor is closed.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from app where package_name=?", new String[]{application.getPackageName()});
        // Only the first matching row is read; saveApp replaces on conflict, so a package is
        // expected to have at most one row.
        if (cursor.moveToFirst()) {
            application.setTitle(cursor.getString(cursor.getColumnIndex(decode(encodedStrings[39], (byte) (key & 0x1f5), (short) 172))));
            application.setDescription(cursor.getString(cursor.getColumnIndex(decode(encodedStrings[16], (short) 46, (short) 166))));
            application.setShortDescription(cursor.getString(cursor.getColumnIndex(decode((byte) (key & 0x36), encodedStrings[129], (short) 160))));
            application.setAgeRestriction(cursor.getInt(cursor.getColumnIndex(decode(encodedStrings[56], (byte) (encodedStrings[56] | 0x19), (short) 162))));
            application.setImageQuality(cursor.getInt(cursor.getColumnIndex(decode(encodedStrings[24], (short) 54, (short) 168))));
            application.setRating(cursor.getFloat(cursor.getColumnIndex(decode(encodedStrings[4], encodedStrings[262], (short) (encodedStrings[262] | 0xa0)))));
            application.setPriority(cursor.getInt(cursor.getColumnIndex(decode(encodedStrings[204], (short) 61, (short) 169))));
            // The cached flag tells callers whether the fields above came from the store or were
            // left as the caller set them.
            application.setCached(true);
        } else {
            application.setCached(false);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return application;
    }

    public boolean hasApp(App application) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from app where package_name=?", new String[]{application.getPackageName()});

        boolean hasEntry = cursor.moveToFirst();
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return hasEntry;
    }

    public void saveApp(App application) throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = buildValues(application);
        // CONFLICT_REPLACE makes this an upsert: saving a package again overwrites its row instead
        // of failing.
        db.insertWithOnConflict(decode(encodedStrings[56], encodedStrings[3], (short) 174), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Closing here also closes the helper's shared handle; the next get*Database call reopens
        // it.
        db.close();
    }

    /**
     * Column names must match those read in loadApp; both sides decode the same arguments, so
     * change them together.
     */
    private ContentValues buildValues(App application) {
        ContentValues values = new ContentValues();
        values.put(decode(encodedStrings[204], (short) 36, (short) 165), application.getPackageName());
        values.put(decode(encodedStrings[39], (byte) (key & 0x1f5), (short) 172), application.getTitle());
        values.put(decode(encodedStrings[16], (short) 46, (short) 166), application.getDescription());
        values.put(decode((byte) (key & 0x36), encodedStrings[129], (short) 160), application.getShortDescription());
        values.put(decode(encodedStrings[56], (byte) (encodedStrings[56] | 0x19), (short) 162), application.getAgeRestriction());
        values.put(decode(encodedStrings[24], (short) 54, (short) 168), application.getImageQuality());
        values.put(decode(encodedStrings[204], (short) 61, (short) 169), application.getPriority());
        values.put(decode(encodedStrings[4], encodedStrings[262], (short) (encodedStrings[262] | 0xa0)), application.getRating());
        return values;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table-creation statement is decoded at run time rather than written out.
        db.execSQL(decode(encodedStrings[5], encodedStrings[56], encodedStrings[56]));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change the table is dropped and created again rather than migrated, so
        // cached rows are lost.
        db.execSQL("drop table if exists app");
        onCreate(db);
    }

    /**
     * Rebuilds a string from encodedStrings: the length is 177 - size, the first byte is first +
     * 97, and each later byte adds the next table entry minus 2, starting at index 87 - start.
     */
    private static String decode(int first, short start, short size) {
        int value = first + 97;
        int pos = 87 - start;
        byte array[] = encodedStrings;
        int len = 177 - size;
        int offset = -1;
        byte results[] = new byte[len];
        int last = len - 1;
        // encodedStrings is a non-null static array, so this branch never runs.
        if (array == null) {
            value = value + pos - 2;
            pos++;
        }
        while (true) {
            offset++;
            results[offset] = (byte) value;
            if (offset == last) {
                // Interned, so equal decoded names share a single instance.
                return (new String(results, 0)).intern();
            }
            value = value + array[pos] - 2;
            pos++;
        }
    }
}
