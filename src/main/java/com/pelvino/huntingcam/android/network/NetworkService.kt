/*
 * Singleton Retrofit client for the camera's command API at LYCmd.LY_IP. The project's LY
 * converter factory is registered before Gson, so it is consulted first for each return type. The
 * OkHttp client's interceptor turns any status other than 200 into a ResponseException carrying
 * the body text.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.exception.ResponseException

import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network Service, include ApiService
 */
object NetworkService {

    /**
     * 超时时间（秒）
     */
    private const val TIMEOUT = 60L

    /**
     * Retrofit
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(LYCmd.LY_IP)
        .client(getOkHttpClient())
        .addConverterFactory(LYCameraResponseConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * 创建ApiService
     */
    val apiService: ApiService = retrofit.create(ApiService::class.java)

    /**
     * 获取okhttp3.OkHttpClient
     */
    private fun getOkHttpClient(): OkHttpClient {
        // The connect timeout is 120 seconds; read and write timeouts are 60 seconds each.
        return OkHttpClient.Builder()
            .addInterceptor(exceptionInterceptor())
            .connectTimeout(TIMEOUT * 2, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 处理401 502 504等错误码
     */
    private fun exceptionInterceptor() = Interceptor { chain ->
        val response = chain.proceed(chain.request())

        /*其他错误码,错误码*/
        val errorCode: Int = response.code

        // The body can be null, so every step below is null-safe, and bodyStr then stays null.
        val responseBody = response.body
        // request(Long.MAX_VALUE) pulls the entire body into the source's buffer.
        val source = responseBody?.source()
        //Buffer the entire body.
        source?.request(Long.MAX_VALUE)

        val buffer = source?.buffer

        // Reading a clone leaves the original buffer intact, so a converter can still read the
        // body from response later.
        var bodyStr: String? = buffer?.clone()?.readString(Charset.forName("UTF-8"))


        // Only exactly 200 passes; other 2xx codes such as 204 also throw.
        if (errorCode != HttpURLConnection.HTTP_OK) {
            //自行定次错误规则
            if (bodyStr == null) {
                // Fallback JSON used when no body was available.
                bodyStr = "{\"code\":\"1060\",\"msg\":\"error\"}"
            }
            throw ResponseException(bodyStr)
        }
        // The success path returns the original response with its buffered body unchanged.
        response
    }

}
