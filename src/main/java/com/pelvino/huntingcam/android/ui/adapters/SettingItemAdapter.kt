/*
 * Binds Cmd items into a RecyclerView using two row layouts: items whose type is 1 get a switch
 * row, and all others get a list row. The delegate picks the view type for each position, init
 * registers one layout per type, and convert fills whichever row was chosen. List rows are enabled
 * or greyed out using values read from the shared SJCamera preferences map under keys "9012" and
 * "9006".
 */
package com.pelvino.huntingcam.android.ui.adapters

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.SJCamera

class SettingItemAdapter: BaseDelegateMultiAdapter<Cmd, BaseViewHolder>(null) {


    companion object{
        const val ITEM_TYPE_LIST = 0
        const val ITEM_TYPE_SWITCH = 1
    }


    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Cmd>() {
            override fun getItemType(data: List<Cmd>, position: Int): Int {
                // Only a type of exactly 1 gives a switch row; any other value, including an
                // unknown one, falls back to the list layout.
                return if (data[position].type == 1) ITEM_TYPE_SWITCH
                else ITEM_TYPE_LIST
            }
        })
        getMultiTypeDelegate()?.apply {
            addItemType(ITEM_TYPE_SWITCH,R.layout.item_setting_switch_layout)//注册开关布局
                ?.addItemType(ITEM_TYPE_LIST,R.layout.item_setting_layout)// 注册列表项布局

        }
    }

    override fun convert(holder: BaseViewHolder, item: Cmd) {

        when(holder.itemViewType){
            ITEM_TYPE_LIST->{
                holder.setText(R.id.titleView,item.title)
                holder.setText(R.id.parameterView,item.getParamValueStr())
                // preferences must be non-null before any list row binds, or the !! throws.
                val paramValue = SJCamera.instance.preferences!!["9012"];
                val videoParams = SJCamera.instance.preferences!!["9006"]
                // && binds tighter than ||, so there are three separate disabling cases: with
                // "9012" = "1", rows 9002 and 9003 are disabled; with "9012" = "0", row 9004 is
                // disabled instead; with "9006" = "0", rows 9013 to 9016 are disabled.
                if( (item.cmd == "9002" || item.cmd == "9003") && paramValue == "1"
                    ||(item.cmd == "9013"||item.cmd == "9014"||item.cmd == "9015"||item.cmd == "9016")
                    && videoParams == "0"
                    ||(item.cmd == "9004" && paramValue == "0" )){
                    holder.itemView.isEnabled = false
                    holder.getView<AppCompatTextView>(R.id.titleView)
                        .setTextColor(Color.parseColor("#DDDDDD"))
                    holder.getView<AppCompatTextView>(R.id.parameterView)
                        .setTextColor(Color.parseColor("#DDDDDD"))
                }else{
                    // Both branches set the enabled state and both colours because holders are
                    // recycled, so a reused row could otherwise keep grey text from an earlier
                    // item.
                    holder.itemView.isEnabled = true
                    holder.getView<AppCompatTextView>(R.id.titleView)
                        .setTextColor(ContextCompat.getColor(context,R.color.black))
                    holder.getView<AppCompatTextView>(R.id.parameterView)
                        .setTextColor(Color.parseColor("#8A8A8F"))
                }

            }
            ITEM_TYPE_SWITCH->{
                holder.setText(R.id.titleView,item.title)
                // The checked state is reset from the item on every bind, so a recycled switch
                // shows its current item.
                holder.getView<SwitchButton>(R.id.switchButton).isChecked = item.isCheck()
            }
        }


    }

}
