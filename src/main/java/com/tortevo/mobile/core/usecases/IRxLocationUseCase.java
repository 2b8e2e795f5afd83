package com.tortevo.mobile.core.usecases;

import android.location.Location;

import io.reactivex.Observable;

public interface IRxLocationUseCase {

	/** The device's last known location; an error when there is none. */
	Observable<Location> getLocation();

	boolean isLocationSettingsEnabled();

	boolean isLocationPermissionGranted();
}
