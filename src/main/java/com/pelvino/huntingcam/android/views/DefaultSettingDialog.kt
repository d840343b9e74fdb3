/*
 * Asks the user to confirm resetting to default settings; confirm passes the dialog's Cmd with
 * value 0 to the base class listener, and cancel only dismisses.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd

/**
 * 默认设置确认对话框
 *
 */
class DefaultSettingDialog(context: Context, private val cmd: Cmd) :
    BaseSettingDialog(context, cmd), View.OnClickListener {

    /**
     * Read by the base onCreate before initView looks up the buttons.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_default_setting_layout
    }

    override fun initView() {
        super.initView()
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                // The value is always 0 and no text is passed, unlike ChangeNameDialog.
                onCmdConfirmListener?.onCmdConfirm(cmd, 0)
                dismiss()
            }
        }
    }
}
