package com.tortevo.mobile.findaclass2.list.model;

/** One class of a club, as the server sends it. Times are in milliseconds. */
public class CanonicalClass {

	public String id;
	public String clubUuid;
	public String activityId;
	public String instructorId;
	public String difficultyLevelId;
	public long startTime;
	public long endTime;
	public boolean booked;
	public boolean live;
}
