/*
 * Hides or shows a window's status and navigation bars, using the platform insets controller on
 * API 30 and newer and the AndroidX compat controller below that.
 */
package com.pelvino.huntingcam.android.utils

import android.os.Build
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object WindowUtils {
    fun controlWindowInsets(window: Window, hide: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The decor view's controller can be null, and then the ?. calls below do nothing.
            val controller = window.decorView.windowInsetsController
            val barType = WindowInsets.Type.systemBars()
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (hide) {
                controller?.hide(barType)
            } else {
                controller?.show(barType)
            }
        } else {
            if (hide) {
                // Content is laid out behind the bars while they are hidden, and showing them
                // restores fitting so content sits inside them again. With the swipe behaviour
                // set, a swipe brings hidden bars back only briefly.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val windowInsetsController =
                    WindowInsetsControllerCompat(
                        window,
                        window.decorView
                    )
                windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                WindowCompat.setDecorFitsSystemWindows(window, true)
                val windowInsetsController =
                    WindowInsetsControllerCompat(window, window.decorView)
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
}
