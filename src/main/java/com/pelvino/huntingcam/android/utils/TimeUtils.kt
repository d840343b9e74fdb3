/*
 * Converts second and minute counts into zero-padded clock strings and derives the whole-hour part
 * of the default time zone offset. getZone calls getCurrentTimeZone, which formats the raw offset
 * as a sign and four digits through createGmtOffsetString and appendNumber, then parses the hours
 * back out of that text.
 */
package com.pelvino.huntingcam.android.utils

import java.util.TimeZone

object TimeUtils {
    /**
     * Splits seconds into hours, minutes and seconds and pads each value below 10, so 3725 gives
     * 01:02:05; hours above 99 print in full.
     */
    fun formatTimeHHmmss(timeValue:Int):String{
        val timeHour = timeValue / 3600
        val timeMin = timeValue % 3600 / 60
        val timeSec = timeValue % 3600 % 60
        val builder = StringBuilder()
        if (timeHour < 10) {
            builder.append('0')
        }
        builder.append(timeHour)
        builder.append(':')
        if (timeMin < 10) {
            builder.append('0')
        }
        builder.append(timeMin)
        builder.append(':')
        if (timeSec < 10) {
            builder.append('0')
        }
        builder.append(timeSec)
        return builder.toString()
    }
    /**
     * Reaches the same HH:mm:ss result by another path: for 3725, hour is 1 and the remainder 125
     * becomes minute 2 and sec 5.
     */
    fun formatTime(second: Int) : String {
        var hour = 0
        var minute = second
        var sec = 0
        if (second >= 3600) {
            hour = second / 3600
            minute = second % 3600
            sec = minute
            if (minute != 0) {
                minute = if (minute  >= 60) {
                    sec = minute % 60
                    minute / 60
                } else {
                    sec = minute
                    0
                }
            }
        } else {
            minute = second / 60
            sec = second % 60
        }
        return String.format("%02d:%02d:%02d", hour, minute, sec)
    }
    /**
     * Converts minutes to HH:mm, so 135 gives 02:15, and values under 60 keep hour 0.
     */
    fun formatTimeMin(minute: Int) : String {
        var tempHour = 0
        var tempMin = minute

        if (minute >= 60) {
            tempMin = minute % 60
            tempHour = minute / 60
        }

        return String.format("%02d:%02d", tempHour, tempMin)
    }


    // Whole-hour part of the default time zone's raw offset, in seconds
    fun getZone():Int{
        // The first three characters of the offset string are the sign and hours, so +0530 gives
        // 5*3600 = 18000 and -0800 gives -28800, and the minutes are dropped.
        val result = getCurrentTimeZone().substring(0, 3).replace("+","").toInt()*60*60
        LogUtil.d("TimeUtils", "TimeZone=$result")
        return result
    }

    private fun getCurrentTimeZone():String{
        val timeZone = TimeZone.getDefault()
        return createGmtOffsetString(false,false,timeZone.rawOffset)
    }
    private fun createGmtOffsetString( includeGmt:Boolean,  includeMinuteSeparator:Boolean,  offsetMillis:Int):String {
        // Works on the magnitude so that the hour and minute parts carry no minus sign of their
        // own; -330 minutes becomes -0530.
        var offsetMinutes = offsetMillis / 60000
        val sign: Char
        if (offsetMinutes < 0) {
            sign = '-'
            offsetMinutes = -offsetMinutes
        } else {
            sign = '+'
        }
        val builder = StringBuilder(9)
        if (includeGmt) {
            builder.append("GMT")
        }
        builder.append(sign)
        appendNumber(builder, 2, offsetMinutes / 60)
        if (includeMinuteSeparator) {
            builder.append(':')
        }
        appendNumber(builder, 2, offsetMinutes % 60)
        return builder.toString()
    }
    /**
     * Left-pads with zeros up to count digits, and longer values are appended whole.
     */
    private fun appendNumber(builder:StringBuilder,  count:Int,  value:Int) {
        val string = value.toString()
        for (i in 0 until count - string.length) {
            builder.append('0')
        }
        builder.append(string)
    }
}
