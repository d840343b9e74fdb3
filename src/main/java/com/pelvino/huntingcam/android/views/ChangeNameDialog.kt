/*
 * Collects a new name in an edit text and reports it with its Cmd through the base class listener.
 * The layout and the cancel and confirm buttons are wired in initView, which the base onCreate
 * calls.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd

class ChangeNameDialog(context: Context, private val cmd: Cmd) : BaseSettingDialog(context, cmd),
    View.OnClickListener {
    /**
     * Assigned in initView; onClick reads it, which is safe because clicks come only after
     * onCreate.
     */
    private lateinit var editText: AppCompatEditText

    override fun getLayoutId(): Int {
        return R.layout.dialog_change_name_layout
    }

    override fun initView() {
        super.initView()
        editText = findViewById(R.id.editText)
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                // The second argument is fixed at 0 and the raw text goes in as the third, even
                // when it is empty; the listener runs before dismiss.
                onCmdConfirmListener?.onCmdConfirm(cmd, 0, editText.text.toString())
                dismiss()
            }
        }
    }
}
