/*
 * Base for dialogs that confirm a Cmd: a subclass supplies its layout through getLayoutId, wires
 * its views in initView, and reports the user's choice through onCmdConfirmListener, which the
 * caller sets before showing the dialog. Back presses and outside touches never close these
 * dialogs, and show sizes each one to its content and centers it.
 */
package com.pelvino.huntingcam.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener

/**
 * 基础设置对话框
 *
 */
abstract class BaseSettingDialog(context: Context, private val cmd: Cmd) : Dialog(context, R.style.SettingDialogStyle) {
    /**
     * Internal so that subclasses can read it when a confirm button is tapped; while it is null,
     * confirming only dismisses.
     */
    internal var onCmdConfirmListener: OnCmdConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView runs, or the subclass's findViewById calls
        // would find nothing.
        setContentView(getLayoutId())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    fun setOnCmdConfirmListener(listenerCmd: OnCmdConfirmListener) {
        this.onCmdConfirmListener = listenerCmd
    }

    override fun show() {
        super.show()
        // Runs on every show and resets the size to wrap content and the gravity to center.
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setGravity(Gravity.CENTER)
        window?.attributes = params
    }

    /**
     * 获取布局Id
     */
    abstract fun getLayoutId(): Int

    open fun initView() {}
}
