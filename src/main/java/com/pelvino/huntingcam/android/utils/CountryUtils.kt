/*
 * Returns the default locale's language and country codes lowercased and trimmed of leading and
 * trailing spaces and control characters, so "US" becomes "us". An empty code is returned as an
 * empty string.
 */
package com.pelvino.huntingcam.android.utils

import android.text.TextUtils
import java.util.Locale

object CountryUtils {

    /**
     * 获取语言
     */
    fun getLanguage(): String? {
        val language: String = Locale.getDefault().language
        return if (TextUtils.isEmpty(language)) "" else language.lowercase(Locale.ROOT).trim { it <= ' ' }
    }

    /**
     * 获取国家
     */
    fun getCountry(): String? {
        val country: String = Locale.getDefault().country
        return if (TextUtils.isEmpty(country)) "" else country.lowercase(Locale.ROOT).trim { it <= ' ' }
    }

}
