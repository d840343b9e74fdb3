package com.pelvino.huntingcam.android.interfaces

/**
 * 和OnConfirmListener交替使用监听dialog事件
 */
interface OnCancelListener {

    // 关闭dialog回调
    fun onCancel()

}
