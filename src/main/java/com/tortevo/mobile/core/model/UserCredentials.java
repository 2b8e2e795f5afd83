package com.tortevo.mobile.core.model;

/** What sign-in keeps of the user. */
public class UserCredentials {

	private final String homeClubUuid;

	public UserCredentials(String homeClubUuid) {
		this.homeClubUuid = homeClubUuid;
	}

	public String getHomeClubUuid() {
		return homeClubUuid;
	}
}
