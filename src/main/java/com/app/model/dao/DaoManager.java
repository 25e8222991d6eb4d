/*
 * Holds one SQLiteDatabase for the whole process. instance() creates the singleton lazily, open()
 * creates or opens the named private database once, and close() releases it and clears the field
 * so that a later open() can open it again.
 */
package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * The app's local database, opened by name and closed on logout.
 */
public class DaoManager {
    private static DaoManager instance;
    private SQLiteDatabase database;

    public static synchronized DaoManager instance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public synchronized void open(Context context, String name, CursorFactory factory) {
        // A second open() while the database is open is ignored, even with another name or
        // factory.
        if (isOpened()) {
            return;
        }
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        // Cleared even when it was already null, so isOpened() is false after any close().
        database = null;
    }

    public synchronized boolean isOpened() {
        return database != null && database.isOpen();
    }

    /**
     * Not synchronized, and returns null before open() or after close().
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
