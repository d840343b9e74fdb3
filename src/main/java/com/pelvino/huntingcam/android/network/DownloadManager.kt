/*
 * Builds a separate Retrofit client for file downloads whose OkHttp client carries the progress
 * interceptor. Every body read through getApiService() is therefore reported to the listener given
 * to the constructor. No converter factory is added, so service methods must return types Retrofit
 * handles natively, such as ResponseBody in downloadFile.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.interfaces.DownloadProgressInterceptor
import com.pelvino.huntingcam.android.interfaces.DownloadProgressListener

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit

class DownloadManager(listener: DownloadProgressListener) {
    private val apiService: DownloadService
    private val interceptor: DownloadProgressInterceptor
    private val retrofit: Retrofit

    companion object {
        /**
         * 超时时间（秒）
         */
        const val TIMEOUT = 60L
    }

    /**
     * Order matters: interceptor must be assigned before getOkHttpClient() runs inside the builder
     * chain.
     */
    init {
        interceptor = DownloadProgressInterceptor(listener)
        retrofit = Retrofit.Builder()
            .baseUrl(LYCmd.LY_IP)
            .client(getOkHttpClient())
            .build()
        apiService = retrofit.create(DownloadService::class.java)
    }

    /**
     * 获取ApiService
     */
    fun getApiService(): DownloadService = apiService

    /**
     * 获取okhttp3.OkHttpClient
     */
    private fun getOkHttpClient(): OkHttpClient {
        // The connect timeout is 120 seconds; read and write timeouts stay at OkHttp's defaults.
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(TIMEOUT * 2, TimeUnit.SECONDS)
            .build()
    }
}
