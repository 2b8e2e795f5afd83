package com.tortevo.mobile.core;

import com.tortevo.mobile.R;

public final class TortevoUrl {

	/**
	 * The club server's base URL, ending in "/"; a setting in the app's resources.
	 */
	public static String getBase() {
		return TortevoApplication.getComponent().context().getString(R.string.base_url);
	}
}
