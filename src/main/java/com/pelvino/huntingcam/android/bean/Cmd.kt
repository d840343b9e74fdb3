/*
 * Describes one camera setting and turns its current value, read from SJCamera preferences under
 * its cmd key, into a check state or display text.
 */
package com.pelvino.huntingcam.android.bean

import com.pelvino.huntingcam.android.utils.TimeUtils

data class Cmd(
        val cmd: String,
        val isQuickSettings: Int,
        val list: List<String>,
        val orderNo: Int,
        val paramValue: String,
        val title: String,
        val type: Int
) {
    fun isCheck(): Boolean {
        // A missing key counts as 0, so the setting is checked only for a positive number; a
        // non-numeric value throws NumberFormatException.
        return (SJCamera.instance.preferences!![this.cmd]?.toInt() ?: 0) > 0
    }

    fun getParamValueStr(): String {
        val value = SJCamera.instance.preferences!![this.cmd]
        return when (cmd) {
            // Commands are compared by their numbers as strings; these three show no value text.
            LYCmd.FORMAT.toString() -> ""
            LYCmd.DEFAULT_SETTING.toString() -> ""
            LYCmd.SET_WIFI_SSID.toString() -> ""
            else -> {
                when (type) {
                    9 -> {
                        if (this.cmd == "9013" || this.cmd == "9014" || this.cmd == "9015"
                                || this.cmd == "9016") {
                            // Minutes of the day; shown with AM/PM unless "9009" is "1"
                            if (SJCamera.instance.preferences!!["9009"] == "1") {
                                TimeUtils.formatTimeMin(value!!.toInt())
                            } else {
                                // A value of 810 minutes gives formatTimeMin(90) + " PM"; 720
                                // itself stays AM.
                                if (value!!.toInt() > 720) {
                                    TimeUtils.formatTimeMin(value.toInt() - 720) + " PM"
                                } else {
                                    TimeUtils.formatTimeMin(value.toInt()) + " AM"
                                }
                            }
                        } else {
                            TimeUtils.formatTime(value!!.toInt())
                        }
                    }
                    else -> {
                        try {
                            // The stored number indexes list, so "2" shows list[2] and a missing
                            // value shows list[0]; an out-of-range or non-numeric value falls back
                            // to the raw value or "".
                            this.list[value?.toInt() ?: 0]
                        } catch (e: Exception) {
                            value ?: ""
                        }
                    }
                }

            }
        }
    }
}
