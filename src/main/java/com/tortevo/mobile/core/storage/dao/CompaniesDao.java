/*
 * Maps Company objects to rows of the companies table through the shared open helper. Every read
 * goes through query, which turns null coordinate columns into null Address fields.
 */
package com.tortevo.mobile.core.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortevo.mobile.core.model.Address;
import com.tortevo.mobile.core.model.Company;

import java.util.ArrayList;
import java.util.List;

public class CompaniesDao {

	private final SQLiteOpenHelper database;

	public CompaniesDao(SQLiteOpenHelper database) {
		this.database = database;
	}

	public Company getCompanyByUuid(String uuid) {
		List<Company> companies = query("uuid = ?", uuid);
		// uuid is the primary key, so at most one row matches; with none this returns null.
		return companies.isEmpty() ? null : companies.get(0);
	}

	public List<Company> getAll() {
		return query(null);
	}

	public List<Company> getFavoriteCompanies() {
		// Zero counts as a favorite; -1, which FavouriteCompanyTask sets on removal, does not.
		return query("favorite_id >= 0");
	}

	/** Stores the company in place of the one with the same uuid. */
	public void save(Company company) {
		ContentValues values = new ContentValues();
		values.put("uuid", company.getUuid());
		values.put("favorite_id", company.getFavoriteId());
		// getAddress() must not be null. A null coordinate is stored as SQL NULL and read back as
		// null.
		values.put("latitude", company.getAddress().latitude);
		values.put("longitude", company.getAddress().longitude);
		// CONFLICT_REPLACE deletes the row with the same uuid before inserting, so save both
		// inserts and updates.
		database.getWritableDatabase().insertWithOnConflict("companies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private List<Company> query(String selection, String... selectionArgs) {
		List<Company> companies = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase()
				.query("companies", null, selection, selectionArgs, null, null, null)) {
			while (cursor.moveToNext()) {
				// The null projection selects every column in table order, which is why the
				// indexes 0 to 3 are fixed.
				companies.add(new Company(cursor.getString(0), cursor.getLong(1), new Address(
						cursor.isNull(2) ? null : cursor.getDouble(2), cursor.isNull(3) ? null : cursor.getDouble(3))));
			}
		}
		return companies;
	}
}
