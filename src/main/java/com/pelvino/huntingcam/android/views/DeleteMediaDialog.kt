/*
 * Asks the user to confirm deleting media. The only ways out are the cancel and confirm buttons,
 * since back presses and outside touches are disabled; confirm calls the listener stored by
 * setOnConfirmListener, then dismisses.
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
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener

/**
 * 删除媒体文件的确认提示框
 *
 */
class DeleteMediaDialog(context: Context) : Dialog(context, R.style.SettingDialogStyle),
    View.OnClickListener {
    /**
     * Stays null until setOnConfirmListener is called; a confirm tap before that only closes the
     * dialog.
     */
    private var onCmdConfirmListener: OnCmdConfirmListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_media)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                // No Cmd goes with the delete, so the listener gets null and 0 and has to know
                // from context which media to delete.
                onCmdConfirmListener?.onCmdConfirm(null, 0)
                dismiss()
            }
        }
    }

    fun setOnConfirmListener(listenerCmd: OnCmdConfirmListener) {
        this.onCmdConfirmListener = listenerCmd
    }

    /**
     * Re-applied on each show to wrap the content and center the dialog.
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
