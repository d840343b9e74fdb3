/*
 * Retrofit endpoints relative to the client's base URL. The three command calls hit the root with
 * custom=1 and a numeric cmd, optionally with par or str, and parse the result as LYResponse.
 * getMediaList returns the raw DCIM/{type}/ listing body.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.bean.LYResponse

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("?custom=1")
    suspend fun sendCmdWithPar(@Query("cmd") cmd: Int, @Query("par") par: Any): LYResponse

    @GET("?custom=1")
    suspend fun sendCmd(@Query("cmd") cmd: Int): LYResponse

    @GET("DCIM/{type}/")
    suspend fun getMediaList(@Path("type") type: String): ResponseBody

    @GET("?custom=1")
    suspend fun sendCmdWithStr(
        @Query("cmd") cmd: Int,
        @Query("str") str: String
    ): LYResponse

}
