package app.ringtone.ui

import retrofit2.Retrofit

/** The Retrofit client that MyApplication builds and the splash uses. */
object RetrofitHolder {
    /**
     * Null until MyApplication.onCreate builds it; reading it earlier gives null.
     */
    var retrofit: Retrofit? = null
}
