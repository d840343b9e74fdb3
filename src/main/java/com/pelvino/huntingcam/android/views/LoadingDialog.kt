/*
 * A progress dialog with a message that can be changed. Back cancels it, but touches outside do
 * not. When hide is true, it passes its window to WindowUtils.controlWindowInsets both at start
 * and on attach.
 */
package com.pelvino.huntingcam.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.utils.WindowUtils

class LoadingDialog(context: Context, private val hide: Boolean) : Dialog(context, R.style.LoadingDialogStyle) {
    private lateinit var progressBar: View
    private lateinit var textView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        textView = findViewById(R.id.textview)
        progressBar = findViewById(R.id.progress)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // The same call is repeated in onAttachedToWindow. The window exists in both callbacks,
        // which the !! relies on.
        if (hide) {
            WindowUtils.controlWindowInsets(window!!, hide)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hide) {
            WindowUtils.controlWindowInsets(window!!, hide)
        }
    }

    /**
     * textView is assigned in onCreate, so call this only after show(). Earlier calls throw
     * UninitializedPropertyAccessException.
     */
    fun setTips(title: String?) {
        textView.text = title
    }
}
