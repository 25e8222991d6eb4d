/*
 * Exercises `RecordTable2` on a real SQLite database under Robolectric, using plain `Application`
 * instead of the app's own class. The nested `Helper` creates table `t`, and `setUp` wraps a new
 * helper in a `RecordTable2`. Tests write `ReminderRecord`s with `insert2`, read them with
 * `queryAll` and `queryLatest`, and delete rows, while `tearDown` closes the helper.
 */
package table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import entity.ReminderRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTable2Test {
    /** The caller's helper: table "t" with _id, s and r in that order, -1 where no value is given. */
    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The file is opened at version 1, so on a new file only `onCreate` runs.
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns `s` and `r` default to -1 when an insert leaves them out.
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY AUTOINCREMENT, s INTEGER DEFAULT -1, r INTEGER DEFAULT -1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private Helper helper;
    private RecordTable2 table;

    @Before
    public void setUp() {
        helper = new Helper(RuntimeEnvironment.getApplication());
        table = new RecordTable2(helper);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /**
     * The id is left unset; the database assigns it through AUTOINCREMENT.
     */
    private static ReminderRecord record(long s, long r) {
        ReminderRecord record = new ReminderRecord();
        record.sValue = s;
        record.rValue = r;
        return record;
    }

    @Test
    public void insertedRecordsReadBackInOrderAndLatestIsTheLast() {
        // An empty table has no latest record, so the result is null rather than an exception.
        assertNull(table.queryLatest());
        assertTrue(table.insert2(record(10, 20)));
        assertTrue(table.insert2(record(30, 40)));

        List<ReminderRecord> all = table.queryAll();
        assertEquals(2, all.size());
        assertEquals(10, all.get(0).sValue);
        assertEquals(20, all.get(0).rValue);
        assertEquals(30, all.get(1).sValue);
        assertEquals(40, all.get(1).rValue);
        ReminderRecord latest = table.queryLatest();
        // The latest record is the last one inserted: it has the same id as the second row of
        // `queryAll`.
        assertEquals(all.get(1).id, latest.id);
        assertEquals(40, latest.rValue);
    }

    @Test
    public void negativeValueIsNotStoredAndReadsBackAsTheRecordDefault() {
        assertTrue(table.insert2(record(-5, 7)));

        ReminderRecord read = table.queryAll().get(0);
        // The expected value is the entity's own default, so the test holds whatever default
        // `ReminderRecord` gives `sValue`.
        assertEquals(new ReminderRecord().sValue, read.sValue);
        assertEquals(7, read.rValue);
    }

    @Test
    public void deleteBeforeLatestKeepsOnlyTheLatestAndDeleteAllEmpties() {
        table.insert2(record(1, 1));
        table.insert2(record(2, 2));
        table.insert2(record(3, 3));

        // After three inserts only the row with s = 3 survives `deleteBeforeLatest`.
        assertTrue(table.deleteBeforeLatest());
        List<ReminderRecord> left = table.queryAll();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).sValue);

        assertTrue(table.deleteAll());
        assertEquals(0, table.queryAll().size());
    }
}
