/*
 * Shows a short toast, silently skipping empty messages.
 */
package com.pelvino.huntingcam.android.extension

import android.content.Context
import android.widget.Toast

fun Context.showToast(msg: String) {
    if (msg.isNotEmpty()) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
