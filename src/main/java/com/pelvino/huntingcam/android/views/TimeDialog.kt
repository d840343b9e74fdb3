/*
 * Shows a fixed-size modal dialog for choosing a duration or a time of day for one camera setting,
 * and sends the choice back as a string through OnCmdConfirmListener. onCreate fills three
 * EasyPickerView lists (hours, minutes, seconds), picking their ranges from cmd.cmd and the stored
 * "9001" preference, then splits the stored value into picker positions. Scroll listeners rebuild
 * the seconds list as the minute or hour changes, so the raised lowest second applies only at
 * zero. On confirm the picked values are joined again, as seconds for 9002, 9004 and 9008 or as
 * minutes of the day for 9013 to 9016.
 */
package com.pelvino.huntingcam.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener

/**
 * cmd.cmd picks which pickers are shown and how the result is encoded; isShowAMPM shows the AM/PM
 * toggles and limits the hour list to 0H..12H.
 */
class TimeDialog(context: Context, private val cmd: Cmd, private val isShowAMPM: Boolean = false): Dialog(context, R.style.SettingDialogStyle), View.OnClickListener {

    private lateinit var hoursPicker: EasyPickerView
    private lateinit var minutePicker: EasyPickerView
    private lateinit var secondPicker: EasyPickerView
    private lateinit var textViewAM: TextView
    private lateinit var textViewPM: TextView
    /**
     * Backing lists for the three pickers. Confirm reads a value by picker index into these lists,
     * so each clear and refill is followed by setDataList to keep list and picker positions
     * matched.
     */
    private val hoursData = mutableListOf<EasyPickerView.Time>()
    private val minuteData = mutableListOf<EasyPickerView.Time>()
    private val secondData = mutableListOf<EasyPickerView.Time>()

