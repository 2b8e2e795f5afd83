package com.tortevo.mobile.core;

public final class TortevoUrl {

	/** The club server's base URL, ending in "/"; a setting in the app's resources. */
	public static String getBase() {
		return TortevoApplication.getComponent().baseUrl;
	}
}
