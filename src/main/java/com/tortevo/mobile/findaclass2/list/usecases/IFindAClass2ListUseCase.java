/*
 * Declares the class-list operations of the find-a-class list. Twelve methods cover four sets of
 * clubs (favorites, the home club, nearby clubs, and a caller-given list of locations), each in
 * plain, Cached and Fresh forms. Each takes the observer that receives CanonicalClassesLoadResult
 * values and the query params, and returns a Subscription the caller unsubscribes to stop
 * delivery. getAllCompanies reports a list of Company to its own observer, and the two booleans
 * let a caller check location state.
 */
package com.tortevo.mobile.findaclass2.list.usecases;

import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.usecases.Subscription;
import com.tortevo.mobile.core.usecases.observable.UseCaseObserver;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassQueryParams;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesLoadResult;

import java.util.List;

public interface IFindAClass2ListUseCase {

	/**
	 * A result can hold classes and per-club errors at once, since CanonicalClassesLoadResult
	 * keeps failures keyed by club uuid.
	 */
	Subscription getFavoriteLocationsClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getFavoriteLocationsCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getFavoriteLocationsClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getHomeClubClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getHomeClubCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getHomeClubClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getNearbyLocationsClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getNearbyLocationsCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	Subscription getNearbyLocationsClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer, CanonicalClassQueryParams queryParams);

	/**
	 * The custom forms take the locations as an extra list between the observer and the params.
	 */
	Subscription getCustomLocationsClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, List<String> locations, CanonicalClassQueryParams queryParams);

	Subscription getCustomLocationsCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer, List<String> locations, CanonicalClassQueryParams queryParams);

	Subscription getCustomLocationsClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer, List<String> locations, CanonicalClassQueryParams queryParams);

	Subscription getAllCompanies(UseCaseObserver<List<Company>> observer);

	boolean isLocationEnabled();

	boolean isLocationPermissionGranted();
}
