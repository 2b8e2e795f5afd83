/*
 * Builds the AppComponent in onCreate and keeps it statically; getComponent returns null before
 * that.
 */
package com.tortevo.mobile.core;

import android.app.Application;

public class TortevoApplication extends Application {

	private static AppComponent component;

	@Override
	public void onCreate() {
		super.onCreate();
		component = new AppComponent(this);
	}

	public static AppComponent getComponent() {
		return component;
	}
}
