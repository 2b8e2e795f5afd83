/*
 * Hosts ClubPdfScheduleFragment for the club uuid and PDF path passed as intent extras. A
 * ProgressBar set as the action bar's custom view is shown or hidden by
 * setActionBarCircleProgressVisibility.
 */
package com.tortevo.mobile.findaclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.tortevo.mobile.findaclass.pdf_schedule.ui.ClubPdfScheduleFragment;

/**
 * A club's screen: its PDF schedule, with a progress spinner in the action bar.
 */
public class ClubActivity extends FragmentActivity {

	public static final String EXTRA_CLUB_UUID = "extra_club_uuid";
	public static final String EXTRA_PDF_PATH = "extra_pdf_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar returns the framework bar, which is null when the theme has none, so this
		// screen needs a theme with an action bar.
		getActionBar().setCustomView(new ProgressBar(this));
		getActionBar().setDisplayShowCustomEnabled(true);
		// After recreation the fragment manager restores the fragment itself, so it is added only
		// on first creation to avoid a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, ClubPdfScheduleFragment.createInstance(
							getIntent().getStringExtra(EXTRA_CLUB_UUID), getIntent().getStringExtra(EXTRA_PDF_PATH)),
							ClubPdfScheduleFragment.TAG)
					.commit();
		}
	}

	public void setActionBarCircleProgressVisibility(boolean visible) {
		// GONE also frees the spinner's space in the bar.
		getActionBar().getCustomView().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
