package com.tortevo.mobile.core.util;

import com.tortevo.mobile.core.usecases.INetworkInfoUseCase;

import io.reactivex.Observable;

import java.io.IOException;

public final class NetworkUtils {

	/** The observable when the device is online at subscription, else an error. */
	public static <T> Observable<T> ifOnline(Observable<T> observable, INetworkInfoUseCase networkInfoUseCase) {
		return Observable.defer(() -> networkInfoUseCase.isOnline() ? observable : Observable.error(new IOException("Offline")));
	}
}
