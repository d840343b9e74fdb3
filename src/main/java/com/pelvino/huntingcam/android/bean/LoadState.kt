/*
 * Load status for the UI; each state has a message and a code, which is always 0 for Loading.
 */
package com.pelvino.huntingcam.android.bean

sealed class LoadState(val msg: String, val code: Int = 0) {
    class Loading(msg: String = "Loading!") : LoadState(msg)
    class Success(msg: String = "Success!", code: Int = 0) : LoadState(msg, code)
    class Error(msg: String, code: Int = 0) : LoadState(msg, code)
}
