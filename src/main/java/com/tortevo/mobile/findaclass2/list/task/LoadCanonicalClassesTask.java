package com.tortevo.mobile.findaclass2.list.task;

import com.tortevo.mobile.core.AppComponent;
import com.tortevo.mobile.core.TortevoApi;
import com.tortevo.mobile.core.TortevoApplication;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesWithAllowedOptions;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Fetches the clubs' classes that start in [start, end) and the allowed options from the server,
 * and stores them in place of the clubs' stored classes in that range and the stored options.
 */
public class LoadCanonicalClassesTask implements Callable<CanonicalClassesWithAllowedOptions> {

	private final String[] clubUuids;
	private final long start;
	private final long end;

	public LoadCanonicalClassesTask(String[] clubUuids, long start, long end) {
		this.clubUuids = clubUuids;
		this.start = start;
		this.end = end;
	}

	@Override
	public CanonicalClassesWithAllowedOptions call() throws IOException {
		AppComponent component = TortevoApplication.getComponent();
		CanonicalClassesWithAllowedOptions result = TortevoApi.execute(
				component.api.getClasses(String.join(",", clubUuids), start, end));
		component.classesDao.replace(Arrays.asList(clubUuids), start, end, result.getClassesList());
		component.allowedOptionsDao.replace(result.getAllowedOptions());
		return result;
	}
}
