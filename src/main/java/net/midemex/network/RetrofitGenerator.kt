package net.midemex.network

import android.os.Handler
import android.os.Looper
import net.midemex.MvpApp
import net.midemex.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Retrofit clients of the backend whose base URL is the string resource base_url. */
object RetrofitGenerator {
    val baseInterfaceApi: InterfaceApi by lazy { create(30) }

    @JvmName("baseApi")
    fun getBaseInterfaceApi() = baseInterfaceApi

    /** A client whose connect and read timeouts are [timeoutSeconds]. */
    fun getRepoInterfaceApi(timeoutSeconds: Int) = create(timeoutSeconds.toLong())

    private fun create(timeoutSeconds: Long): InterfaceApi = Retrofit.Builder()
        .baseUrl(MvpApp.getInstance().getString(R.string.base_url))
        .client(OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(InterfaceApi::class.java)
}
