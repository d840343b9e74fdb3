package com.pelvino.huntingcam.android.interfaces

/**
 * 和OnCancelListener交替使用监听dialog事件
 */
interface OnConfirmListener {

    // 确定按钮点击事件回调
    fun onConfirm()

}
