/*
 * Independent text helpers: span-based placeholder replacement, the text between two markers,
 * reading a stream as UTF-8, formatting seconds as hh:mm:ss, and parsing a Cmd/Status XML reply
 * into a map.
 */
package com.pelvino.huntingcam.android.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object StringUtil {
    /**
     * 把template中的sources替换成destinations
     */
    fun replace(
        template: CharSequence,
        sources: Array<String>,
        destinations: Array<CharSequence>
    ): CharSequence {
        val result = SpannableStringBuilder(template)
        // All first occurrences are marked with spans before any replacement. Spans move with the
        // text, so later positions stay correct after earlier replacements change the length. Each
        // span object is the source string itself.
        for (i in sources.indices) {
            val keyIndex: Int = TextUtils.indexOf(result, sources[i])
            if (keyIndex >= 0) {
                result.setSpan(sources[i], keyIndex, keyIndex + sources[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        for (i in sources.indices) {
            val start: Int = result.getSpanStart(sources[i])
            val end: Int = result.getSpanEnd(sources[i])
            if (start >= 0) {
                // destinations needs at least as many entries as sources. For example, "Hi NAME"
                // with ["NAME"] and ["Bob"] gives "Hi Bob".
                result.replace(start, end, destinations[i])
            }
        }
        return result
    }


    fun subStr(str: String, start: String, end: String?): String {
        //截取start之后到其后第一个end之间的内容
        var startIndex = 0
        var endIndex = 0
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        try {
            // A missing start gives startIndex = start.length - 1 instead of an error. A missing
            // end makes substring throw, so "error" is returned. Example: subStr("a[b]c", "[",
            // "]") gives "b".
            startIndex = str.indexOf(start) + start.length
            endIndex = str.indexOf(end!!, startIndex)

            return str.substring(startIndex, endIndex)
        } catch (e: Exception) {
            e.printStackTrace()
            return "error"
        }
    }


    fun inputStreamToString(inputStream: InputStream): String? {
        var reader: InputStreamReader? = null
        var size = -1
        try {
            reader = InputStreamReader(inputStream, "UTF-8")
            val data = CharArray(1024)
            val sb = StringBuilder()
            // read returns -1 at the end of the stream, which ends the loop. Any read failure
            // leads to a null result.
            while (reader.read(data).also { size = it } > 0) {
                sb.append(String(data, 0, size))
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    fun formatTime(second: Int): String {
        var hour = 0
        var minute = 0
        // Example: 3725 gives hour 1 and sec 125, which splits into minute 2 and sec 5, so
        // "01:02:05". 125 gives "00:02:05". Hours are not capped, so 360000 gives "100:00:00".
        var sec = second % 3600
        if (second >= 3600) {
            hour = second / 3600
            if (sec != 0) {
                if (sec >= 60) {
                    minute = sec / 60
                    sec %= 60
                }
            }
        } else {
            minute = second / 60
            sec = second % 60
        }
        return String.format("%02d:%02d:%02d", hour, minute, sec)
    }

    //解析更改参数的返回参数
    fun parseParamsValue(xml: String): MutableMap<String, String>? {
        if (TextUtils.isEmpty(xml)) {
            return null
        }
        var paramsValueMap: MutableMap<String, String>? = null
        var cmd = ""
        var status:String?= null
        val parser = Xml.newPullParser()
        try {
            // Kotlin's toByteArray encodes as UTF-8, matching the declared input encoding.
            parser.setInput(ByteArrayInputStream(xml.toByteArray()), "utf-8")
            var eventType: Int = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                        paramsValueMap = HashMap()
                    }
                    XmlPullParser.START_TAG -> {
                        if (parser.name == "Cmd") {
                            // Each Status is stored under the latest Cmd text. A Status before any
                            // Cmd uses the key "", a repeated Cmd overwrites the earlier value,
                            // and an empty Status is stored as "0".
                            cmd = parser.nextText()
                        } else if (parser.name == "Status") {
                            status = parser.nextText()
                            if (TextUtils.isEmpty(status)) {
                                status = "0"
                            }
                            paramsValueMap!!.put(cmd, status!!)
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any parse error discards partial results and returns null, the same as empty input.
            return null
        }
        return paramsValueMap
    }

}
