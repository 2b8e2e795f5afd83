package com.tortevo.mobile.core.model;

import android.location.Location;

/** A club's address; the coordinates are null when it has none. */
public class Address {

	public final Double latitude;
	public final Double longitude;

	public Address(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Helper helper() {
		return new Helper();
	}

	public class Helper {

		/** The distance in metres to the location, or -1 when the address has no coordinates. */
		public float getDistanceTo(Location location) {
			if (latitude == null || longitude == null) {
				return -1;
			}
			float[] results = new float[1];
			Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), results);
			return results[0];
		}
	}
}
