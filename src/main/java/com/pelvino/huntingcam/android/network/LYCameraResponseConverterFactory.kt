package com.pelvino.huntingcam.android.network

import com.pelvino.huntingcam.android.bean.LYResponse

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts bodies declared as LYResponse through LYCamResponseConverter. Any other type gets null,
 * so Retrofit passes it on to the next factory.
 */
class LYCameraResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type == LYResponse::class.java) LYCamResponseConverter() else null
    }

    companion object {
        fun create(): LYCameraResponseConverterFactory = LYCameraResponseConverterFactory()
    }
}
