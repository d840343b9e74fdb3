/*
 * Runs SettingActivity against the fake camera in CameraRule, whose settings map holds both the
 * values the screen shows and the values it sends. open seeds that map, connects from
 * MainActivity, confirms the live view was started, then builds the settings screen and waits for
 * its first row. Rows are found by the cmd key of their adapter item. Each test taps a row or its
 * switch, works the dialog that opens, and checks the row's text together with the camera's stored
 * value or state.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.ui.adapters.SettingItemAdapter
import com.pelvino.huntingcam.android.views.ChangeNameDialog
import com.pelvino.huntingcam.android.views.EasyPickerView
import com.pelvino.huntingcam.android.views.SettingListDialog
import com.pelvino.huntingcam.android.views.TimeDialog
import com.pelvino.huntingcam.android.views.TimeDialogTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SettingActivityTest {
    @get:Rule val rule = CameraRule()
    private lateinit var activity: SettingActivity
    private lateinit var list: RecyclerView
    /**
     * Read again on each access, this is the fake camera's settings map. Tests seed it and check
     * what the screen sent into it.
     */
    private val camera get() = rule.camera.settings()

    /** Connects from the main screen, then opens the settings with the live view's intent. */
    private fun open(vararg values: Pair<String, String>) {
        // Seeded before connecting, so the values loaded on connect are these.
        camera.putAll(values)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.actionConnect).performClick()
        var next: Intent? = null
        // Waits until the connect click has started its next activity. That activity must be the
        // live view.
        CameraRule.waitFor { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(CameraLiveActivity::class.java.name, next!!.component!!.className)
        activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(main, SettingActivity::class.java)).setup().get()
        list = activity.findViewById(R.id.recyclerView)
        CameraRule.waitFor { list.findViewHolderForAdapterPosition(0) != null }
    }

    private fun row(cmd: String): View {
        // A key missing from the adapter gives -1, and then the !! on the view holder fails.
        val i = (list.adapter as SettingItemAdapter).data.indexOfFirst { it.cmd == cmd }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun shown(cmd: String) = row(cmd).findViewById<TextView>(R.id.parameterView).text.toString()

    private fun tap(cmd: String): Dialog {
        row(cmd).performClick()
        CameraRule.waitFor { true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Both dialog helpers look up their view by id inside the dialog, not in the activity.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun listShowsTheCameraValuesAndBackLeavesPlayback() {
        rule.camera.setMode(1)
        // Seeded values show as text: 3 for 9005 reads 16MP, and 780 minutes for 9014 reads 01:00
        // PM (780 / 60 = 13:00).
        open("9005" to "3", "9009" to "0", "9014" to "780", "9011" to "0")
        assertEquals(2, rule.camera.mode())
        assertEquals(19, list.adapter!!.itemCount)
        assertEquals("Mode", row("9001").findViewById<TextView>(R.id.titleView).text.toString())
        // 9008 and 9010 were not seeded, so they show the fake camera's own values. The 3010 row
        // shows no value text.
        assertEquals(listOf("16MP", "00:00:10", "01:00 PM", "HC-W1_CAM", ""), listOf("9005", "9008", "9014", "9010", "3010").map { shown(it) })
        assertFalse(row("9011").findViewById<SwitchButton>(R.id.switchButton).isChecked)
        // With the defaults, 9002 and 9003 are enabled while 9004 and 9013 are not. The switch
        // test shows 9012 and 9006 turning these around.
        assertEquals(listOf(true, true, false, false), listOf("9002", "9003", "9004", "9013").map { row(it).isEnabled })
        activity.onBackPressed()
        CameraRule.waitFor { activity.isFinishing }
        assertEquals(1, rule.camera.mode())
    }

    @Test
    fun listDialogSendsTheIndexAndModeLiftsTheInterval() {
        // The interval 9002 starts at 5, below the value that choosing the second mode forces.
        open("9002" to "5")
        val grid = tap("9005")
        // The 9005 choices are shown as a grid, while the 9001 choices below use a plain list.
        assertTrue(grid is SettingListDialog && grid.findViewById<RecyclerView>(R.id.recyclerView).layoutManager is GridLayoutManager)
        grid.click(R.id.actionCancel)
        val dialog = tap("9001")
        val options = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        assertFalse(options.layoutManager is GridLayoutManager)
        // The camera's current mode index 0 is shown selected when the dialog opens.
        assertEquals(listOf(true, false, false), (0..2).map { options.getChildAt(it).findViewById<View>(R.id.textView).isSelected })
        options.getChildAt(1).performClick()
        dialog.click(R.id.actionConfirm)
        CameraRule.waitFor { shown("9001") == "Video" }
        assertEquals("00:00:10", shown("9002"))
        // The chosen option's index is stored as the value, and the interval goes from 5 up to 10,
        // shown as 00:00:10.
        assertEquals("1" to "10", camera["9001"] to camera["9002"])
    }

    @Test
    fun switchSendsOneAndZeroAndRowsFollowIt() {
        open()
        val lapse = row("9012").findViewById<View>(R.id.switchButton)
        // Turning 9012 on disables 9002 and 9003 and enables 9004. Turning it off again restores
        // 9002.
        lapse.performClick()
        CameraRule.waitFor { !row("9002").isEnabled }
        assertEquals("1", camera["9012"])
        assertEquals(listOf(false, false, true), listOf("9002", "9003", "9004").map { row(it).isEnabled })
        // Turning 9006 on enables 9013, which is disabled with the defaults.
        row("9006").findViewById<View>(R.id.switchButton).performClick()
        CameraRule.waitFor { row("9013").isEnabled }
        assertEquals("1", camera["9006"])
        lapse.performClick()
        CameraRule.waitFor { row("9002").isEnabled }
        assertEquals("0", camera["9012"])
    }

    @Test
    fun timeDialogOpensAtTheCameraValueAndSendsMinutesOfTheDay() {
        // 9006 is on so the 9013 row can be tapped. 1080 minutes is 18:00, so the dialog opens on
        // PM with the hour picker at index 6.
        open("9009" to "0", "9006" to "1", "9013" to "1080")
        val dialog = tap("9013")
        assertTrue(dialog is TimeDialog && dialog.findViewById<View>(R.id.textViewPM).isSelected)
        val hours = dialog.findViewById<EasyPickerView>(R.id.pickerHours)
        assertEquals(6, hours.currentIndex)
        // The drags move the hour to 5 and the minute to 30, giving 17:30. That is stored as 17 ×
        // 60 + 30 = 1050 and shown as 05:30 PM.
        TimeDialogTest.drag(hours, -1)
        TimeDialogTest.drag(dialog.findViewById(R.id.pickerMinute), 30)
        dialog.click(R.id.actionConfirm)
        CameraRule.waitFor { shown("9013") == "05:30 PM" }
        assertEquals("1050", camera["9013"])
    }

    @Test
    fun renameSendsTheName() {
        open()
        val dialog = tap("9010")
        assertTrue(dialog is ChangeNameDialog)
        dialog.type(R.id.editText, "Ridge_Cam")
        dialog.click(R.id.actionConfirm)
        CameraRule.waitFor { shown("9010") == "Ridge_Cam" }
        // The new name ends up as the fake camera's SSID, not only in its settings map.
        assertEquals("Ridge_Cam", rule.camera.ssid())
    }

    @Test
    fun wifiRefusesEmptyFieldsThenSavesAndLeaves() {
        open()
        val dialog = tap("3003")
        // The empty dialog is refused twice: first for the missing name, then for the missing
        // password. It stays open until both fields are filled.
        dialog.click(R.id.actionConfirm)
        assertEquals("请输入Wi-Fi名称", toast())
        dialog.type(R.id.ssidEditText, "Ridge")
        dialog.click(R.id.actionConfirm)
        assertEquals("请输入Wi-Fi密码", toast())
        assertTrue(dialog.isShowing)
        dialog.type(R.id.pwdEditText, "deer12345")
        dialog.click(R.id.actionConfirm)
        // Once both fields are sent, the screen closes with RESULT_OK and a toast asking to
        // reconnect.
        CameraRule.waitFor { activity.isFinishing }
        assertEquals("Ridge" to "deer12345", rule.camera.ssid() to rule.camera.password())
        assertEquals(activity.getString(R.string.camera_wifi_has_been_changed_please_reconnect), toast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun formatEmptiesTheCard() {
        open()
        // A file is put on the card first, so an empty card after confirming shows the format
        // really ran.
        File(rule.camera.photoDir(), "2026_1217_090000_001.JPG").writeText("x")
        tap("3010").click(R.id.actionConfirm)
        CameraRule.waitFor { toast() == activity.getString(R.string.memory_card_formatted) }
        assertTrue(rule.camera.files().isEmpty())
    }

    @Test
    fun defaultsReloadTheValuesAndLeave() {
        // Two values are changed away from the defaults so that the reset visibly restores them.
        open("9005" to "4", "9010" to "Ridge")
        tap("3011").click(R.id.actionConfirm)
        CameraRule.waitFor { activity.isFinishing }
        assertEquals("2" to "HC-W1_CAM", camera["9005"] to camera["9010"])
        // The app-side copy in SJCamera's preferences is reloaded as well, not only the camera's
        // map.
        assertEquals("2" to "HC-W1_CAM", SJCamera.instance.preferences!!["9005"] to SJCamera.instance.preferences!!["9010"])
        assertEquals(activity.getString(R.string.the_camera_has_reset_all_preferences), toast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
