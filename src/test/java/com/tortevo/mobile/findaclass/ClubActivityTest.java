package com.tortevo.mobile.findaclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.tortevo.mobile.R;
import com.tortevo.mobile.core.TortevoApplication;
import com.tortevo.mobile.core.model.Address;
import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.task.EventBusManager;
import com.tortevo.mobile.findaclass.pdf_schedule.ui.ClubPdfScheduleFragment;
import com.tortevo.mobile.findaclass.task.FavouriteCompanyTask;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stub.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {

	private ActivityController<ClubActivity> controller;
	private ClubActivity activity;

	@Before
	public void setUp() throws Exception {
		ClubServer.start(8089);
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
		TortevoApplication.getComponent().companiesDao().save(new Company("north", "North", -1, new Address(null, null)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class)
				.putExtra(ClubActivity.EXTRA_CLUB_UUID, "north")
				.putExtra(ClubActivity.EXTRA_PDF_PATH, "pdf/north.pdf");
		controller = Robolectric.buildActivity(ClubActivity.class, intent).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		RxJavaPlugins.reset();
		ClubServer.stop();
	}

	@Test
	public void loadsTheScheduleAndReloadsWhenAPageFinishesWithoutAStart() {
		View content = activity.getSupportFragmentManager().findFragmentByTag(ClubPdfScheduleFragment.TAG).getView();
		WebView webView = (WebView) ((ViewGroup) content).getChildAt(0);
		View progress = ((ViewGroup) content).getChildAt(1);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http://localhost:8089/pdf/north.pdf",
				shadow.getLastLoadedUrl());

		shadow.getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
		shadow.getWebViewClient().onPageFinished(webView, webView.getUrl());
		assertEquals(0, shadow.getReloadInvocations());
		assertEquals(View.GONE, progress.getVisibility());

		shadow.getWebViewClient().onPageFinished(webView, webView.getUrl());
		assertEquals(1, shadow.getReloadInvocations());
		assertEquals(View.VISIBLE, progress.getVisibility());
	}

	@Test
	public void tappingTheStarTogglesTheFavorite() {
		assertStar(R.drawable.ic_egym_star_outlined);

		shadowOf(activity).clickMenuItem(R.id.menu_group_ex_favorite);
		shadowOf(Looper.getMainLooper()).idle();
		long favoriteId = TortevoApplication.getComponent().companiesDao().getCompanyByUuid("north").getFavoriteId();
		assertEquals("north", ClubServer.favorites.get(favoriteId));
		assertEquals(View.GONE, activity.getActionBar().getCustomView().getVisibility());
		assertStar(R.drawable.ic_egym_star_filled);

		shadowOf(activity).clickMenuItem(R.id.menu_group_ex_favorite);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ClubServer.favorites.isEmpty());
		assertEquals(-1, TortevoApplication.getComponent().companiesDao().getCompanyByUuid("north").getFavoriteId());
		assertStar(R.drawable.ic_egym_star_outlined);
	}

	@Test
	public void theSpinnerShowsWhileThisClubsTaskRuns() {
		EventBusManager.getInstance().post(new FavouriteCompanyTask.StartedEvent("north"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.getActionBar().getCustomView().getVisibility());
		assertFalse(favoriteItem().isVisible());

		EventBusManager.getInstance().post(new FavouriteCompanyTask.FinishedEvent("south"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.getActionBar().getCustomView().getVisibility());

		EventBusManager.getInstance().post(new FavouriteCompanyTask.FinishedEvent("north"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.getActionBar().getCustomView().getVisibility());
		assertTrue(favoriteItem().isVisible());
	}

	private MenuItem favoriteItem() {
		return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_group_ex_favorite);
	}

	private void assertStar(int drawable) {
		assertEquals(drawable, shadowOf(favoriteItem().getIcon()).getCreatedFromResId());
	}
}
