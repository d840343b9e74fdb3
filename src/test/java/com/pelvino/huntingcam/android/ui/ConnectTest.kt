/*
 * Tests MainActivity's connect button. On the camera's Wi-Fi, connecting fills SJCamera.instance
 * with model, version, drive, mode and settings, sets the camera's clock and opens
 * CameraLiveActivity. A failing or silent camera gives a toast and no new screen. Off that Wi-Fi,
 * ConnectErrorDialog offers either the Wi-Fi settings or the Bluetooth path.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.bluetooth.BleHelper
import com.pelvino.huntingcam.android.extension.SingletonHolder
import com.pelvino.huntingcam.android.views.BleReminderDialog
import com.pelvino.huntingcam.android.views.ConnectErrorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** The main screen's connect button, on the camera's Wi-Fi and off it. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    @get:Rule val rule = CameraRule()

    private fun clickConnect(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.actionConnect).performClick()
        return activity
    }

    @Test
    fun connectsReadsTheCameraAndOpensTheLiveView() {
        // Mode 2, an old clock and 9003 set to 2 give the asserts below something the connect must
        // change or read back.
        rule.camera.setMode(2)
        rule.camera.setClock(LocalDate.of(2020, 1, 1).atTime(12, 0))
        rule.camera.settings()["9003"] = "2"
        val activity = clickConnect()
        CameraRule.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CameraLiveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val camera = SJCamera.instance
        assertEquals("HC-W1", camera.model)
        assertEquals("1.0", camera.version)
        assertEquals("en", camera.drive!!.International[0].Language)
        assertEquals(1, camera.mode)
        assertEquals(1, rule.camera.mode())
        assertEquals("2", camera.preferences!!["9003"])
        // The test never set 9010, so this value can only have been read from the camera.
        assertEquals("HC-W1_CAM", camera.preferences!!["9010"])
        // Only the date is compared, so the clock set at connect time matches whatever the seconds
        // were.
        assertEquals(LocalDate.now(), rule.camera.clock().toLocalDate())
    }

    @Test
    fun aFailingCameraShowsTheToast() {
        // A failure on 3012 alone is enough to make the connect show its toast.
        rule.camera.failNext(3012)
        val activity = clickConnect()
        CameraRule.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast())
        // A camera that doesn't answer at all: the request fails and the same toast shows.
        rule.camera.stop()
        activity.findViewById<android.view.View>(R.id.actionConnect).performClick()
        // A count of 2 shows the second click produced its own toast, rather than the first toast
        // simply still being the latest.
        CameraRule.waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast())
        // Neither failed attempt started an activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun offTheCameraWifiTheDialogOffersWifiSettingsOrBluetooth() {
        // One BleHelper a process: this test starts as a new process would.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(BleHelper, null)
        CameraRule.joinWifi("127.0.0.1")
        val activity = clickConnect()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConnectErrorDialog && dialog.isShowing)
        // Cancel on ConnectErrorDialog sends the user to the system Wi-Fi settings.
        dialog.findViewById<android.view.View>(R.id.actionCancel).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.findViewById<android.view.View>(R.id.actionConnect).performClick()
        // This time confirm picks Bluetooth, which first shows BleReminderDialog.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.actionConfirm).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is BleReminderDialog && dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.actionConfirm).performClick()
        // Idling runs the main looper work the Bluetooth flow posted, before its started activity
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Bluetooth is off in a fresh device: the Bluetooth flow starts by asking to turn it on.
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", shadowOf(activity).nextStartedActivity.action)
    }
}
