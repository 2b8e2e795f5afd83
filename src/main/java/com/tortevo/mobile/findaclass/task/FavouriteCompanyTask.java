/*
 * Toggles a club's favorite state: reads the stored Company, calls the server to add or remove the
 * favorite, and saves the resulting id. A StartedEvent and a FinishedEvent with the club uuid
 * bracket the work, so Listener implementations can show progress per club on the main thread. The
 * network calls run in the calling thread.
 */
package com.tortevo.mobile.findaclass.task;

import com.tortevo.mobile.core.AppComponent;
import com.tortevo.mobile.core.TortevoApi;
import com.tortevo.mobile.core.TortevoApplication;
import com.tortevo.mobile.core.model.Company;
import com.tortevo.mobile.core.task.EventBusListener;
import com.tortevo.mobile.core.task.EventBusManager;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Adds the club to the favorites on the server, or removes it, and stores the new favorite id.
 * FinishedEvent follows StartedEvent, even on failure.
 */
public class FavouriteCompanyTask implements Callable<Void> {

	private final String clubUuid;

	public FavouriteCompanyTask(String clubUuid) {
		this.clubUuid = clubUuid;
	}

	@Override
	public Void call() throws IOException {
		EventBusManager.getInstance().post(new StartedEvent(clubUuid));
		try {
			AppComponent component = TortevoApplication.getComponent();
			// An unknown uuid gives null here, so the next line throws a NullPointerException;
			// FinishedEvent is still posted.
			Company company = component.companiesDao().getCompanyByUuid(clubUuid);
			// Negative means not a favorite, so the id the server returns becomes the new favorite
			// id.
			if (company.getFavoriteId() < 0) {
				company.setFavoriteId(TortevoApi.execute(component.api.addFavorite(clubUuid)));
			} else {
				TortevoApi.execute(component.api.removeFavorite(company.getFavoriteId()));
				// Set only after the server call succeeds. A failure throws before save, leaving
				// the stored company unchanged.
				company.setFavoriteId(-1);
			}
			component.companiesDao().save(company);
		} finally {
			// Posted in finally so listeners can always stop their progress, even when the call
			// throws.
			EventBusManager.getInstance().post(new FinishedEvent(clubUuid));
		}
		return null;
	}

	public interface Listener extends EventBusListener {

		void onEventMainThread(StartedEvent event);

		void onEventMainThread(FinishedEvent event);
	}

	public static class StartedEvent {

		public final String clubUuid;

		public StartedEvent(String clubUuid) {
			this.clubUuid = clubUuid;
		}
	}

	public static class FinishedEvent {

		public final String clubUuid;

		public FinishedEvent(String clubUuid) {
			this.clubUuid = clubUuid;
		}
	}
}
