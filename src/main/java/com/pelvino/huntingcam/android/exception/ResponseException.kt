/*
 * An IOException subtype whose four constructors pass an optional message and cause straight to
 * IOException.
 */
package com.pelvino.huntingcam.android.exception

import java.io.IOException

class ResponseException : IOException {

    constructor() : super()

    constructor(msg: String) : super(msg)

    constructor(cause: Throwable) : super(cause)

    constructor(msg: String, cause: Throwable) : super(msg, cause)
}
