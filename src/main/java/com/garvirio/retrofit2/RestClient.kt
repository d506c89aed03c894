package com.garvirio.retrofit2

import android.os.Handler
import android.os.Looper
import com.garvirio.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit clients of the app's API. The server's address comes from the setting
 * instantconsult.api.url (a system property), or BuildConfig.BASE_URL when it is not set; the connection
 * test's server from instantconsult.test_connection.url, or BuildConfig.TEST_CONNECTION_BASE_URL.
 */
object RestClient {
    private val clients = HashMap<String, ApiInterface>()

    private fun baseUrl() = System.getProperty("instantconsult.api.url") ?: BuildConfig.BASE_URL

    @Synchronized
    private fun client(timeoutSeconds: Long, baseUrl: String = baseUrl()): ApiInterface = clients.getOrPut("$baseUrl $timeoutSeconds") {
        val http = OkHttpClient.Builder().apply {
            if (timeoutSeconds > 0) callTimeout(timeoutSeconds, TimeUnit.SECONDS)
        }.build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(http)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // the main thread, as Retrofit does on Android
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }

    @get:JvmName("apiInterfaceValue")
    val apiInterface: ApiInterface
        get() = client(0)

    @JvmStatic
    fun getApiInterface(): ApiInterface = apiInterface

    @JvmStatic
    fun getApiInterfaceWith20SecondsTimeout(): ApiInterface =
        client(20, System.getProperty("instantconsult.test_connection.url") ?: BuildConfig.TEST_CONNECTION_BASE_URL)
}
