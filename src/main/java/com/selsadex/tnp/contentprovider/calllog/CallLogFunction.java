/*
 * Reads, inserts and deletes call-log entries through the ContentResolver taken from the context
 * at construction. getCallLog returns all entries as MyCallLog objects, newest first.
 * insertToCallLog writes one entry stamped with the current time. deleteCallLog removes every
 * entry for a number, and deleteLastCallLog removes only the newest entry.
 */
package com.selsadex.tnp.contentprovider.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class CallLogFunction {

	private ContentResolver resolver;

	public CallLogFunction(Context context) {
		this.resolver = context.getContentResolver();
	}

	public ArrayList<MyCallLog> getCallLog() {
		ArrayList<MyCallLog> lstCallLog = new ArrayList<MyCallLog>();
		String[] projection = { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, };
		// Sorting by date descending puts the most recent call at index 0 of the returned list.
		String sort = CallLog.Calls.DATE + " DESC";

		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, null, null, sort);

		// A null cursor or an empty log gives back an empty list, not null.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MyCallLog callLog = new MyCallLog();
				callLog.setPhoneNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
				callLog.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
				callLog.setCachedName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
				callLog.setCachedNumberType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE)));
				callLog.setDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
				callLog.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
				lstCallLog.add(callLog);
			} while (cursor.moveToNext());
		}
		// The cursor is closed even when it held no rows.
		if (cursor != null) {
			cursor.close();
		}
		return lstCallLog;
	}

	public void insertToCallLog(MyCallLog callLog) {
		Calendar calendar = Calendar.getInstance();
		ContentValues values = new ContentValues();

		values.put(CallLog.Calls.TYPE, callLog.getType());
		values.put(CallLog.Calls.CACHED_NAME, callLog.getCachedName());
		values.put(CallLog.Calls.NUMBER, callLog.getPhoneNumber());
		// The stored date is the time of insertion; any date carried by callLog is not used.
		values.put(CallLog.Calls.DATE, calendar.getTimeInMillis());
		values.put(CallLog.Calls.DURATION, callLog.getDuration());
		// The cached number type is written as 0 whatever callLog holds.
		values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
		resolver.insert(CallLog.Calls.CONTENT_URI, values);
	}
	
	public boolean deleteCallLog(String phoneNumber){
		
		// The match is exact string equality, so "+15551234" does not remove rows stored as
		// "5551234". All matching rows go, and the method returns true if at least one was
		// removed.
		int rowsDeleted = resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + " = ?",
				new String[] { phoneNumber });
		if(rowsDeleted > 0){
			return true;
		}
		return false;
	}
	
	public boolean deleteLastCallLog(){
		// With newest first, moveToFirst lands on the latest call, and only that row is deleted by
		// its _ID. A null cursor or an empty log returns false.
		Cursor curs = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
		boolean result=false;
		if(curs != null){
			if(curs.moveToFirst()){
				String callId = curs.getString(curs.getColumnIndex(CallLog.Calls._ID));
				int rowsDeleted = resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
						new String[] { callId });
				if(rowsDeleted > 0){
					result=true;
				}else{
					result=false;
				}
			}
			curs.close();
		}
		return result;
	}
	
}
