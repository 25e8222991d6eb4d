package entity;

/**
 * One row of table "t" (RecordTable2): row id and the s and r values. -1 stands for no value.
 */
public class ReminderRecord {
    public int id = -1;
    public long sValue = -1;
    public long rValue = -1;
}
