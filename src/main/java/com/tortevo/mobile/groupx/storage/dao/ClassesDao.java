package com.tortevo.mobile.groupx.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortevo.mobile.findaclass2.list.model.CanonicalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassesDao {

	private final SQLiteOpenHelper database;

	public ClassesDao(SQLiteOpenHelper database) {
		this.database = database;
	}

	/**
	 * The clubs' classes that start in [startTime, endTime) and have not ended at now, matching
	 * each id list unless it is empty. Unless allClasses, only the booked ones (with bookedClasses)
	 * or live ones (with liveClasses). Ordered by start time.
	 */
	public List<CanonicalClass> getForClubs(List<String> clubUuids, List<String> activityIds,
											List<String> instructorIds, List<String> difficultyLevelIds,
											long startTime, long endTime, long now,
											boolean allClasses, boolean bookedClasses, boolean liveClasses) {
		List<String> args = new ArrayList<>();
		StringBuilder where = inRange(clubUuids, startTime, endTime, args).append(" AND end_time > ?");
		args.add(String.valueOf(now));
		if (!activityIds.isEmpty()) {
			in(where, args, "activity_id", activityIds);
		}
		if (!instructorIds.isEmpty()) {
			in(where, args, "instructor_id", instructorIds);
		}
		if (!difficultyLevelIds.isEmpty()) {
			in(where, args, "difficulty_level_id", difficultyLevelIds);
		}
		if (!allClasses) {
			where.append(" AND (0").append(bookedClasses ? " OR booked = 1" : "").append(liveClasses ? " OR live = 1" : "").append(")");
		}
		List<CanonicalClass> classes = new ArrayList<>();
		try (Cursor cursor = database.getReadableDatabase().query("classes", null, where.toString(),
				args.toArray(new String[0]), null, null, "start_time")) {
			while (cursor.moveToNext()) {
				CanonicalClass item = new CanonicalClass();
				item.id = cursor.getString(0);
				item.name = cursor.getString(1);
				item.clubUuid = cursor.getString(2);
				item.activityId = cursor.getString(3);
				item.instructorId = cursor.getString(4);
				item.difficultyLevelId = cursor.getString(5);
				item.startTime = cursor.getLong(6);
				item.endTime = cursor.getLong(7);
				item.booked = cursor.getInt(8) == 1;
				item.live = cursor.getInt(9) == 1;
				classes.add(item);
			}
		}
		return classes;
	}

	/**
	 * Stores the classes in place of the clubs' stored classes that start in [startTime, endTime).
	 */
	public void replace(List<String> clubUuids, long startTime, long endTime, List<CanonicalClass> classes) {
		SQLiteDatabase db = database.getWritableDatabase();
		List<String> args = new ArrayList<>();
		String where = inRange(clubUuids, startTime, endTime, args).toString();
		db.beginTransaction();
		try {
			db.delete("classes", where, args.toArray(new String[0]));
			for (CanonicalClass item : classes) {
				ContentValues values = new ContentValues();
				values.put("id", item.id);
				values.put("name", item.name);
				values.put("club_uuid", item.clubUuid);
				values.put("activity_id", item.activityId);
				values.put("instructor_id", item.instructorId);
				values.put("difficulty_level_id", item.difficultyLevelId);
				values.put("start_time", item.startTime);
				values.put("end_time", item.endTime);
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
		in(where, args, "club_uuid", clubUuids);
		return where;
	}

	private static void in(StringBuilder where, List<String> args, String column, List<String> values) {
		where.append(" AND ").append(column).append(" IN (")
				.append(String.join(",", Collections.nCopies(values.size(), "?"))).append(")");
		args.addAll(values);
	}
}
