/*
 * Reads typed column values from a Cursor by column name and returns -1 or null instead of
 * throwing when a read fails. Also closes a cursor only when it is non-null.
 */
package com.garnorio.ccpay.utils;

import android.database.Cursor;

public class CursorUitls {

	public static int getColumnInt(Cursor cursor,String columnName){
		// -1 is also a storable value, so callers cannot tell a failed read from a real -1.
		int value = -1;
		try {
			value = cursor.getInt(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return value;
	}
	
	public static long getColumnLong(Cursor cursor,String columnName){
		long value = -1;
		try {
			value = cursor.getLong(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return value;
	}
	public static String getColumnStr(Cursor cursor,String columnName){
		String value  = null;
		try {
			value = cursor.getString(cursor.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return value;
	}
	
	
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
