/*
 * Builds one shared HTTP client and Retrofit service for the vendor API. Each request passes the
 * logging interceptor first. A second interceptor then reads the current token from
 * VendorTokenManager when the request is sent, so a token change applies to the next call. The
 * service is created on first use of api.
 */
package ir.rensaza.vendor.data.remote

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// سینگلتون کلاینت
object VendorRetrofitClient {
    // آدرس سرور شما; the system property vendor.baseUrl, read at start, overrides it.
    private val BASE_URL = System.getProperty("vendor.baseUrl") ?: "http://203.0.113.10:8080/"

    // مدیریت لاگ‌ها (Interceptor)
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // With level NONE, the logging interceptor writes nothing.
        level = HttpLoggingInterceptor.Level.NONE
    }

    // ساخت OkHttpClient با Interceptor توکن
    private val client = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor { chain ->
            // ۱. گرفتن توکن از منیجر
            val token = VendorTokenManager.token

            // ۲. اضافه کردن هدر Authorization
            val requestBuilder = chain.request().newBuilder()

            // When the token is empty, the request goes out with no Authorization header.
            if (token.isNotEmpty()) {
                requestBuilder.addHeader("Authorization", "Bearer $token")
            }

            // ۳. ادامه درخواست
            chain.proceed(requestBuilder.build())
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    // Lazy Initialization برای Retrofit
    val api: VendorApiService by lazy {
        // Gson turns JSON bodies into the DTO classes.
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VendorApiService::class.java)
    }
}
