/*
 * Callback receiving the view, possibly null, that triggered an action.
 */
package com.pelvino.huntingcam.android.interfaces

import android.view.View

interface OnActionListener {

    fun onAction(view: View?)

}
