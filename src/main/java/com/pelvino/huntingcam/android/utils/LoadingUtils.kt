/*
 * Creates, shows and closes LoadingDialog instances. The null checks let callers pass a dialog
 * that was never created.
 */
package com.pelvino.huntingcam.android.utils

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.pelvino.huntingcam.android.views.LoadingDialog

object LoadingUtils {


     fun createLoadingDialog(context: Context,hide:Boolean):LoadingDialog {
        return  LoadingDialog(context,hide)
    }

    @JvmOverloads
    fun showDialog(loadingDialog:LoadingDialog? ,tips:String? = null){
        if (loadingDialog == null) return
        // The window attributes are applied after show(), giving a centred, wrap-content dialog.
        // window is force-unwrapped.
        loadingDialog.show()
        val window = loadingDialog.window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
        loadingDialog.setTips(tips)
    }

    fun closeDialog(dialog : LoadingDialog ?){
        // Dismissing only a showing dialog makes repeated close calls harmless.
        if(dialog != null && dialog.isShowing)dialog.dismiss()
    }
}
