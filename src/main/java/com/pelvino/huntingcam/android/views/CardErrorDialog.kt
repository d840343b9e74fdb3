/*
 * Shows a card error notice that can only be dismissed; the confirm button, a back press and an
 * outside touch all close it. Like the BLE reminder, it reapplies WindowUtils.controlWindowInsets
 * in onCreate, onStart and onAttachedToWindow.
 */
package com.pelvino.huntingcam.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatButton

import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.utils.WindowUtils

class CardErrorDialog(context: Context) : Dialog(context, R.style.SettingDialogStyle), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // window!! throws if no window is attached to the dialog.
        WindowUtils.controlWindowInsets(window!!, true)
        setContentView(R.layout.dialog_card_error)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        WindowUtils.controlWindowInsets(window!!, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WindowUtils.controlWindowInsets(window!!, true)
    }

    /**
     * Dismissing is the only effect, so the caller gets no callback for the confirm tap.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionConfirm -> {
                dismiss()
            }
        }
    }

    /**
     * Runs after super.show() to size the dialog to its content and center it.
     */
    override fun show() {
        super.show()
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setGravity(Gravity.CENTER)
        window?.attributes = params
    }
}
