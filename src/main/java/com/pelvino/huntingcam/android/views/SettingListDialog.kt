/*
 * Lets the user pick one option of a Cmd from a list and confirm it. initView sets the title and
 * chooses a grid or a single column by option count. It also preselects the option stored in
 * SJCamera preferences under cmd.cmd. Tapping an item moves the adapter's index, and confirming
 * hands that index to onCmdConfirmListener.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.ui.adapters.CmdItemAdapter

class SettingListDialog(context: Context, private val cmd: Cmd) : BaseSettingDialog(context, cmd),
    View.OnClickListener, OnItemClickListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelButton: AppCompatButton
    private lateinit var confirmButton: AppCompatButton
    private lateinit var titleTextView: TextView

    /**
     * The adapter is built lazily on first use in initView. More than three options switch it to
     * the grid item layout, which matches the three-column GridLayoutManager chosen below.
     */
    private val adapter: CmdItemAdapter by lazy {
        CmdItemAdapter(
            cmd.list,
            if (cmd.list.size > 3) R.layout.item_cmd_grid_layout else R.layout.item_cmd_layout
        )
    }

    override fun getLayoutId(): Int = R.layout.dialog_setting_list_layout

    override fun initView() {
        super.initView()
        titleTextView = findViewById(R.id.titleView)
        titleTextView.text = cmd.title
        recyclerView = findViewById(R.id.recyclerView)
        cancelButton = findViewById(R.id.actionCancel)
        confirmButton = findViewById(R.id.actionConfirm)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Example: 5 options give a three-column grid of two rows (3 + 2), while 3 or fewer give a
        // plain vertical list.
        if (cmd.list.size > 3) {
            recyclerView.layoutManager = GridLayoutManager(context, 3)
        } else {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        // preferences must be non-null, or !! throws. A missing entry falls back to index 0, the
        // first option.
        adapter.index = SJCamera.instance.preferences!![cmd.cmd]?.toInt() ?: 0
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }

    override fun show() {
        // Size and gravity are applied after super.show() has run, so the window wraps its content
        // and sits centered.
        super.show()
        window?.let {
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setGravity(Gravity.CENTER)
            window?.attributes = layoutParams
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                onCmdConfirmListener?.onCmdConfirm(cmd, adapter.index)
                dismiss()
            }
        }
    }

    /**
     * The adapter parameter shadows the field. It is this dialog's adapter, the only one this
     * listener is registered on. The full refresh redraws both the old and the new selected item.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter as CmdItemAdapter).index = position
        adapter.notifyDataSetChanged()
    }
}
