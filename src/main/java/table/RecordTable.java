package table;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of a table reached through the given helper; subclasses name the table.
 */
public abstract class RecordTable {
    public final SQLiteOpenHelper helper;

    public RecordTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public abstract String getTableName();

    /**
     * Deletes the rows matching where (all rows when where is null).
     *
     * @return the number of rows deleted
     */
    public int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.delete(getTableName(), where, whereArgs);
    }
}
