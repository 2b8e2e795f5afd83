package com.tortevo.mobile.core;

import com.tortevo.mobile.findaclass2.list.model.CanonicalClassesWithAllowedOptions;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TortevoApi {

	/** Classes of the clubs (uuids joined by commas) that start in [start, end). */
	@GET("classes")
	Call<CanonicalClassesWithAllowedOptions> getClasses(@Query("clubs") String clubUuids, @Query("start") long start, @Query("end") long end);

	/** Returns the new favorite id. */
	@POST("favorites/{club}")
	Call<Long> addFavorite(@Path("club") String clubUuid);

	@DELETE("favorites/{id}")
	Call<Void> removeFavorite(@Path("id") long favoriteId);

	/** Runs the call in this thread; a failed response throws. */
	static <T> T execute(Call<T> call) throws IOException {
		Response<T> response = call.execute();
		if (!response.isSuccessful()) {
			throw new IOException("Server error " + response.code());
		}
		return response.body();
	}
}
