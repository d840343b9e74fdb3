/*
 * A NetErrorInterface error that carries a string code; the companion codes mark unknown, connect
 * and timeout failures.
 */
package com.pelvino.huntingcam.android.bean

import com.pelvino.huntingcam.android.interfaces.NetErrorInterface

class ErrorSelfBean(
        val code: String,
        override val msg: String
) : NetErrorInterface {

    companion object {
        const val UNKNOWN_ERROR = "1003"
        const val CONNECT_ERROR = "1001"
        const val TIMEOUT_ERROR = "1002"
    }
}
