/*
 * Stores reminder records in table "t" with an id and two long columns, s and r, using the helper
 * inherited from RecordTable. Inserts leave out negative values, and reads take the columns in the
 * order id, s, r. deleteBeforeLatest depends on queryLatest to find the highest id. Every method
 * catches its own exceptions. Inserts return false and queries return an empty list, a partial
 * list or null, while deletes return true either way.
 */
package table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import entity.ReminderRecord;

import java.util.ArrayList;
import java.util.List;

public final class RecordTable2 extends RecordTable{
  
  public RecordTable2(SQLiteOpenHelper helper) {
    super(helper);
  }

  /**
   * 表名
   */
  @Override
  public String getTableName() {
    // This must match the literal "t" in this class's insert and query SQL.
    return "t";
  }

  /**
   * 插入一条数据
   */
public boolean insert2(ReminderRecord record){
    
    try{
      SQLiteDatabase db = this.helper.getWritableDatabase();
      
      long sValue=record.sValue;   
      long rValue=record.rValue;   

    ContentValues values = new ContentValues();
    
    // A negative value is left out of the row, so that column takes whatever default the table
    // defines.
    if(sValue >= 0)
      values.put("s", Long.valueOf(sValue));
    
    if(rValue >= 0)
      values.put("r", Long.valueOf(rValue));	
    
    
    long id = db.insert("t", null, values);
 
    // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise.
    return id > 0;
    
    }catch (Exception e) {
        String err = e.toString();
        return false;
    }
    
  }

  /**
   * 查询所有数据
   */
  public List<ReminderRecord> queryAll(){
    
    List<ReminderRecord> ReminderRecordList = null;
    
    Cursor cursor = null;
    try {
      
      ReminderRecordList = new ArrayList<ReminderRecord>();
      SQLiteDatabase db = this.helper.getReadableDatabase();
      String sql = "select *from t";
      String[] args = new String[0];
      cursor = db.rawQuery(sql, args);
      if(cursor != null){
        while(cursor.moveToNext()){
          
          ReminderRecord record = new ReminderRecord();
          
          // Reading by index assumes that select * returns _id, s and r in that order.
          int _id = cursor.getInt(0);
          long sValue = cursor.getLong(1);      
          long rValue = cursor.getLong(2);    
          
          if(_id != -1)
        	  record.id = _id;
          
          // A negative stored value leaves the record's field at its ReminderRecord default.
          if(sValue >= 0)
        	  record.sValue = sValue;
          
          if(rValue >= 0)
        	  record.rValue = rValue;      
          
          ReminderRecordList.add(record);
        }
      }
    } catch (Exception e) {
      String err = e.toString();
    } finally {
      if(cursor != null){
        try {
          cursor.close();
        } catch (Throwable t) {
          String err = t.toString();
        }
      }
    }
    return ReminderRecordList;
  }
  
  /**
   * 删除除了最新一条的所有老数据
   */
  public boolean deleteBeforeLatest() {
    
    try {
      ReminderRecord last = queryLatest();
      // Deletes every row with a smaller id; for ids 3, 5 and 9, only 9 remains. On an empty table
      // last is null, and the exception is caught.
      this.delete("_id<" + last.id, new String[0]);
    } catch (Exception e) {
      String err = e.toString();
    }
    
    return true;
  }
  
  /**
   * 删除所有数据
   */
  public boolean deleteAll() {
    
    try {
      this.delete(null, null);
    } catch (Exception e) {
      String err = e.toString();
    }
    
    return true;
  }
  
  /**
   * 查询最新一条数据
   */
  public ReminderRecord queryLatest(){
    
    Cursor cursor = null;
    try {
      SQLiteDatabase db = this.helper.getReadableDatabase();
      // The subquery keeps only the row with the highest _id. On an empty table no row matches and
      // the method returns null.
      String sql = "SELECT *" + "FROM t " + "WHERE (_id IN(SELECT MAX(_id)FROM t))";
      cursor = db.rawQuery(sql, null);
      // Only the first row is read, because the max id matches at most one row.
      if((cursor != null) && (cursor.moveToNext())){
        ReminderRecord record = new ReminderRecord();
        record.id = cursor.getInt(0);		
        record.sValue = cursor.getLong(1);		
        record.rValue = cursor.getLong(2);
        return record;
      }
    } catch (Exception e) {
      String err = e.toString();
    } finally {
      if(cursor != null){
        try {
          cursor.close();
        } catch (Throwable t) {
          String err = t.toString();
        }
      }
    }
    return null;
  }
  
}
