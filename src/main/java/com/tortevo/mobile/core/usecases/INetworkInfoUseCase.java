/*
 * A single check of whether the device is online right now.
 */
package com.tortevo.mobile.core.usecases;

public interface INetworkInfoUseCase {

	boolean isOnline();
}
