/*
 * Bottom action sheet with two actions, download and delete, that hands the tapped view to an
 * OnActionListener. When isLocal is true, the download entry is relabelled with the share text and
 * gets the share icon, but it keeps the actionDownload id, so the listener still tells the two
 * actions apart by view id.
 */
package com.pelvino.huntingcam.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.interfaces.OnActionListener

class BottomDialog(context: Context, val isLocal : Boolean) : Dialog(context, R.style.SettingDialogStyle), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_layout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // isLocal is read only here, so changing it after onCreate has no effect.
        if(isLocal){
            findViewById<AppCompatTextView>(R.id.actionDownload).text = "分享"
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_share)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
            // minimum size first; if getDrawable returns null, the top drawable is cleared.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<AppCompatTextView>(R.id.actionDownload).setCompoundDrawables(null,drawable,null, null)
        }
        findViewById<AppCompatTextView>(R.id.actionDownload).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.actionDelete).setOnClickListener(this)
    }

    /**
     * Optional; while it is null, a tap only dismisses the sheet.
     */
    private var onActionListener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener) {
        this.onActionListener = listener
    }

    /**
     * Both buttons go through this method: the sheet closes first, then the listener gets the
     * tapped view and has to check its id.
     */
    override fun onClick(v: View?) {
        dismiss()
        onActionListener?.onAction(v)
    }

    override fun show() {
        super.show()
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Bottom gravity places the sheet at the screen edge, unlike the centered dialogs.
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = params
    }
}
