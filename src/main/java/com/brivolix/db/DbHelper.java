/*
 * Opens the SQLite file named by DB_NAME at DB_VERSION and, for a new file, runs TableConfig's
 * CREATE statements for both tables. When DB_VERSION is raised, onUpgrade drops both tables and
 * recreates them empty, so all stored rows are lost.
 */
package com.brivolix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME    = "ShakeMomentV1.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableConfig.createHomeMarketTable());
        db.execSQL(TableConfig.createAdTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP uses IF EXISTS, so the upgrade still works when a table is missing. onCreate then
        // rebuilds both tables.
        db.execSQL(TableConfig.dropHomeMarketTable());
        db.execSQL(TableConfig.dropAdTable());
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
