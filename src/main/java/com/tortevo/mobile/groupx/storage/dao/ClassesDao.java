/*
 * Stores CanonicalClass objects as JSON rows in the classes table, with copies of the filterable
 * fields in columns, and answers reads with a parameterised WHERE clause. Reads and replacements
 * both start from inRange, so replace deletes exactly the rows that the same club list and range
 * select before the end-time and filter conditions. Arguments are collected in a list in the same
 * order as the placeholders they fill.
 */
package com.tortevo.mobile.groupx.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps each class as JSON, beside the columns that it is queried by. */
public class ClassesDao {

	private final SQLiteOpenHelper database;
	private final Gson gson = new Gson();

	public ClassesDao(SQLiteOpenHelper database) {
		this.database = database;
	}

	/**
	 * Classes starting in [startTime, endTime), not ended at now, in each id list that is not
	 * empty; unless allClasses, only the booked (bookedClasses) or live (liveClasses) ones.
	 */
	public List<CanonicalClass> getForClubs(List<String> clubUuids, List<String> activityIds,
											List<String> instructorIds, List<String> difficultyLevelIds,
											long startTime, long endTime, long now,
											boolean allClasses, boolean bookedClasses, boolean liveClasses) {
		List<String> args = new ArrayList<>();
		// Example: clubs [a, b], start 100, end 200, now 150 give "start_time >= ? AND start_time
		// < ? AND club_uuid IN (?,?) AND end_time > ?" with args 100, 200, a, b, 150.
		StringBuilder where = inRange(clubUuids, startTime, endTime, args).append(" AND end_time > ?");
		args.add(String.valueOf(now));
		// The filter lists must not be null; an empty list adds no condition.
		if (!activityIds.isEmpty()) {
			in(where, args, "activity_id", activityIds);
		}
		if (!instructorIds.isEmpty()) {
			in(where, args, "instructor_id", instructorIds);
		}
		if (!difficultyLevelIds.isEmpty()) {
			in(where, args, "difficulty_level_id", difficultyLevelIds);
		}
		// The leading 0 keeps the clause valid when both flags are false, and then it matches
		// nothing. bookedClasses alone gives " AND (0 OR booked)", which works because the flags
		// are stored as 0 or 1.
		if (!allClasses) {
			where.append(" AND (0").append(bookedClasses ? " OR booked" : "").append(liveClasses ? " OR live" : "").append(")");
		}
		List<CanonicalClass> classes = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase().query("classes", new String[] {"json"}, where.toString(),
				args.toArray(new String[0]), null, null, "start_time")) {
			while (cursor.moveToNext()) {
				classes.add(gson.fromJson(cursor.getString(0), CanonicalClass.class));
			}
		}
		return classes;
	}

	/** Stores the classes in place of the clubs' stored classes that start in [startTime, endTime). */
	public void replace(List<String> clubUuids, long startTime, long endTime, List<CanonicalClass> classes) {
		SQLiteDatabase db = database.getWritableDatabase();
		List<String> args = new ArrayList<>();
		// The delete and the inserts commit together. An exception before setTransactionSuccessful
		// rolls them all back and leaves the old rows.
		db.beginTransaction();
		try {
			db.delete("classes", inRange(clubUuids, startTime, endTime, args).toString(), args.toArray(new String[0]));
			for (CanonicalClass item : classes) {
				ContentValues values = new ContentValues();
				values.put("json", gson.toJson(item));
				values.put("club_uuid", item.clubUuid);
				values.put("activity_id", item.activityId);
				values.put("instructor_id", item.instructorId);
				values.put("difficulty_level_id", item.difficultyLevelId);
				values.put("start_time", item.startTime);
				values.put("end_time", item.endTime);
				// Booleans are stored as the integers 1 and 0, which the booked and live
				// conditions in getForClubs test.
				values.put("booked", item.booked);
				values.put("live", item.live);
				db.insert("classes", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static StringBuilder inRange(List<String> clubUuids, long startTime, long endTime, List<String> args) {
		StringBuilder where = new StringBuilder("start_time >= ? AND start_time < ?");
		args.add(String.valueOf(startTime));
		args.add(String.valueOf(endTime));
		// SQLite accepts an empty IN list, so an empty club list matches no rows.
		in(where, args, "club_uuid", clubUuids);
		return where;
	}

	/**
	 * Adds one placeholder per value; for example, three values give " AND column IN (?,?,?)". The
	 * values are bound as text.
	 */
	private static void in(StringBuilder where, List<String> args, String column, List<String> values) {
		where.append(" AND ").append(column).append(" IN (")
				.append(String.join(",", Collections.nCopies(values.size(), "?"))).append(")");
		args.addAll(values);
	}
}
