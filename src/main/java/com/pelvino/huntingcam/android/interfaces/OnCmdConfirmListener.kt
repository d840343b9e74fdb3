package com.pelvino.huntingcam.android.interfaces

import com.pelvino.huntingcam.android.bean.Cmd

/**
 * dialog监听,只在确认时触发
 * 根据cmd做区分，部分cmd需要进一步处理
 */
interface OnCmdConfirmListener {

    // 确定按钮点击事件回调
    fun onCmdConfirm(cmd: Cmd?, index: Int, par: String = "", par2: String = "")

}
