/*
 * Exposes an error message string for implementers to report.
 */
package com.pelvino.huntingcam.android.interfaces

interface NetErrorInterface {

    // 获得接口报错信息
    val msg: String

}
