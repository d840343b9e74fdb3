/*
 * Reports a connection error with cancel and confirm buttons, each of which dismisses the dialog
 * and then calls its own optional listener. A back press or an outside touch also closes it, but
 * that path goes through Dialog's own cancel and calls neither custom listener.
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
import com.pelvino.huntingcam.android.interfaces.OnConfirmListener

/**
 * 连接错误提示框
 *
 */
class ConnectErrorDialog(context: Context) : Dialog(context, R.style.SettingDialogStyle),
    View.OnClickListener {
    private var confirmListener: OnConfirmListener? = null
    /**
     * The type is fully qualified so that it is not mistaken for DialogInterface.OnCancelListener.
     */
    private var cancelListener: com.pelvino.huntingcam.android.interfaces.OnCancelListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_connect_error)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.confirmListener = listener
    }

    /**
     * Overloads Dialog.setOnCancelListener by its parameter type, so it only stores the app's
     * listener; Dialog's own cancel callback is not set here.
     */
    fun setOnCancelListener(listener: com.pelvino.huntingcam.android.interfaces.OnCancelListener) {
        this.cancelListener = listener
    }

    /**
     * Dismiss happens first, so a listener that opens another dialog does so after this one has
     * closed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
                cancelListener?.onCancel()
            }
            R.id.actionConfirm -> {
                dismiss()
                confirmListener?.onConfirm()
            }
        }
    }

    override fun show() {
        super.show()
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setGravity(Gravity.CENTER)
        window?.attributes = params
    }
}
