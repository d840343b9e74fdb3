/*
 * Process-wide camera description that callers fill with model, version, mode, preferences and
 * drive. settingItems picks setting rows for the current country from drive and falls back to
 * English, so drive must be set first. liveUrl chooses the stream address from model and mode.
 */
package com.pelvino.huntingcam.android.bean

import androidx.collection.ArrayMap
import com.pelvino.huntingcam.android.utils.CountryUtils
import com.pelvino.huntingcam.android.utils.LogUtil
import kotlin.LazyThreadSafetyMode

/**
 * @Description:    相机信息
 */
class SJCamera private constructor() {
    var model = ""      // 相机型号
    var version = ""
    var mode = 0
    var preferences: MutableMap<String, String>? = ArrayMap()

    // 模型
    var drive: Drive? = null

    // 获取相机设置项
    val settingItems: List<Cmd>
        get() {
            // Returns the first section's rows of the first entry whose Language equals the
            // country. The last "en" entry seen is kept as the fallback.
            val country = CountryUtils.getCountry()
            LogUtil.d("SJCamera", "country=" + CountryUtils.getCountry() + "::language=" + CountryUtils.getLanguage())
            var englishSettings: Settings? = null
            for (i in drive!!.International.indices) {
                val settings = drive!!.International[i]
                if (settings.Language == "en") {
                    englishSettings = settings
                }
                if (settings.Language == country) {
                    return settings.section_array[0].row_array
                }
            }
            return englishSettings!!.section_array[0].row_array
        }

    val liveUrl: String get() {
        // This model always gets the HTTP address, whatever the mode.
        if(model == "675-SJM50PRO"){
            return "http://${LYCmd.LY_HOST}:8192"
        }
        // Movie mode uses RTSP; every other mode uses HTTP.
        return if (mode == LYCmd.MODE_MOVIE) "rtsp://${LYCmd.LY_HOST}:554/xxx.mp4" else "http://${LYCmd.LY_HOST}:8192"
    }

    companion object {
        /**
         * The constructor is private, so this instance is the only one. It is created on first
         * access under a lock.
         */
        val instance: SJCamera by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            SJCamera()
        }
    }
}
