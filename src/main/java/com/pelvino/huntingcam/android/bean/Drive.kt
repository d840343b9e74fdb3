/*
 * Holds one device description with chip, company, name, firmware, version, download and support
 * text, logo, flags and International settings.
 */
package com.pelvino.huntingcam.android.bean

data class Drive(
        val International: List<Settings>,
        val chip: Int,
        val company: String,
        val devicename: String,
        val download: String,
        val firmware: String,
        val is_enabled: Boolean,
        val logo: String,
        val modify_on: String,
        val panoramictype: Int,
        val support: String,
        val version: String
)
