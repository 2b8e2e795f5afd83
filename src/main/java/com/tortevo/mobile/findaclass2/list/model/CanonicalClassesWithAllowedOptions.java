/*
 * Pairs a class list with the filter options found among those classes. The default Gson converter
 * fills the final fields from JSON keys named classesList and allowedOptions.
 */
package com.tortevo.mobile.findaclass2.list.model;

import com.tortevo.mobile.groupx.model.AllowedOptions;

import java.util.List;

/** Also the server's answer to the classes call. */
public class CanonicalClassesWithAllowedOptions {

	private final List<CanonicalClass> classesList;
	private final AllowedOptions allowedOptions;

	public CanonicalClassesWithAllowedOptions(List<CanonicalClass> classesList, AllowedOptions allowedOptions) {
		this.classesList = classesList;
		this.allowedOptions = allowedOptions;
	}

	public List<CanonicalClass> getClassesList() {
		return classesList;
	}

	public AllowedOptions getAllowedOptions() {
		return allowedOptions;
	}
}
