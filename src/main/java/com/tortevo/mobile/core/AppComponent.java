/*
 * Builds the app's shared objects once from a Context: one SQLite open helper for the database
 * file, the three DAOs that share it, a Retrofit client for the server's base URL from resources,
 * and the factory for the class-list use case. The factory is given providers that each hand back
 * an object made here, so the use case works against the same DAOs, network check, location source
 * and task runner as the rest of the app. Only code in this package can construct it; everything
 * else reaches it through its fields and accessors.
 */
package com.tortevo.mobile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortevo.mobile.R;
import com.tortevo.mobile.core.model.UserCredentials;
import com.tortevo.mobile.core.storage.dao.CompaniesDao;
import com.tortevo.mobile.core.task.TasksObservable;
import com.tortevo.mobile.core.usecases.INetworkInfoUseCase;
import com.tortevo.mobile.core.usecases.RxLocationUseCase;
import com.tortevo.mobile.findaclass2.list.usecases.FindAClass2ListUseCase_Factory;
import com.tortevo.mobile.findaclass2.list.usecases.IFindAClass2ListUseCase;
import com.tortevo.mobile.groupx.storage.dao.AllowedOptionsDAO;
import com.tortevo.mobile.groupx.storage.dao.ClassesDao;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's component, written by hand. */
public class AppComponent {

	public final String baseUrl;
	public final ClassesDao classesDao;
	public final AllowedOptionsDAO allowedOptionsDao;
	public final TortevoApi api;
	private final CompaniesDao companiesDao;
	private final FindAClass2ListUseCase_Factory findAClass2ListUseCaseFactory;

	AppComponent(Context context) {
		// onCreate runs only when the database file is first made. With version 1 and an empty
		// onUpgrade, changing these statements does not alter the tables on devices that already
		// have the file.
		SQLiteOpenHelper database = new SQLiteOpenHelper(context, "tortevo.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The column order uuid, favorite_id, latitude, longitude is the order
				// CompaniesDao.query reads by index, so new columns belong at the end.
				db.execSQL("CREATE TABLE companies (uuid TEXT PRIMARY KEY, favorite_id INTEGER, latitude REAL, longitude REAL)");
				// The json column holds the whole class. The other columns are copies that
				// ClassesDao filters and orders on.
				db.execSQL("CREATE TABLE classes (json TEXT, club_uuid TEXT, activity_id TEXT, instructor_id TEXT,"
						+ " difficulty_level_id TEXT, start_time INTEGER, end_time INTEGER, booked INTEGER, live INTEGER)");
				// AllowedOptionsDAO always writes id 1, so this table holds at most one row.
				db.execSQL("CREATE TABLE allowed_options (id INTEGER PRIMARY KEY, json TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		companiesDao = new CompaniesDao(database);
		classesDao = new ClassesDao(database);
		allowedOptionsDao = new AllowedOptionsDAO(database);
		baseUrl = context.getString(R.string.base_url);
		// Retrofit rejects a base URL that does not end in "/", and the relative paths in
		// TortevoApi are resolved against it.
		api = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
				.create(TortevoApi.class);

		ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
		// With no active network, getActiveNetworkInfo returns null and this reports offline. It
		// is checked each time isOnline is called, not once here.
		INetworkInfoUseCase networkInfoUseCase = () -> {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		};
		RxLocationUseCase rxLocationUseCase = new RxLocationUseCase(context);
		TasksObservable taskExecutor = new TasksObservable();
		// Sign-in keeps the home club here; with nothing kept there are no credentials.
		SharedPreferences credentials = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
		// The credentials lambda reads the preferences each time it is invoked and yields null
		// when home_club_uuid is absent. Every other provider returns the single instance made
		// above.
		findAClass2ListUseCaseFactory = FindAClass2ListUseCase_Factory.create(
				() -> credentials.contains("home_club_uuid")
						? new UserCredentials(credentials.getString("home_club_uuid", null)) : null,
				() -> networkInfoUseCase, () -> rxLocationUseCase, () -> classesDao, () -> allowedOptionsDao,
				() -> companiesDao, () -> taskExecutor);
	}

	public CompaniesDao companiesDao() {
		return companiesDao;
	}

	public IFindAClass2ListUseCase findAClass2ListUseCase() {
		return findAClass2ListUseCaseFactory.get();
	}
}
