/*
 * Tells the user that the connection was interrupted. Back presses and outside touches are
 * disabled, so only the two buttons close it. Neither button reports back, and the class exposes
 * no listener, so a caller cannot tell which one was tapped.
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

/**
 * 连接中断提示框
 *
 */
class DisconnectDialog(context: Context) : Dialog(context, R.style.SettingDialogStyle),
    View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_disconnect)
        // Without cancelable, the dialog stays up until a button is tapped.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    /**
     * Both branches only dismiss, so the two buttons behave the same.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                dismiss()
            }
        }
    }

    /**
     * Sizes the dialog to its content and centers it after super.show().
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
