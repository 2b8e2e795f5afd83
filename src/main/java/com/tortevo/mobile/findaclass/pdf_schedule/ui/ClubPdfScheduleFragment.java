/*
 * Displays a club's PDF schedule in a web view by pointing the base web-view fragment at an online
 * document viewer that embeds the PDF found at the app's base URL plus a path argument. Inside
 * ClubActivity it adds a favourite star: tapping it launches a FavouriteCompanyTask, and while
 * resumed the fragment listens for that task's start and finish events for its club, toggling
 * isFavoriteInProgress and invalidating the menu so the star gives way to a progress indicator.
 * Page-load callbacks force a reload whenever a finish arrives with no start before it.
 */
package com.tortevo.mobile.findaclass.pdf_schedule.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tortevo.mobile.R;
import com.tortevo.mobile.core.TortevoApplication;
import com.tortevo.mobile.core.TortevoUrl;
import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.task.EventBusListener;
import com.tortevo.mobile.core.task.EventBusManager;
import com.tortevo.mobile.core.task.TaskLauncher;
import com.tortevo.mobile.core.ui.ActionBarUtils;
import com.tortevo.mobile.findaclass.ClubActivity;
import com.tortevo.mobile.findaclass.task.FavouriteCompanyTask;
import com.tortevo.mobile.webview.BaseWebViewFragment;

public class ClubPdfScheduleFragment extends BaseWebViewFragment {

	public static final String TAG = "ClubPdfScheduleFragment";

	private static final String EXTRA_CLUB_UUID = "extra_club_uuid";
	private static final String EXTRA_PATH = "EXTRA_PATH";

	/**
	 * Both arguments are read back later, so instances are expected to come from here; caching on
	 * the base fragment is switched off before the fragment is attached.
	 */
	public static ClubPdfScheduleFragment createInstance(String clubUuid, String pdfPath) {
		ClubPdfScheduleFragment fragment = new ClubPdfScheduleFragment();

		Bundle bundle = new Bundle();

		bundle.putString(EXTRA_CLUB_UUID, clubUuid);
		bundle.putString(EXTRA_PATH, pdfPath);

		fragment.setArguments(bundle);
		fragment.configureCachingEnabled(false);
		return fragment;
	}

	private String clubUuid;
	/**
	 * True between a StartedEvent and a FinishedEvent for this club; onResume clears it because
	 * events sent while paused are never received.
	 */
	private boolean isFavoriteInProgress = false;
	/**
	 * Set by each load start and consumed by the next finish, so every finish can tell whether a
	 * start preceded it.
	 */
	private boolean isPdfLoadingStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clubUuid = getArguments().getString(EXTRA_CLUB_UUID);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.group_ex_company_menu, menu);
		ActionBarUtils.tintMenuItems(getActivity(), menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_group_ex_favorite);

		// Outside ClubActivity the star is hidden, because the progress indicator is only
		// reachable through that activity.
		if(!(getActivity() instanceof ClubActivity)){
			item.setVisible(false);
			return;
		}

		ClubActivity activity = (ClubActivity) getActivity();
		activity.setActionBarCircleProgressVisibility(isFavoriteInProgress);

		if (item == null) {
			return;
		}

		item.setVisible(!isFavoriteInProgress);

		if (isFavoriteInProgress) {
			return;
		}

		Company company = TortevoApplication.getComponent().companiesDao().getCompanyByUuid(clubUuid);
		if (company == null) {
			return;
		}
		// A negative favourite id shows the outlined star, any other value the filled one; for
		// example -1 gives outlined, 0 or 7 gives filled.
		if (company.getFavoriteId() < 0) {
			item.setIcon(com.tortevo.mobile.fitnessfirst.R.drawable.ic_egym_star_outlined);
		} else {
			item.setIcon(com.tortevo.mobile.fitnessfirst.R.drawable.ic_egym_star_filled);
		}
		// Tinted again because the icon was just replaced.
		ActionBarUtils.tintMenuItems(getContext(), menu);
	}

	@Override
	public String getLoadUrl() {
		// The PDF address is the base URL followed directly by the stored path, placed after the
		// viewer's url parameter.
		return "https://drive.google.com/viewerng/viewer?embedded=true&url=" + TortevoUrl.getBase() + getArguments()
				.getString(EXTRA_PATH);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_group_ex_favorite) {
			TaskLauncher.initTask(getActivity(), new FavouriteCompanyTask(clubUuid), true).launch();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		isFavoriteInProgress = false;
		// Redraws the menu with the flag cleared.
		getActivity().supportInvalidateOptionsMenu();
		EventBusManager.getInstance().registerListeners(listeners);
	}

	@Override
	public void onPause() {
		// Unregistered before super so no event reaches the fragment after it pauses.
		EventBusManager.getInstance().unregisterListeners(listeners);
		super.onPause();
	}

	private final EventBusListener[] listeners = new EventBusListener[] {

			new FavouriteCompanyTask.Listener() {
				@Override
				public void onEventMainThread(FavouriteCompanyTask.StartedEvent event) {
					// Events for other clubs are ignored.
					if (clubUuid.equals(event.clubUuid)) {
						isFavoriteInProgress = true;
						getActivity().supportInvalidateOptionsMenu();
					}
				}

				@Override
				public void onEventMainThread(FavouriteCompanyTask.FinishedEvent event) {
					if (clubUuid.equals(event.clubUuid)) {
						isFavoriteInProgress = false;
						getActivity().supportInvalidateOptionsMenu();
					}
				}

			}
	};

	@Override
	public void onPageLoadingFinished(String url) {
		// if no page load was started since the last finish, force a reload of the current url
		if (!isPdfLoadingStarted) {
			showProgress();
			reloadCurrentUrl();
		} else {
			// Consumes the start, so a later finish with no new start triggers a reload.
			isPdfLoadingStarted = false;
		}
	}

	@Override
	public void onPageLoadingStarted(String url) {
		isPdfLoadingStarted = true;
	}
}
