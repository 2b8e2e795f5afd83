/*
 * Answers location questions through the Context's LocationManager and permission check.
 * getLocation reads the GPS provider's last known fix when subscribed and does not request a new
 * one.
 */
package com.tortevo.mobile.core.usecases;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import io.reactivex.Observable;

public class RxLocationUseCase implements IRxLocationUseCase {

	private final Context context;
	private final LocationManager locationManager;

	public RxLocationUseCase(Context context) {
		this.context = context;
		this.locationManager = context.getSystemService(LocationManager.class);
	}

	@Override
	public Observable<Location> getLocation() {
		// With no known location, fromCallable signals a NullPointerException.
		return Observable.fromCallable(() -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
	}

	@Override
	public boolean isLocationSettingsEnabled() {
		// LocationManager.isLocationEnabled needs API level 28.
		return locationManager.isLocationEnabled();
	}

	@Override
	public boolean isLocationPermissionGranted() {
		// Only fine location is checked. Without it, getLastKnownLocation throws a
		// SecurityException, which getLocation signals as an error.
		return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
