/*
 * Serialises AllowedOptions with Gson into the allowed_options table and reads them back. replace
 * always writes id 1, so each call overwrites the last.
 */
package com.tortevo.mobile.groupx.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tortevo.mobile.groupx.model.AllowedOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the allowed options as JSON, in one row. */
public class AllowedOptionsDAO {

	private final SQLiteOpenHelper database;
	private final Gson gson = new Gson();

	public AllowedOptionsDAO(SQLiteOpenHelper database) {
		this.database = database;
	}

	/**
	 * The list is empty before the first replace and otherwise has one entry.
	 */
	public List<AllowedOptions> getAll() {
		List<AllowedOptions> all = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase().query("allowed_options", new String[] {"json"}, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				// AllowedOptions has a no-argument constructor, so Gson runs its field
				// initialisers, and keys missing from the stored JSON leave empty lists.
				all.add(gson.fromJson(cursor.getString(0), AllowedOptions.class));
			}
		}
		return all;
	}

	public void replace(AllowedOptions allowedOptions) {
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("json", gson.toJson(allowedOptions));
		// CONFLICT_REPLACE drops the old id 1 row and inserts this one.
		database.getWritableDatabase().insertWithOnConflict("allowed_options", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
