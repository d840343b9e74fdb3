/*
 * Builds MainActivity through its full Robolectric lifecycle and checks that the connect button is
 * visible when the screen first opens, with no camera rule or media fake in play.
 */
package com.pelvino.huntingcam.android.ui

import android.view.View
import com.pelvino.huntingcam.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensWithItsConnectButton() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.actionConnect).visibility)
    }
}
