/*
 * Keeps the running Application in a companion field set in onCreate, reachable through instance()
 * without a Context.
 */
package com.pelvino.huntingcam.android

import android.app.Application
import kotlin.properties.Delegates

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {

        const val TAG = "HuntingCamApplication"

        /**
         * Delegates.notNull throws IllegalStateException if read before onCreate assigns it.
         */
        var context: App by Delegates.notNull()
            private set

        fun instance(): App {
            return context
        }
    }
}
