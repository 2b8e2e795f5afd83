package com.tortevo.mobile.findaclass2.list.model;

import com.tortevo.mobile.groupx.model.AllowedOptions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CanonicalClassesLoadResult {

	public final List<CanonicalClass> classes;
	/** The load error under each club uuid whose classes could not be fetched. */
	public final Map<String, Throwable> errors;
	public final long startTime;
	public final long endTime;
	public final AllowedOptions allowedOptions;

	public CanonicalClassesLoadResult(List<CanonicalClass> classes, Map<String, Throwable> errors,
									  long startTime, long endTime, AllowedOptions allowedOptions) {
		this.classes = classes;
		this.errors = errors;
		this.startTime = startTime;
		this.endTime = endTime;
		this.allowedOptions = allowedOptions;
	}

	/** Only the allowed options: no classes and no errors. */
	public CanonicalClassesLoadResult(AllowedOptions allowedOptions) {
		this(Collections.emptyList(), Collections.emptyMap(), 0, 0, allowedOptions);
	}
}
