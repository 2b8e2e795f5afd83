package com.tortevo.mobile.core.model;

/** A club. A negative favorite id means the club is not a favorite. */
public class Company {

	private final String uuid;
	private long favoriteId;
	private final Address address;

	public Company(String uuid, long favoriteId, Address address) {
		this.uuid = uuid;
		this.favoriteId = favoriteId;
		this.address = address;
	}

	public String getUuid() {
		return uuid;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public Address getAddress() {
		return address;
	}
}
