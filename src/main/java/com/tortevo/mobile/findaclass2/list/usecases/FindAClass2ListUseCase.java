/*
 * Loads class lists for four sets of clubs: favourites, the user's home club, clubs within
 * NEARBY_RADIUS of the current location, and a list the caller supplies. Each set has three modes.
 * Every loader resolves club UUIDs on the io scheduler and hands them to one of three functions
 * that turn a UUID list into CanonicalClassesLoadResult emissions, then delivers these to a
 * UseCaseObserver on the Android main thread inside an RxSubscription. The default mode merges a
 * database read with a network refresh followed by a database reread; cached reads only the
 * database; fresh only refreshes.
 */
package com.tortevo.mobile.findaclass2.list.usecases;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.model.UserCredentials;
import com.tortevo.mobile.core.storage.dao.CompaniesDao;
import com.tortevo.mobile.core.task.TasksObservable;
import com.tortevo.mobile.core.usecases.INetworkInfoUseCase;
import com.tortevo.mobile.core.usecases.IRxLocationUseCase;
import com.tortevo.mobile.core.usecases.RxSubscription;
import com.tortevo.mobile.core.usecases.Subscription;
import com.tortevo.mobile.core.usecases.observable.UseCaseObserver;
import com.tortevo.mobile.core.util.NetworkUtils;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClass;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassQueryParams;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesLoadResult;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesWithAllowedOptions;
import com.tortevo.mobile.findaclass2.list.task.LoadCanonicalClassesTask;
import com.tortevo.mobile.groupx.model.AllowedOptions;
import com.tortevo.mobile.groupx.storage.dao.AllowedOptionsDAO;
import com.tortevo.mobile.groupx.storage.dao.ClassesDao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class FindAClass2ListUseCase implements IFindAClass2ListUseCase {

	/**
	 * A club counts as nearby when getDistanceTo returns at most this value; 10000 is included,
	 * 10001 is not.
	 */
	public static final int NEARBY_RADIUS = 10000;

	@NonNull
	private final INetworkInfoUseCase networkInfoUseCase;
	@NonNull
	private final IRxLocationUseCase rxLocationUseCase;
	@NonNull
	private final ClassesDao classesDao;
	@NonNull
	private final CompaniesDao companiesDao;
	@NonNull
	private final AllowedOptionsDAO allowedOptionsDao;
	@NonNull
	private final TasksObservable taskExecutor;
	/**
	 * When null, the home-club loaders pass an empty UUID list, which produces a result built from
	 * allowed options alone.
	 */
	@Nullable
	private final UserCredentials userCredentials;

	@Inject
	public FindAClass2ListUseCase(@Nullable UserCredentials userCredentials,
								  @NonNull INetworkInfoUseCase networkInfoUseCase,
								  @NonNull IRxLocationUseCase rxLocationUseCase,
								  @NonNull ClassesDao classesDao,
								  @NonNull AllowedOptionsDAO allowedOptionsDao,
								  @NonNull CompaniesDao companiesDao,
								  @NonNull TasksObservable taskExecutor) {
		this.userCredentials = userCredentials;
		this.networkInfoUseCase = networkInfoUseCase;
		this.rxLocationUseCase = rxLocationUseCase;
		this.classesDao = classesDao;
		this.allowedOptionsDao = allowedOptionsDao;
		this.companiesDao = companiesDao;
		this.taskExecutor = taskExecutor;
	}

	@Override
	public Subscription getFavoriteLocationsClasses(@NonNull UseCaseObserver<CanonicalClassesLoadResult> observer,
													CanonicalClassQueryParams queryParams) {
		return getFavoriteLocationsClassesInternal(observer, getClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getFavoriteLocationsCachedClasses(@NonNull UseCaseObserver<CanonicalClassesLoadResult> observer,
														  CanonicalClassQueryParams queryParams) {
		return getFavoriteLocationsClassesInternal(observer, getCachedClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getFavoriteLocationsClassesFresh(@NonNull UseCaseObserver<CanonicalClassesLoadResult> observer,
														 CanonicalClassQueryParams queryParams) {
		return getFavoriteLocationsClassesInternal(observer, getFreshClassesObservableFunc(queryParams));
	}

	/**
	 * The favourites are flattened, mapped to UUIDs and gathered by toList into one list, so the
	 * chosen function runs once per subscription. Only onData and onError are wired here, as in
	 * the home and custom loaders, so their observers never get onFinished.
	 */
	private Subscription getFavoriteLocationsClassesInternal(@NonNull UseCaseObserver<CanonicalClassesLoadResult> observer,
															 Function<List<String>, Observable<CanonicalClassesLoadResult>> clubsToClassesObservable) {
		return new RxSubscription(
				favoriteCompaniesObservable()
						.flatMapIterable(companies -> companies)
						.map(Company::getUuid)
						.toList()
						.flatMapObservable(clubsToClassesObservable)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								observer::onData,
								observer::onError
						)
		);
	}

	@Override
	public Subscription getHomeClubClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
										   CanonicalClassQueryParams queryParams) {
		return getHomeClubClassesInternal(observer, getClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getHomeClubCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
												 CanonicalClassQueryParams queryParams) {
		return getHomeClubClassesInternal(observer, getCachedClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getHomeClubClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer,
												CanonicalClassQueryParams queryParams) {
		return getHomeClubClassesInternal(observer, getFreshClassesObservableFunc(queryParams));
	}

	private Subscription getHomeClubClassesInternal(UseCaseObserver<CanonicalClassesLoadResult> observer,
													Function<List<String>, Observable<CanonicalClassesLoadResult>> clubsToClassesObservable) {
		return new RxSubscription(
				Observable.just(userCredentials == null ? Collections.<String>emptyList() : Collections.singletonList(userCredentials.getHomeClubUuid()))
						.flatMap(clubsToClassesObservable)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								observer::onData,
								observer::onError
						)
		);
	}

	@Override
	public Subscription getNearbyLocationsClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
												  CanonicalClassQueryParams queryParams) {
		return getNearbyLocationsClassesInternal(observer, getClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getNearbyLocationsCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
														CanonicalClassQueryParams queryParams) {
		return getNearbyLocationsClassesInternal(observer, getCachedClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getNearbyLocationsClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer,
													   CanonicalClassQueryParams queryParams) {
		return getNearbyLocationsClassesInternal(observer, getFreshClassesObservableFunc(queryParams));
	}

	private Subscription getNearbyLocationsClassesInternal(UseCaseObserver<CanonicalClassesLoadResult> observer,
														   Function<List<String>, Observable<CanonicalClassesLoadResult>> clubsToClassesObservable) {
		// The location and the company list are combined by nearbyLocationsIds. Because
		// allCompaniesObservable emits a single list, zip emits at most once however many
		// locations arrive. Unlike the favourite, home and custom loaders, this one also forwards
		// completion to observer.onFinished.
		return new RxSubscription(
				Observable.zip(
						rxLocationUseCase.getLocation(),
						allCompaniesObservable(),
						this::nearbyLocationsIds)
						.flatMap(clubsToClassesObservable)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								observer::onData,
								observer::onError,
								observer::onFinished
						)
		);
	}

	@Override
	public Subscription getCustomLocationsClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
												  List<String> locations,
												  CanonicalClassQueryParams queryParams) {
		return getCustomLocationsClassesInternal(observer, locations, getClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getCustomLocationsCachedClasses(UseCaseObserver<CanonicalClassesLoadResult> observer,
														List<String> locations,
														CanonicalClassQueryParams queryParams) {
		return getCustomLocationsClassesInternal(observer, locations, getCachedClassesObservableFunc(queryParams));
	}

	@Override
	public Subscription getCustomLocationsClassesFresh(UseCaseObserver<CanonicalClassesLoadResult> observer,
													   List<String> locations,
													   CanonicalClassQueryParams queryParams) {
		return getCustomLocationsClassesInternal(observer, locations, getFreshClassesObservableFunc(queryParams));
	}

	private Subscription getCustomLocationsClassesInternal(UseCaseObserver<CanonicalClassesLoadResult> observer,
														   List<String> locations,
														   Function<List<String>, Observable<CanonicalClassesLoadResult>> clubsToClassesObservable) {
		return new RxSubscription(
				Observable.just(locations)
						.flatMap(clubsToClassesObservable)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								observer::onData,
								observer::onError
						)
		);
	}

	@Override
	public Subscription getAllCompanies(UseCaseObserver<List<Company>> observer) {
		// Emits the full company list once, then calls onFinished.
		return new RxSubscription(
				allCompaniesObservable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								observer::onData,
								observer::onError,
								observer::onFinished
						)
		);
	}

	@Override
	public boolean isLocationEnabled() {
		return rxLocationUseCase.isLocationSettingsEnabled();
	}

	@Override
	public boolean isLocationPermissionGranted() {
		return rxLocationUseCase.isLocationPermissionGranted();
	}

	/**
	 * Default mode. The database branch is built from synchronous callables, so on subscription it
	 * emits before the network branch, which runs on io, starts work. This lets an observer see
	 * cached classes first and the refreshed ones later. If the cache is empty, only the
	 * network-backed result arrives.
	 */
	@NonNull
	private Function<List<String>, Observable<CanonicalClassesLoadResult>> getClassesObservableFunc(CanonicalClassQueryParams queryParams) {
		return companyIds -> {
			// An empty list skips both database and network and wraps the allowed options in the
			// single-argument result constructor.
			if (companyIds.isEmpty()) {
				return allowedOptions()
						.map(CanonicalClassesLoadResult::new);
			}

			return Observable.merge(
					classesFromDatabaseSkipIfEmptyObservable(companyIds, queryParams),
					classesFromNetworking(companyIds, queryParams)
			);
		};
	}

	/**
	 * Cached mode emits exactly one result per call, even when the class list is empty.
	 */
	@NonNull
	private Function<List<String>, Observable<CanonicalClassesLoadResult>> getCachedClassesObservableFunc(CanonicalClassQueryParams queryParams) {
		return companyIds -> {
			if (companyIds.isEmpty()) {
				return allowedOptions()
						.map(CanonicalClassesLoadResult::new);
			}

			return classesFromDatabaseWithEmptyObservable(companyIds, queryParams);
		};
	}

	/**
	 * Fresh mode: no cached emission first, only the result read back after the refresh attempt.
	 */
	@NonNull
	private Function<List<String>, Observable<CanonicalClassesLoadResult>> getFreshClassesObservableFunc(CanonicalClassQueryParams queryParams) {
		return companyIds -> {
			if (companyIds.isEmpty()) {
				return allowedOptions()
						.map(CanonicalClassesLoadResult::new);
			}

			return classesFromNetworking(companyIds, queryParams);
		};
	}

	private Observable<List<Company>> favoriteCompaniesObservable() {
		return Observable.fromCallable(() -> companiesDao.getFavoriteCompanies());
	}

	private Observable<List<CanonicalClass>> classesFromDatabaseObservable(List<String> companyIds,
																		   CanonicalClassQueryParams queryParams) {
		// The query runs at subscription time, and the current time is taken then, once per
		// subscription.
		return Observable.fromCallable(() -> classesDao.getForClubs(
				companyIds,
				queryParams.getActivityIds(),
				queryParams.getInstructorIds(),
				queryParams.getDifficultyLevelIds(),
				queryParams.getStartTime(),
				queryParams.getEndTime(),
				System.currentTimeMillis(),
				queryParams.isAllClasses(),
				queryParams.isBookedClasses(),
				queryParams.isLiveClasses()
		));
	}

	private Observable<AllowedOptions> allowedOptions() {
		return Observable.fromCallable(() -> {
			List<AllowedOptions> allowedOptionsList = allowedOptionsDao.getAll();
			// Only the first stored AllowedOptions row is used; with none stored, a newly
			// constructed AllowedOptions is returned.
			return allowedOptionsList.isEmpty() ? new AllowedOptions() : allowedOptionsList.get(0);
		});
	}

	private Observable<CanonicalClassesLoadResult> classesFromDatabaseWithEmptyObservable(List<String> companyIds,
																						  CanonicalClassQueryParams queryParams) {
		// Both sources emit once, so zip gives one combined value. A null class list becomes an
		// empty one, and the error map is empty because no network call was made.
		return Observable.zip(
				classesFromDatabaseObservable(companyIds, queryParams),
				allowedOptions(),
				CanonicalClassesWithAllowedOptions::new)
					.map(result -> new CanonicalClassesLoadResult(
							result.getClassesList() == null ? Collections.emptyList() : result.getClassesList(),
							Collections.emptyMap(),
							queryParams.getStartTime(),
							queryParams.getEndTime(),
							result.getAllowedOptions()
					));
	}

	private Observable<CanonicalClassesLoadResult> classesFromDatabaseSkipIfEmptyObservable(List<String> companyIds,
																							CanonicalClassQueryParams queryParams) {
		return Observable.zip(
				classesFromDatabaseObservable(companyIds, queryParams),
				allowedOptions(),
				CanonicalClassesWithAllowedOptions::new)
				.filter(result -> result.getClassesList() != null && !result.getClassesList().isEmpty())
				.map(result -> new CanonicalClassesLoadResult(
						result.getClassesList() == null ? Collections.emptyList() : result.getClassesList(),
						Collections.emptyMap(),
						queryParams.getStartTime(),
						queryParams.getEndTime(),
						result.getAllowedOptions()
				));
	}

	private Observable<List<Company>> allCompaniesObservable() {
		return Observable.fromCallable(companiesDao::getAll);
	}

	private List<String> nearbyLocationsIds(Location location, List<Company> companies) {
		return companies
				.stream()
				.filter(company -> {
					// Kept only when the distance is at most NEARBY_RADIUS and is not -1; for
					// example 2500 is kept, while 12000 and -1 are dropped.
					float distance = company.getAddress().helper().getDistanceTo(location);
					return distance <= NEARBY_RADIUS && distance != -1;
				})
				.map(Company::getUuid)
				.collect(Collectors.toList());
	}

	private Observable<CanonicalClassesLoadResult> classesFromNetworking(List<String> companyIds,
																		 CanonicalClassQueryParams queryParams) {
		// Created fresh on each call and captured by the error handler. After a failure it maps
		// every requested id to the same throwable: ids [a, b] and failure t give {a: t, b: t}.
		Map<String, Throwable> retrofitErrors = new HashMap<>();
		return NetworkUtils.ifOnline(
				Observable.fromCallable(() -> {
					LoadCanonicalClassesTask task = new LoadCanonicalClassesTask(companyIds.toArray(new String[companyIds.size()]),
							queryParams.getStartTime(), queryParams.getEndTime());
					// Runs the load task synchronously inside the callable with the arguments 1
					// and null. Its return value is not used, so only an exception affects what
					// follows.
					taskExecutor.executeTask("LoadCanonicalClassesTask", task, 1, null);
					return companyIds;
				}), networkInfoUseCase)
				.onErrorReturn(throwable -> {
					companyIds.forEach(id -> retrofitErrors.put(id, throwable));
					return companyIds;
				})
				.subscribeOn(Schedulers.io())
				.flatMap(locations ->
						Observable.zip(
								allowedOptions().subscribeOn(Schedulers.io()),
								classesFromDatabaseObservable(companyIds, queryParams).subscribeOn(Schedulers.io()),
								(allowedOptions, dbClasses) ->
										new CanonicalClassesLoadResult(dbClasses, retrofitErrors,
												queryParams.getStartTime(), queryParams.getEndTime(), allowedOptions))
				);
	}

}
