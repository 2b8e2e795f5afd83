package com.tortevo.mobile.groupx.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tortevo.mobile.groupx.model.AllowedOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the allowed options as JSON rows.
 */
public class AllowedOptionsDAO {

	private final SQLiteOpenHelper database;
	private final Gson gson = new Gson();

	public AllowedOptionsDAO(SQLiteOpenHelper database) {
		this.database = database;
	}

	public List<AllowedOptions> getAll() {
		List<AllowedOptions> all = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase().query("allowed_options", null, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				all.add(gson.fromJson(cursor.getString(0), AllowedOptions.class));
			}
		}
		return all;
	}

	public void replace(AllowedOptions allowedOptions) {
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", gson.toJson(allowedOptions));
		db.beginTransaction();
		try {
			db.delete("allowed_options", null, null);
			db.insert("allowed_options", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
