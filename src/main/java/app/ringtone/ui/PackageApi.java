package app.ringtone.ui;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Settings server API: the ad settings, loading dialog time and cross-promotion list of a package.
 */
public interface PackageApi {
    /**
     * Retrofit URL-encodes the package name into the path, which resolves against the base URL
     * built in MyApplication.
     */
    @GET("apps/{packageName}")
    Call<JsonObject> getPackageInfo(@Path("packageName") String packageName);
}
