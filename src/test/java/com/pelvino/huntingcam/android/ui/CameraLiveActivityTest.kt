/*
 * Tests CameraLiveActivity opened the way MainActivity opens it. openLive sets the rule camera's
 * mode, clicks connect, builds the live activity from the intent MainActivity started and waits
 * until it has loaded. Tests then tap the binding's views and wait on the camera or the views for
 * photos, recordings, mode changes, battery levels and disconnect dialogs. close() destroys the
 * live activity after each test that left it alive, and one test drives VlcPlayer directly against
 * SJCamera.instance.liveUrl.
 */
package com.pelvino.huntingcam.android.ui

import android.graphics.SurfaceTexture
import android.view.View
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.CameraRule.Companion.waitFor
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.views.CardErrorDialog
import com.pelvino.huntingcam.android.views.DisconnectDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.videolan.integrate.VlcPlayer

/** The live view, opened the way the main screen opens it after connecting. */
@RunWith(RobolectricTestRunner::class)
class CameraLiveActivityTest {
    @get:Rule val rule = CameraRule()
    private lateinit var live: ActivityController<CameraLiveActivity>
    /**
     * A getter, so it reads whichever activity live holds; it can only be used after openLive.
     */
    private val b get() = live.get().binding

    private fun openLive(cameraMode: Int): CameraLiveActivity {
        // The mode is set before connecting so the live view opens in it.
        rule.camera.setMode(cameraMode)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.actionConnect).performClick()
        // Connect works asynchronously; peek waits without taking the intent, which
        // nextStartedActivity takes next.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        live = Robolectric.buildActivity(CameraLiveActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // One camera client, a filled battery text and a hidden progress view mark the live view
        // as loaded.
        waitFor { rule.camera.clientCount() == 1 && b.batteryTextView.text.isNotEmpty() && !b.progress.isShown }
        return live.get()
    }

    /**
     * Skips tests that never opened the live view or that already destroyed it.
     */
    @After fun close() { if (::live.isInitialized && !live.get().isDestroyed) live.pause().stop().destroy() }

    /**
     * Returns the resource id the drawable came from, so icons compare against R.drawable ids.
     */
    private fun icon(v: android.widget.ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun previewPlaysAndAPhotoIsTaken() {
        openLive(0)
        assertEquals(View.GONE, b.progress.visibility)
        b.actionShutter.performClick()
        waitFor { rule.camera.photoDir().list()!!.size == 1 }
    }

    @Test
    fun aSurfaceBackBeforeAnyStreamStillPlaysTheNextOne() {
        var playing = false
        val player = VlcPlayer(RuntimeEnvironment.getApplication())
        player.setIStateListener(object : VlcPlayer.IStateListener {
            override fun onPlaying() { playing = true }
            override fun onPlayStop() {}
            override fun onBufferReady() {}
            override fun onError() {}
        })
        // The surface goes away and comes back before any URL is played; the next stream must
        // still reach onPlaying.
        player.onSurfaceTextureDestroyed(SurfaceTexture(0))
        player.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 240)
        player.playByNet(SJCamera.instance.liveUrl)
        waitFor { playing }
    }

    @Test
    fun aFailingPhotoShowsTheCardError() {
        openLive(0)
        rule.camera.failNext(1001)
        b.actionShutter.performClick()
        waitFor { ShadowDialog.getLatestDialog() is CardErrorDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun recordingHidesTheControlsAndRunsTheTimer() {
        openLive(1)
        assertEquals(R.drawable.ic_record_status, icon(b.actionShutter))
        b.actionShutter.performClick()
        waitFor { rule.camera.isRecording() && b.actionShutter.isSelected }
        assertEquals(View.GONE, b.actionToSetting.visibility)
        assertEquals(View.VISIBLE, b.recordTimeTextView.visibility)
        // One second of recording must read 00:00:01, in hours, minutes and seconds.
        waitFor { b.recordTimeTextView.text == "00:00:01" }
        b.actionShutter.performClick()
        waitFor { !b.actionShutter.isSelected }
        assertEquals(1, rule.camera.movieDir().list()!!.size)
        assertEquals(View.VISIBLE, b.actionToSetting.visibility)
        assertEquals(View.GONE, b.recordTimeTextView.visibility)
    }

    @Test
    fun switchesPhotoAndVideoMode() {
        openLive(0)
        b.actionRecord.performClick()
        waitFor { rule.camera.mode() == 1 && !b.progress.isShown }
        assertEquals(R.drawable.ic_record_status, icon(b.actionShutter))
        assertEquals(View.VISIBLE, b.recordPoint.visibility)
        assertEquals(View.GONE, b.photographPoint.visibility)
        b.actionPhotograph.performClick()
        waitFor { rule.camera.mode() == 0 }
        assertEquals(R.drawable.ic_shutter_photo, icon(b.actionShutter))
        assertEquals(View.VISIBLE, b.photographPoint.visibility)
    }

    @Test
    fun batteryFromTheStatusSocket() {
        openLive(0)
        assertEquals("80%", b.batteryTextView.text.toString())
        // Each pair is a level and the icon it must give; the last level, 101, lies above 100 and
        // must show ic_usb.
        for ((percent, res) in listOf(20 to R.drawable.ic_battery_1, 55 to R.drawable.ic_battery_40,
                95 to R.drawable.ic_battery_80, 100 to R.drawable.ic_battery_100, 101 to R.drawable.ic_usb)) {
            rule.camera.setBattery(percent)
            waitFor { icon(b.batteryView) == res }
        }
        // The last level set was 101, yet the text reads 100%.
        assertEquals("100%", b.batteryTextView.text.toString())
    }

    @Test
    fun resumingWhileTheCameraRecordsHidesTheControls() {
        rule.camera.setMode(1)
        // Sent over plain HTTP before openLive, so the state it leaves on the camera is already
        // there when the live view loads.
        java.net.URL("${LYCmd.LY_IP}?custom=1&cmd=2001&par=1").readText()
        openLive(1)
        waitFor { b.actionShutter.isSelected }
        assertEquals(View.GONE, b.actionRecord.visibility)
    }

    @Test
    fun cameraGoneClosesTheLiveViewAndTheSettings() {
        openLive(0)
        b.actionToSetting.performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(live.get()).nextStartedActivity)
        // The live view is paused before the settings screen starts, as when one activity covers
        // another; the wait on mode 2 shows that settings are up.
        live.pause()
        settings.setup()
        waitFor { rule.camera.mode() == 2 }
        live.stop()
        // The clients are dropped while live is stopped. Settings must finish on their own, and
        // live shows DisconnectDialog only once it is back.
        rule.camera.dropClients()
        waitFor { settings.get().isFinishing }
        settings.pause().stop().destroy()
        live.restart().resume()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is DisconnectDialog && dialog.isShowing)
        // Confirming the dialog must finish the live view.
        dialog.findViewById<View>(R.id.actionConfirm).performClick()
        waitFor { live.get().isFinishing }
    }

    @Test
    fun theSocketClosingOnScreenShowsTheDisconnectDialogAtOnce() {
        openLive(0)
        rule.camera.dropClients()
        // The live view stays on screen, so the dialog comes without any lifecycle step.
        waitFor { ShadowDialog.getLatestDialog() is DisconnectDialog }
    }

    @Test
    fun leavingTheCameraWifiShowsTheDisconnectDialogOnResume() {
        openLive(0)
        live.pause()
        CameraRule.joinWifi("127.0.0.1")
        // The network was left while paused; the dialog must be showing as soon as resume returns,
        // with no wait.
        live.resume()
        assertTrue(ShadowDialog.getLatestDialog() is DisconnectDialog)
    }
}
