/*
 * Wraps one camera reply and reads Cmd, Status, Value and String entries out of its tag-delimited
 * text. Every getter scans the text again on each read.
 */
package com.pelvino.huntingcam.android.bean

import com.pelvino.huntingcam.android.utils.StringUtil

class LYResponse(source: String) {

    // The camera's text, with its first literal backslash-n dropped.
    val string: String = StringUtil.replace(source, arrayOf("\\n"), arrayOf<CharSequence>("")).toString()

    fun getSource(): String {
        return string
    }

    /**
     * stateCode has no catch, so a Status that is not a number throws here instead of giving
     * false.
     */
    val isSuccess: Boolean
        get() = stateCode == 0

    /**
     * A tag that does not parse prints its stack trace and yields -1, as status and value also do.
     */
    val cmd: Int
        get() = try {
            StringUtil.subStr(string, "<Cmd>", "</Cmd>").toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            -1
        }


    private val stateCode: Int
        get() = StringUtil.subStr(string, "<Status>", "</Status>").toInt()

    val status: Int get() {
        return try {
            StringUtil.subStr(string, "<Status>", "</Status>").toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()

            -1
        }

    }

    val value: Int get() {
        return try {
            StringUtil.subStr(string, "<Value>", "</Value>").toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            -1
        }

    }

    val strings: Array<String>? get() {
        val ss = string.split("\n")
        if (ss.isEmpty()) {
            return null
        }
        val list = ArrayList<String>()
        for (s in ss) {
            // Only lines starting with <String> are kept, in order, so
            // "<String>a</String>\n<Value>1</Value>" yields ["a"].
            if (s.startsWith("<String>")) {
                list.add(StringUtil.subStr(s, "<String>", "</String>"))
            }
        }
        return list.toTypedArray()
    }

}
