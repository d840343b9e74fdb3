package com.pelvino.huntingcam.android.utils

import android.text.TextUtils
import java.util.Locale

object CountryUtils {

    /**
     * 获取语言
     */
    fun getLanguage(): String? {
        val str: String = Locale.getDefault().language
        // Locale.ROOT keeps lowercasing independent of the default locale's case rules. The trim
        // drops spaces and control characters.
        return if (TextUtils.isEmpty(str)) "" else str.lowercase(Locale.ROOT).trim { it <= ' ' }
    }

    /**
     * 获取国家
     */
    fun getCountry(): String? {
        val str: String = Locale.getDefault().country
        return if (TextUtils.isEmpty(str)) "" else str.lowercase(Locale.ROOT).trim { it <= ' ' }
    }

}
