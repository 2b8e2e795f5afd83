package com.tortevo.mobile.groupx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter choices that the server sends with the classes: the ids found among them.
 */
public class AllowedOptions {

	public List<String> activityIds = new ArrayList<>();
	public List<String> instructorIds = new ArrayList<>();
	public List<String> difficultyLevelIds = new ArrayList<>();
}
