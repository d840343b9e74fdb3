/*
 * One titled section of setting rows, with model, type and order numbers.
 */
package com.pelvino.huntingcam.android.bean

data class Setting(
    val model: Int,
    val model_type: Int,
    val orderNo: Int,
    val row_array: List<Cmd>,
    val title: String
)
