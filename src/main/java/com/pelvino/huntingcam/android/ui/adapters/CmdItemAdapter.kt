/*
 * Binds each option string to its textView and marks the row at index as selected.
 */
package com.pelvino.huntingcam.android.ui.adapters

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvino.huntingcam.android.R

/**
 * The option texts of one setting; layoutId is item_cmd_layout or item_cmd_grid_layout.
 */
class CmdItemAdapter(list: List<String>, layoutId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId, list.toMutableList()) {

    // 选中项的位置
    var index = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.getView<AppCompatTextView>(R.id.textView)
        textView.text = item
        // Subtracting the header count turns the layout position into a data position. With one
        // header, layout position 3 is option 2. A changed index shows only after the rows are
        // notified.
        textView.isSelected = holder.layoutPosition - headerLayoutCount == index
    }
}
