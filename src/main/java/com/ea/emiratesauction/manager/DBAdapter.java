/*
 * Caches localized phrases in a local SQLite table keyed by phrase key, with one text column for
 * each language. The shared instance must get init with a Context before use, since init builds
 * the DatabaseHelper that open and close go through. insertPhrasesData writes each phrase and also
 * puts it in the caller's map, replacing any row with the same key; getPhrasesData reads every row
 * back into a new map. Each of the two methods opens the database itself and closes the helper
 * when done.
 */
package com.ea.emiratesauction.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ea.emiratesauction.modal.Phrase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DBAdapter {

    /**
     * Column names as used by the phrases table; KEY_KEY is its primary key, KEY_EN is required
     * and KEY_AR may be null.
     */
    public static final String KEY_KEY = "isHeader";
    public static final String KEY_EN = "mActualPosition";
    public static final String KEY_AR = "isParent";
    private static final String DATABASE_NAME = "emiratesauction.db";
    private static final String DATABASE_PHRASES_TABLE = "phrases";
    /**
     * Raising this value makes the helper run onUpgrade, which drops the phrases table and
     * recreates it empty.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_PHRASES_CREATE = "create table " +
            DATABASE_PHRASES_TABLE + " (" + KEY_KEY + " text not null primary key ," + KEY_EN
            + " text not null," + KEY_AR + " text" + ");";
    public static final String LOG_TAG = "EA DBAdapter";
    private static DBAdapter instance;
    static String baseDir = "/storage/emulated/legacy";

    private SQLiteDatabase db;

    private DatabaseHelper dBHelper;

    private Context context;

    // Returns the shared adapter instance.
    public static DBAdapter getInstance() {
        if (instance == null) {
            instance = new DBAdapter();
        }
        return instance;
    }

    public void init(Context context) throws SQLException {
        this.context = context;
        dBHelper = new DatabaseHelper(this.context);
    }

    // Open the database connection.
    public DBAdapter open() throws SQLException {
        try {
            // Reuses the open connection; getWritableDatabase is called only when there is none or
            // it was closed, and on first use it creates the table through onCreate.
            if (db == null || !db.isOpen()) {
                db = dBHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return this;
    }

    // Close the database connection.
    public void close() {
        dBHelper.close();
    }

    public boolean insertPhrasesData(final List<Phrase> phrasesList, HashMap<String, Phrase> phrases) {

        boolean isSuccess = true;
        try {
            open();
            for (Phrase row : phrasesList) {
                if (row == null) {
                    continue;
                }
                // A failure on a single row is caught here, so the loop goes on with the remaining
                // rows and the result flag records the failure.
                try {
                    ContentValues values = new ContentValues();
                    values.put(KEY_KEY, row.getKey());
                    values.put(KEY_EN, row.getEn());
                    values.put(KEY_AR, row.getAr());
                    phrases.put(row.getKey(), row);

                    // CONFLICT_REPLACE makes a repeated key overwrite the earlier row, so
                    // inserting the same phrases again updates them instead of failing.
                    db.insertWithOnConflict(DATABASE_PHRASES_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception sqlException) {
                    isSuccess = false;
                }
            }
            close();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
            e.printStackTrace();
        }
        return isSuccess;
    }

    public HashMap<String, Phrase> getPhrasesData() {
        open();
        Cursor cursor;
        HashMap<String, Phrase> mPhrases = new HashMap<>();
        Phrase phrase;
        try {
            cursor = db.query(DATABASE_PHRASES_TABLE, new String[]{
                            KEY_KEY, KEY_EN, KEY_AR}, null, null,
                    null, null, null);
            // Columns are read by position in the order of the projection above: key, en, ar. An
            // empty table leaves the cursor after the last row at once, so the returned map stays
            // empty.
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                phrase = new Phrase();
                phrase.setKey(cursor.getString(0));
                phrase.setEn(cursor.getString(1));
                phrase.setAr(cursor.getString(2));
                mPhrases.put(phrase.getKey(), phrase);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "DB ERROR - getAllPhrases : " + e.toString());
            e.printStackTrace();
        }
        close();
        return mPhrases;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(DATABASE_PHRASES_CREATE);
            } catch (SQLException e) {
                Log.e("EA - DATABASE EXCEPTION", e.getMessage() != null ? e.getMessage() : "");
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(LOG_TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion
                    + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_PHRASES_TABLE);
            onCreate(db);
        }
    }
}
