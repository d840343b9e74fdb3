/*
 * Setting sections for one language code, matched against the country in SJCamera.settingItems.
 */
package com.pelvino.huntingcam.android.bean

data class Settings(
    val Language: String,
    val section_array: List<Setting>
)