    /**
     * Stays null until setOnCmdConfirmListener is called; if still null at confirm, nothing is
     * sent and the dialog only closes.
     */
    private var onCmdConfirmListener: OnCmdConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_time)
        // With both flags off, the back key and taps outside don't close the dialog; only the
        // Cancel and Confirm buttons dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        textViewAM = findViewById(R.id.textViewAM)
        textViewPM = findViewById(R.id.textViewPM)
        textViewAM.visibility = if (isShowAMPM) View.VISIBLE else View.GONE
        // AM is selected by default; a value past 12:00 selects PM below.
        textViewAM.isSelected = true
        textViewPM.visibility = if (isShowAMPM) View.VISIBLE else View.GONE
        hoursPicker = findViewById(R.id.pickerHours)
        minutePicker = findViewById(R.id.pickerMinute)
        secondPicker = findViewById(R.id.pickerSecond)
        val titleView = findViewById<AppCompatTextView>(R.id.titleView)
        titleView.text = cmd.title
        // 9008 and 9002 are minutes plus seconds, so the hour picker is hidden, though its list is
        // still filled below.
        if (TextUtils.equals("9008", cmd.cmd) || TextUtils.equals("9002", cmd.cmd)) {
            hoursPicker.visibility = View.GONE
        }
        // 9013 to 9016 are hour plus minute, so the seconds picker is hidden.
        if (TextUtils.equals("9013", cmd.cmd) || TextUtils.equals("9014", cmd.cmd) || TextUtils.equals("9015", cmd.cmd) || TextUtils.equals("9016", cmd.cmd)) {
            secondPicker.visibility = View.GONE
        }
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
        textViewAM.setOnClickListener(this)
        textViewPM.setOnClickListener(this)
        if (isShowAMPM) {
            // 0..12 gives 13 entries, so index 12 is 12H; without AM/PM there are 24 entries,
            // 0H..23H.
            for (i in 0..12) {
                val text = String.format("%dH", i)
                hoursData.add(EasyPickerView.Time(i, text))
            }
        } else {
            for (i in 0..23) {
                val text = String.format("%dH", i)
                hoursData.add(EasyPickerView.Time(i, text))
            }
        }
        hoursPicker.setDataList(hoursData)
        // 9008 offers only 0m..3m. A command in neither this set nor the next leaves minuteData
        // empty.
        if (cmd.cmd == "9008") {
            for (i in 0..3) {
                val text = String.format("%dm", i)
                minuteData.add(EasyPickerView.Time(i, text))
            }
        }
        if (TextUtils.equals("9002", cmd.cmd) || TextUtils.equals("9004", cmd.cmd) || TextUtils.equals("9013", cmd.cmd) || TextUtils.equals("9014", cmd.cmd) || TextUtils.equals("9015", cmd.cmd) || TextUtils.equals("9016", cmd.cmd)) {
            for (i in 0..59) {
                val text = String.format("%dm", i)
                minuteData.add(EasyPickerView.Time(i, text))
            }
        }
        minutePicker.setDataList(minuteData)
        val preferences = SJCamera.instance.preferences!!
        // With "9001" at "1" or "2", 9002 raises the lowest second to 10 (50 entries, 10s..59s);
        // every other case starts at 5s (55 entries). These lists cover the case of zero minutes
        // and are replaced below when the stored value has an hour or minute.
        when (preferences["9001"]) {
            "1", "2" -> {
                if (TextUtils.equals("9002", cmd.cmd)) {
                    for (i in 10..59) {
                        val text = String.format("%ds", i)
                        secondData.add(EasyPickerView.Time(i, text))
                    }
                } else {
                    for (i in 5..59) {
                        val text = String.format("%ds", i)
                        secondData.add(EasyPickerView.Time(i, text))
                    }
                }
            }
            else -> {
                for (i in 5..59) {
                    val text = String.format("%ds", i)
                    secondData.add(EasyPickerView.Time(i, text))
                }
            }
        }
        secondPicker.setDataList(secondData)
        // Split the camera's current value (in seconds) into hour, minute and second picker
        // positions
        val paramValue = (preferences[cmd.cmd] ?: cmd.paramValue).toInt()
        // Used only in the branch for values of an hour or more.
        val remainder = paramValue % 3600
        var minute: Int
        var second: Int
        var hour: Int
        // Example: 3725 gives hour 1, remainder 125, minute 2, second 5. A value under 3600 takes
        // the else branch: 125 gives minute 2, second 5, hour 0.
        if (paramValue >= 3600) {
            hour = paramValue / 3600
            if (remainder != 0) {
                if (remainder >= 60) {
                    minute = remainder / 60
                    second = remainder % 60
                } else {
                    second = remainder
                    minute = 0
                }
            } else {
                second = 0
                minute = 0
            }
        } else {
            minute = paramValue / 60
            second = paramValue % 60
            hour = 0
        }
        // 9013 to 9016 hold minutes of the day; with AM/PM, past 12:00 is PM, as the list shows it.
        if (TextUtils.equals("9013", cmd.cmd) || TextUtils.equals("9014", cmd.cmd) || TextUtils.equals("9015", cmd.cmd) || TextUtils.equals("9016", cmd.cmd)) {
            // Replaces the split above, because for these commands the stored value is minutes,
            // not seconds. Example: 870 gives hour 14, minute 30; with AM/PM, 870 > 720, so hour
            // becomes 2 and PM is selected. 720 itself stays hour 12 with AM selected.
            hour = paramValue / 60
            minute = paramValue % 60
            if (isShowAMPM && paramValue > 720) {
                hour -= 12
                textViewAM.isSelected = false
                textViewPM.isSelected = true
            }
        }
        // The seconds floor holds only at 0H 0m, as the minute listener below keeps it.
        if (hour > 0 || minute > 0) {
            secondData.clear()
            for (i in 0..59) {
                val text = String.format("%ds", i)
                secondData.add(EasyPickerView.Time(i, text))
            }
            secondPicker.setDataList(secondData)
        }
        // Positions come from indexOf on a Time with an empty label, which finds an entry only if
        // Time's equality matches it. indexOf gives -1 when nothing matches, such as a second
        // under the floor at 0H 0m, and that -1 goes straight to moveTo.
        hoursPicker.moveTo(hoursData.indexOf(EasyPickerView.Time(hour, "")))
        minutePicker.moveTo(minuteData.indexOf(EasyPickerView.Time(minute, "")))
        secondPicker.moveTo(secondData.indexOf(EasyPickerView.Time(second, "")))
        // Listeners are attached only after the first moveTo calls, so placing the stored value
        // does not trigger the list rebuilds below.
        initListener()
    }

    private fun initListener() {
        // With AM/PM, reaching index 12 (12H) moves the minutes to index 0 (0m), so no time after
        // 12:00 can be set in that half of the day.
        hoursPicker.setOnScrollChangedListener(object: EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {
                if (isShowAMPM) {
                    if (curIndex == 12) {
                        minutePicker.moveTo(0)
                    }
                }
            }

            override fun onScrollFinished(curIndex: Int) {
            }
        })
        minutePicker.setOnScrollChangedListener(object: EasyPickerView.OnScrollChangedListener {
            // While scrolling, 9004 rebuilds the seconds list: 5s..59s while curIndex and the
            // minute picker's current index are both 0, else 0s..59s. The hour is checked only in
            // onScrollFinished below.
            override fun onScrollChanged(curIndex: Int) {
                if (TextUtils.equals("9004", cmd.cmd)) {
                    if (curIndex == 0 && minutePicker.getCurrentIndex() == 0) {
                        secondData.clear()
                        for (i in 5..59) {
                            val text = String.format("%ds", i)
                            secondData.add(EasyPickerView.Time(i, text))
                        }
                    } else {
                        secondData.clear()
                        for (i in 0..59) {
                            val text = String.format("%ds", i)
                            secondData.add(EasyPickerView.Time(i, text))
                        }
                    }
                    secondPicker.setDataList(secondData)
                }
            }

            // When the minutes settle for 9008 or 9002, the seconds list follows the same floor
            // rule as onCreate at 0m and is full at any other minute.
            override fun onScrollFinished(curIndex: Int) {
                if (TextUtils.equals("9008", cmd.cmd) || TextUtils.equals("9002", cmd.cmd)) {
                    if (curIndex == 0) {
                        secondData.clear()
                        val preferences = SJCamera.instance.preferences!!
                        when (preferences["9001"]) {
                            "1", "2" -> {
                                if (TextUtils.equals("9002", cmd.cmd)) {
                                    for (i in 10..59) {
                                        val text = String.format("%ds", i)
                                        secondData.add(EasyPickerView.Time(i, text))
                                    }
                                } else {
                                    for (i in 5..59) {
                                        val text = String.format("%ds", i)
                                        secondData.add(EasyPickerView.Time(i, text))
                                    }
                                }
                            }
                            else -> {
                                for (i in 5..59) {
                                    val text = String.format("%ds", i)
                                    secondData.add(EasyPickerView.Time(i, text))
                                }
                            }
                        }
                    } else {
                        secondData.clear()
                        for (i in 0..59) {
                            val text = String.format("%ds", i)
                            secondData.add(EasyPickerView.Time(i, text))
                        }
                    }
                    secondPicker.setDataList(secondData)
                    // At the last minute entry the seconds move to index 0: for 9008 that is 3m
                    // 0s, giving 180 at confirm; for 9002 it is 59m 0s.
                    if (curIndex == minuteData.size - 1) {
                        secondPicker.moveTo(0)
                    }
                }
                if (TextUtils.equals("9004", cmd.cmd)) {
                    // For 9004 the 5s floor applies only when both hour and minute are at index 0,
                    // meaning 0H 0m; any other pair gets 0s..59s.
                    if (curIndex == 0 && hoursPicker.getCurrentIndex() == 0) {
                        secondData.clear()
                        for (i in 5..59) {
                            val text = String.format("%ds", i)
                            secondData.add(EasyPickerView.Time(i, text))
                        }
                    } else {
                        secondData.clear()
                        for (i in 0..59) {
                            val text = String.format("%ds", i)
                            secondData.add(EasyPickerView.Time(i, text))
                        }
                    }
                    secondPicker.setDataList(secondData)
                }
            }
        })
        secondPicker.setOnScrollChangedListener(object: EasyPickerView.OnScrollChangedListener {
            override fun onScrollChanged(curIndex: Int) {

            }

            override fun onScrollFinished(curIndex: Int) {
                // Index 0 is never adjusted, since 3m 0s is allowed for 9008.
                if (curIndex > 0) {
                    // For 9008 index 3 is 3m, the cap. A nonzero second there would pass it, so
                    // the minutes drop back to 2.
                    if (TextUtils.equals("9008", cmd.cmd) && minutePicker.currentIndex == 3) {
                        minutePicker.moveTo(2)
                    }
                }
            }
        })
    }

    /**
     * Size and gravity are set after super.show(); writing the attributes back to the window
     * applies WRAP_CONTENT for both sides and centres the dialog.
     */
    override fun show() {
        super.show()
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setGravity(Gravity.CENTER)
        window?.attributes = attributes
    }

    /**
     * Should be called before the user confirms; otherwise Confirm only dismisses.
     */
    fun setOnCmdConfirmListener(listener: OnCmdConfirmListener) {
        this.onCmdConfirmListener = listener
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // The AM and PM views act as a pair of radio toggles through isSelected, and confirm
            // reads only textViewAM.isSelected.
            R.id.textViewAM -> {
                textViewAM.isSelected = true
                textViewPM.isSelected = false
            }
            R.id.textViewPM -> {
                textViewAM.isSelected = false
                textViewPM.isSelected = true
            }
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                // Each branch reverses the split in onCreate. Example: 9002 at 1m 30s sends "90";
                // 9004 at 1H 2m 5s sends "3725".
                onCmdConfirmListener?.let {
                    if (TextUtils.equals("9008", cmd.cmd) || TextUtils.equals("9002", cmd.cmd)) {
                        val minValue = minuteData[minutePicker.getCurrentIndex()].value
                        val secValue = secondData[secondPicker.getCurrentIndex()].value
                        val realValue = minValue * 60 + secValue
                        onCmdConfirmListener?.onCmdConfirm(cmd, 0, realValue.toString())
                    }
                    if (TextUtils.equals("9004", cmd.cmd)) {
                        val hourValue = hoursData[hoursPicker.getCurrentIndex()].value
                        val minValue = minuteData[minutePicker.getCurrentIndex()].value
                        val secValue = secondData[secondPicker.getCurrentIndex()].value
                        val realValue = hourValue * 60 * 60 + minValue * 60 + secValue
                        onCmdConfirmListener?.onCmdConfirm(cmd, 0, realValue.toString())
                    }
                    // These commands send minutes of the day. Example: PM with 2H 30m sends 120 +
                    // 720 + 30 = "870", which onCreate splits back into 2, 30 and PM.
                    if (TextUtils.equals("9013", cmd.cmd) || TextUtils.equals("9014", cmd.cmd) || TextUtils.equals("9015", cmd.cmd) || TextUtils.equals("9016", cmd.cmd)) {
                        val hourValue = hoursData[hoursPicker.getCurrentIndex()].value
                        val minValue = minuteData[minutePicker.getCurrentIndex()].value
                        if (isShowAMPM) {
                            if (textViewAM.isSelected) {
                                val realValue = hourValue * 60 + minValue
                                onCmdConfirmListener?.onCmdConfirm(cmd, 0, realValue.toString())
                            } else {
                                // PM adds twelve hours, expressed in minutes
                                val realValue = hourValue * 60 + 12 * 60 + minValue
                                onCmdConfirmListener?.onCmdConfirm(cmd, 0, realValue.toString())
                            }
                        } else {
                            val realValue = hourValue * 60 + minValue
                            onCmdConfirmListener?.onCmdConfirm(cmd, 0, realValue.toString())
                        }
                    }
                }
                // Runs whether or not a listener was set, and after at most one onCmdConfirm call,
                // since the command branches don't overlap.
                dismiss()
            }
        }
    }
}
