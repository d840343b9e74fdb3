/*
 * Shows a confirm/cancel dialog for a format command. Confirming reports the dialog's Cmd with
 * index 0 to onCmdConfirmListener, and either button closes the dialog.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd

class FormatDialog(context: Context, private val cmd: Cmd) : BaseSettingDialog(context, cmd),
    View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.dialog_format_layout

    override fun initView() {
        super.initView()
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    /**
     * The listener is null-checked, so confirming with no listener set only dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                // This dialog has no option list, so 0 is passed as the index.
                onCmdConfirmListener?.onCmdConfirm(cmd, 0)
                dismiss()
            }
        }
    }

}
