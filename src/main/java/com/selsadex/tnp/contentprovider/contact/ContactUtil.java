package com.selsadex.tnp.contentprovider.contact;

import android.database.Cursor;

public class ContactUtil {

	/**
	 * Walks the cursor's rows and returns the value of the column that equals phone, or "" when no
	 * row holds it. The cursor stays open.
	 */
	public static String getColumnValue(Cursor cursor, String column, String phone) {
		int index = cursor.getColumnIndex(column);
		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(index);
				if (value != null && value.equals(phone)) {
					return value;
				}
			} while (cursor.moveToNext());
		}
		return "";
	}
}
