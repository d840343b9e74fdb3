/*
 * Reads the whole body as text, which consumes it, and passes that text to LYResponse.
 */
package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.bean.LYResponse

import okhttp3.ResponseBody

import retrofit2.Converter

class LYCamResponseConverter : Converter<ResponseBody, LYResponse> {
    override fun convert(value: ResponseBody): LYResponse {
        return LYResponse(value.string())
    }
}
