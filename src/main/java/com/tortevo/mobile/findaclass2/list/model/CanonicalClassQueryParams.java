/*
 * Holds one class-list query: three id filters, a time range and three flags choosing which
 * classes pass. After the club list, its values match the parameters of ClassesDao.getForClubs one
 * to one. The lists are kept as given, not copied, so changing one afterwards changes the query.
 */
package com.tortevo.mobile.findaclass2.list.model;

import java.util.List;

/**
 * The time range and filters of a class list. An empty id list does not filter.
 */
public class CanonicalClassQueryParams {

	private final List<String> activityIds;
	private final List<String> instructorIds;
	private final List<String> difficultyLevelIds;
	/**
	 * In ClassesDao.getForClubs the start is inclusive and the end exclusive, in milliseconds like
	 * CanonicalClass times.
	 */
	private final long startTime;
	private final long endTime;
	/**
	 * In ClassesDao.getForClubs, true ignores the other two flags. When it is false and both of
	 * them are false, no class matches.
	 */
	private final boolean allClasses;
	private final boolean bookedClasses;
	private final boolean liveClasses;

	public CanonicalClassQueryParams(List<String> activityIds, List<String> instructorIds,
									 List<String> difficultyLevelIds, long startTime, long endTime,
									 boolean allClasses, boolean bookedClasses, boolean liveClasses) {
		this.activityIds = activityIds;
		this.instructorIds = instructorIds;
		this.difficultyLevelIds = difficultyLevelIds;
		this.startTime = startTime;
		this.endTime = endTime;
		this.allClasses = allClasses;
		this.bookedClasses = bookedClasses;
		this.liveClasses = liveClasses;
	}

	public List<String> getActivityIds() {
		return activityIds;
	}

	public List<String> getInstructorIds() {
		return instructorIds;
	}

	public List<String> getDifficultyLevelIds() {
		return difficultyLevelIds;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isAllClasses() {
		return allClasses;
	}

	public boolean isBookedClasses() {
		return bookedClasses;
	}

	public boolean isLiveClasses() {
		return liveClasses;
	}
}
