/*
 * Opens TimeDialog for several time-valued commands, moves its wheels with simulated touch drags,
 * and checks what the wheels show and the number passed to the confirm listener. open() seeds
 * SJCamera.instance.preferences with the command's current value and the 9001 mode, then builds
 * and shows the dialog before setting the listener. confirm() clears sent before clicking, so a
 * value from an earlier confirm cannot pass for a new one. drag() runs the looper and
 * computeScroll itself, so each wheel is at rest before the next assertion reads it.
 */
package com.pelvino.huntingcam.android.views

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimeDialogTest {
    private var sent: String? = null
    private lateinit var dialog: TimeDialog

    /** Opens the dialog for cmd while the camera's value is [value]; the settings file says "1". */
    private fun open(cmd: String, value: String, amPm: Boolean = false, mode: String = "0") {
        SJCamera.instance.preferences = mutableMapOf(cmd to value, "9001" to mode)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dialog = TimeDialog(activity, Cmd(cmd, 0, listOf(), 0, "1", cmd, 9), amPm)
        dialog.show()
        dialog.setOnCmdConfirmListener(object : OnCmdConfirmListener {
            override fun onCmdConfirm(cmd: Cmd?, index: Int, par: String, par2: String) { sent = par }
        })
        CameraRule.waitFor { true }
    }

    private fun picker(id: Int) = dialog.findViewById<EasyPickerView>(id)

    /** h, m, s as the wheels show them (the values, not the rows). */
    private fun shown() = listOf(R.id.pickerHours, R.id.pickerMinute, R.id.pickerSecond).map {
        val p = picker(it)
        // A hidden wheel shows as "-", so "- 3m 0s" means the hours wheel is gone.
        if (p.visibility == View.GONE) "-" else p.text()
    }.joinToString(" ")

    private fun confirm(): String? {
        sent = null
        dialog.findViewById<View>(R.id.actionConfirm).performClick()
        return sent
    }

    @Test
    fun secondsKindsKeepTheirFloorAndCap() {
        open("9008", "180")
        assertEquals("- 3m 0s", shown())
        // 3m 5s would be 185 s, above 180. The wheels settle on 2m 5s instead, which is sent as
        // 125.
        drag(picker(R.id.pickerSecond), 5)
        assertEquals("- 2m 5s", shown())
        assertEquals("125", confirm())
        open("9002", "180")
        drag(picker(R.id.pickerSecond), 30)
        assertEquals("- 3m 30s", shown())
        assertEquals("210", confirm())
        // With mode "1", one minute down and twenty seconds down from 1m 10s stop at 0m 10s, so 10
        // s is the lowest value allowed.
        open("9002", "70", mode = "1")
        assertEquals("- 1m 10s", shown())
        drag(picker(R.id.pickerMinute), -1)
        drag(picker(R.id.pickerSecond), -20)
        assertEquals("- 0m 10s", shown())
        assertEquals("10", confirm())
    }

    @Test
    fun timeLapseSendsSecondsFromHoursMinutesAndSeconds() {
        open("9004", "3600")
        assertEquals("1H 0m 0s", shown())
        assertEquals("3600", confirm())
        open("9004", "3660")
        assertEquals("1H 1m 0s", shown())
        // One hour down and one minute down from 1H 1m 0s would give 0 s, but the wheels show 5 s,
        // and 5 is what is sent.
        drag(picker(R.id.pickerHours), -1)
        drag(picker(R.id.pickerMinute), -1)
        assertEquals("0H 0m 5s", shown())
        assertEquals("5", confirm())
    }

    @Test
    fun workHoursSendMinutesOfTheDay() {
        // 1110 minutes is 18 × 60 + 30, so the wheels show 18H 30m.
        open("9013", "1110")
        assertEquals("18H 30m -", shown())
        assertEquals("1110", confirm())
        // In 12-hour form the same value shows 6H 30m with PM selected. Choosing AM sends 6 × 60 +
        // 30 = 390.
        open("9013", "1110", amPm = true)
        assertEquals("6H 30m -", shown())
        assertTrue(dialog.findViewById<View>(R.id.textViewPM).isSelected)
        dialog.findViewById<View>(R.id.textViewAM).performClick()
        assertEquals("390", confirm())
        // 720 shows as 12H. One hour down gives 11, fifteen minutes up gives 15, and PM makes
        // 23:15, which is 23 × 60 + 15 = 1395.
        open("9013", "720", amPm = true)
        assertEquals("12H 0m -", shown())
        drag(picker(R.id.pickerHours), -1)
        drag(picker(R.id.pickerMinute), 15)
        dialog.findViewById<View>(R.id.textViewPM).performClick()
        assertEquals("1395", confirm())
    }

    companion object {
        private fun EasyPickerView.text(): String {
            // The picker exposes only currentIndex, so the shown Time's text is read from its
            // private mDataList by reflection.
            val f = EasyPickerView::class.java.getDeclaredField("mDataList").apply { isAccessible = true }
            return (f.get(this) as List<*>).let { (it[currentIndex] as EasyPickerView.Time).text }
        }

        /** Drags the wheel by [rows] rows (up for more), holds still, lets go and waits until it settles. */
        fun drag(picker: EasyPickerView, rows: Int) {
            // One row is taken as twice 18 sp, converted to pixels for this display.
            val step = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, picker.resources.displayMetrics)
            val t = SystemClock.uptimeMillis()
            var y = picker.height / 2f
            fun send(action: Int, at: Long) = picker.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, 10f, y, 0))
            send(MotionEvent.ACTION_DOWN, 0)
            // Each row is split into three moves 20 ms apart. y falls for positive rows, so the
            // finger moves up. For rows = 5 that is 15 moves, the last at 300 ms.
            for (i in 1..Math.abs(rows) * 3) { y -= Integer.signum(rows) * step / 3; send(MotionEvent.ACTION_MOVE, i * 20L) }
            // This last move stays at the same y, 500 ms after the drag, and the release follows
            // 10 ms later. For rows = 5 those are at 800 ms and 810 ms.
            send(MotionEvent.ACTION_MOVE, Math.abs(rows) * 60L + 500)
            send(MotionEvent.ACTION_UP, Math.abs(rows) * 60L + 510)
            // Robolectric draws no frames for a dialog here, so this plays the frames' computeScroll calls
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                picker.computeScroll()
            }
        }
    }
}
