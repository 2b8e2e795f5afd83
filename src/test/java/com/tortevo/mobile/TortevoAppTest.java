/*
 * Robolectric tests that drive the club screen and the class-list use case against a local HTTP
 * server on port 8089. setUp swaps in trampoline schedulers so Rx chains finish on the calling
 * thread, seeds four companies and stores "far" as the home club. tearDown undoes the scheduler
 * hooks and stops the server. Use-case results go through load(), which collects each emission
 * into a list. ids() then prints each emission's class ids, so "[[n1, n2], [n1, n2]]" means two
 * emissions of the same two classes.
 */
package com.tortevo.mobile;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortevo.mobile.core.TortevoApplication;
import com.tortevo.mobile.core.model.Address;
import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.storage.dao.CompaniesDao;
import com.tortevo.mobile.core.task.EventBusManager;
import com.tortevo.mobile.core.usecases.observable.UseCaseObserver;
import com.tortevo.mobile.findaclass.ClubActivity;
import com.tortevo.mobile.findaclass.pdf_schedule.ui.ClubPdfScheduleFragment;
import com.tortevo.mobile.findaclass.task.FavouriteCompanyTask;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassQueryParams;
import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesLoadResult;
import com.tortevo.mobile.findaclass2.list.usecases.IFindAClass2ListUseCase;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stub.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class TortevoAppTest {

	/** Up to a day after 2100-01-01; the seed's class n0 has ended. */
	private static final CanonicalClassQueryParams ALL = params(emptyList(), true, false, false);
	/**
	 * Clubs passed to the custom-location calls, and also the sorted error keys that the offline
	 * test expects.
	 */
	private static final List<String> NORTH_SOUTH = asList("north", "south");

	private final Application application = RuntimeEnvironment.getApplication();
	private final CompaniesDao companies = TortevoApplication.getComponent().companiesDao();
	private IFindAClass2ListUseCase useCase;
	/**
	 * Set only by openSouth, so assertSpinner and assertStar need that call first.
	 */
	private ClubActivity activity;

	@Before
	public void setUp() throws Exception {
		// The schedule test expects the PDF URL on this same port.
		ClubServer.start(8089);
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		// With trampoline schedulers each use-case call runs its chain to the end before
		// returning, so load() hands back filled lists.
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
		RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
		// Favorite id 0 makes north the only favorite, and -1 means none, as the star test shows
		// after unfavoriting. South is 0.05 degrees further north (about 5.6 km away). Far is
		// about 0.7 degrees north and 0.24 east (about 80 km away). Nowhere has no coordinates.
		companies.save(new Company("north", 0, new Address(51.5, -0.12)));
		companies.save(new Company("south", -1, new Address(51.55, -0.12)));
		companies.save(new Company("far", -1, new Address(52.2, 0.12)));
		companies.save(new Company("nowhere", -1, new Address(null, null)));
		// With this home club set, homeClubClasses expects only far's class f1.
		application.getSharedPreferences("credentials", 0).edit().putString("home_club_uuid", "far").commit();
		useCase = TortevoApplication.getComponent().findAClass2ListUseCase();
	}

	@After
	public void tearDown() {
		// Resetting keeps the trampoline handlers out of other tests, and stopping frees the port
		// for the next setUp.
		RxJavaPlugins.reset();
		RxAndroidPlugins.reset();
		ClubServer.stop();
	}

	@Test
	public void scheduleLoadsAndReloadsWhenAPageFinishesWithoutAStart() {
		// Child 0 of the fragment's view is the WebView. Child 1 is a view that turns visible once
		// a reload happens.
		ViewGroup content = (ViewGroup) openSouth().getSupportFragmentManager().findFragmentByTag(ClubPdfScheduleFragment.TAG).getView();
		WebView webView = (WebView) content.getChildAt(0);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http://localhost:8089/south.pdf", webView.getUrl());
		// A start followed by a finish causes no reload and leaves the second child gone. A
		// further finish with no new start is met by exactly one reload and shows the second
		// child.
		client.onPageStarted(webView, webView.getUrl(), null);
		client.onPageFinished(webView, webView.getUrl());
		assertEquals(0, shadowOf(webView).getReloadInvocations());
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
		client.onPageFinished(webView, webView.getUrl());
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
	}

	@Test
	public void tappingTheStarTogglesTheFavorite() {
		openSouth();
		assertStar(R.drawable.ic_egym_star_outlined);
		// Each click must be followed by idle() so the queued main-looper work runs. The id the
		// server hands out must then be stored on the company.
		shadowOf(activity).clickMenuItem(R.id.menu_group_ex_favorite);
		idle();
		long favoriteId = companies.getCompanyByUuid("south").getFavoriteId();
		assertEquals("south", ClubServer.favorites.get(favoriteId));
		assertSpinner(View.GONE);
		assertStar(R.drawable.ic_egym_star_filled);
		// The second click must delete that id on the server and set the stored id back to -1.
		shadowOf(activity).clickMenuItem(R.id.menu_group_ex_favorite);
		idle();
		assertEquals(0, ClubServer.favorites.size());
		assertEquals(-1, companies.getCompanyByUuid("south").getFavoriteId());
		assertStar(R.drawable.ic_egym_star_outlined);
	}

	@Test
	public void theSpinnerShowsInPlaceOfTheStarWhileThisClubsTaskRuns() {
		openSouth();
		// Only events for this screen's club count. A start for south shows the spinner and hides
		// the star, a finish for north leaves the spinner up, and only south's finish hides it.
		post(new FavouriteCompanyTask.StartedEvent("south"));
		assertSpinner(View.VISIBLE);
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_group_ex_favorite).isVisible());
		post(new FavouriteCompanyTask.FinishedEvent("north"));
		assertSpinner(View.VISIBLE);
		post(new FavouriteCompanyTask.FinishedEvent("south"));
		assertSpinner(View.GONE);
	}

	@Test
	public void favoriteClubsClassesFromCacheAndNetwork() {
		// Before any fetch the cached call gives one empty emission. After the fresh call has
		// fetched north's n1 and n2, the combined call emits that list twice.
		assertEquals("[[]]", ids(observer -> useCase.getFavoriteLocationsCachedClasses(observer, ALL)));
		assertEquals("[[n1, n2]]", ids(observer -> useCase.getFavoriteLocationsClassesFresh(observer, ALL)));
		assertEquals("[[n1, n2], [n1, n2]]", ids(observer -> useCase.getFavoriteLocationsClasses(observer, ALL)));
	}

	@Test
	public void homeClubClasses() {
		assertEquals("[[f1]]", ids(observer -> useCase.getHomeClubClasses(observer, ALL)));
		// The home club is cleared, the server stopped and a new use case taken from the
		// component. Even so, the first result must carry no errors.
		application.getSharedPreferences("credentials", 0).edit().clear().apply();
		ClubServer.stop();
		useCase = TortevoApplication.getComponent().findAClass2ListUseCase();
		assertTrue(load(observer -> useCase.getHomeClubClasses(observer, ALL)).get(0).errors.isEmpty());
	}

	@Test
	public void nearbyClubsClassesLeaveOutFarClubsAndClubsWithoutCoordinates() {
		// Standing exactly at north's coordinates, the result mixes north's and south's classes.
		// It has none from far (about 80 km off) or nowhere (no coordinates).
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.12);
		shadowOf(application.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		assertEquals("[[n1, s1, n2]]", ids(observer -> useCase.getNearbyLocationsClassesFresh(observer, ALL)));
	}

	@Test
	public void customClubsClassesAndWithNoClubsOnlyTheAllowedOptions() {
		// Unlike the nearby call, a custom list keeps nowhere's class w1 although that club has no
		// coordinates. With no clubs there are no classes, yet allowedOptions still lists spin and
		// pilates.
		assertEquals("[[f1, w1]]", ids(observer -> useCase.getCustomLocationsClasses(observer, asList("far", "nowhere"), ALL)));
		CanonicalClassesLoadResult result = load(observer -> useCase.getCustomLocationsClasses(observer, emptyList(), ALL)).get(0);
		assertEquals(0, result.classes.size());
		assertEquals(asList("spin", "pilates"), result.allowedOptions.activityIds);
	}

	@Test
	public void offlineTheStoredClassesComeWithTheErrorUnderEachClub() {
		// The first call fills the store. With no active network the second call still returns the
		// three stored classes, with one error keyed by each requested club.
		load(observer -> useCase.getCustomLocationsClassesFresh(observer, NORTH_SOUTH, ALL));
		shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		CanonicalClassesLoadResult result = load(observer -> useCase.getCustomLocationsClassesFresh(observer, NORTH_SOUTH, ALL)).get(0);
		assertEquals(3, result.classes.size());
		assertEquals(NORTH_SOUTH, result.errors.keySet().stream().sorted().collect(toList()));
	}

	@Test
	public void storedClassesAreFiltered() {
		// The store is filled once, then each cached query must filter it. Activity yoga keeps n1
		// and s1, booked only keeps n1, and booked plus live keeps n1 and n2.
		load(observer -> useCase.getCustomLocationsClassesFresh(observer, NORTH_SOUTH, ALL));
		assertFiltered("[[n1, s1]]", params(asList("yoga"), true, false, false));
		assertFiltered("[[n1]]", params(emptyList(), false, true, false));
		assertFiltered("[[n1, n2]]", params(emptyList(), false, true, true));
	}

	@Test
	public void allCompanies() {
		List<List<Company>> companies = new ArrayList<>();
		useCase.getAllCompanies(observer(companies));
		assertEquals(4, companies.get(0).size());
	}

	@Test
	public void locationChecksFollowTheSettingAndThePermission() {
		// Both checks are false with location off and no permission. Both are true once the
		// setting is on and fine location is granted.
		shadowOf(application.getSystemService(LocationManager.class)).setLocationEnabled(false);
		assertFalse(useCase.isLocationEnabled());
		assertFalse(useCase.isLocationPermissionGranted());
		shadowOf(application.getSystemService(LocationManager.class)).setLocationEnabled(true);
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertTrue(useCase.isLocationEnabled());
		assertTrue(useCase.isLocationPermissionGranted());
	}

	private ClubActivity openSouth() {
		Intent intent = new Intent(application, ClubActivity.class)
				.putExtra(ClubActivity.EXTRA_CLUB_UUID, "south").putExtra(ClubActivity.EXTRA_PDF_PATH, "south.pdf");
		// setup() takes the activity to resumed, and idle() runs the main-looper work it queued,
		// so the menu and fragment exist before the asserts.
		activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Idles after posting so handlers run on the main looper have finished before the caller
	 * asserts.
	 */
	private void post(Object event) {
		EventBusManager.getInstance().post(event);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertSpinner(int visibility) {
		assertEquals(visibility, activity.getActionBar().getCustomView().getVisibility());
	}

	private void assertStar(int drawable) {
		// Compares the resource the star icon was created from, read through Robolectric's
		// drawable shadow.
		assertEquals(drawable, shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_group_ex_favorite).getIcon()).getCreatedFromResId());
	}

	private void assertFiltered(String expected, CanonicalClassQueryParams params) {
		assertEquals(expected, ids(observer -> useCase.getCustomLocationsCachedClasses(observer, NORTH_SOUTH, params)));
	}

	private static CanonicalClassQueryParams params(List<String> activityIds, boolean all, boolean booked, boolean live) {
		// Only the activity list and the three flags vary between tests. All queries share the
		// empty instructor and difficulty lists and the window from 0 to the fixed end.
		return new CanonicalClassQueryParams(activityIds, emptyList(), emptyList(), 0, 4102531200000L, all, booked, live);
	}

	private static List<CanonicalClassesLoadResult> load(Consumer<UseCaseObserver<CanonicalClassesLoadResult>> call) {
		List<CanonicalClassesLoadResult> results = new ArrayList<>();
		call.accept(observer(results));
		return results;
	}

	private static String ids(Consumer<UseCaseObserver<CanonicalClassesLoadResult>> call) {
		// Maps every emission to its list of class ids and prints the list of lists, so one
		// emission with n1 and n2 gives "[[n1, n2]]".
		return load(call).stream().map(result -> result.classes.stream().map(item -> item.id).collect(toList())).collect(toList()).toString();
	}

	private static <T> UseCaseObserver<T> observer(List<T> data) {
		return new UseCaseObserver<T>() {
			@Override
			public void onData(T item) {
				data.add(item);
			}

			@Override
			public void onError(Throwable throwable) {
				// Turns any emitted error into an AssertionError thrown from the observer.
				throw new AssertionError(throwable);
			}

			@Override
			public void onFinished() {
			}
		};
	}
}
