/*
 * Lists the camera's settings and sends changes to the camera through CameraViewModel. Opening the
 * screen asks the view model to enter playback mode; when that succeeds with code 100, the list is
 * filled from SJCamera.instance.settingItems. Tapping a row opens a dialog chosen by the item's
 * command or type, and the dialog's confirm callback sends the matching command; switch rows send
 * 1 or 0 directly. Every outcome comes back through the load state observer as a numeric success
 * code, which refreshes the list, shows a toast or closes the screen.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.kyleduo.switchbutton.SwitchButton
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.databinding.ActivitySettingBinding
import com.pelvino.huntingcam.android.extension.showToast
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener
import com.pelvino.huntingcam.android.ui.adapters.SettingItemAdapter
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import com.pelvino.huntingcam.android.views.ChangeNameDialog
import com.pelvino.huntingcam.android.views.DefaultSettingDialog
import com.pelvino.huntingcam.android.views.FormatDialog
import com.pelvino.huntingcam.android.views.SettingListDialog
import com.pelvino.huntingcam.android.views.TimeDialog
import com.pelvino.huntingcam.android.views.WifiSettingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity<ActivitySettingBinding>(), OnItemClickListener, OnCmdConfirmListener, OnItemChildClickListener {

    /**
     * Holds the list handed to the adapter, so click positions index straight into it. It stays
     * empty until code 100 arrives.
     */
    private var settingData: List<Cmd> = mutableListOf()
    private val adapter: SettingItemAdapter by lazy { SettingItemAdapter() }
    private lateinit var cameraViewModel: CameraViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.gray_100)
        immersionBar.navigationBarColor(R.color.gray_100)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(true)
        immersionBar.navigationBarDarkIcon(true)
        immersionBar.init()

        binding.toolbarLayout.titleView.text = getString(R.string.settings)
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_100))
        // The toolbar's back arrow goes through the overridden onBackPressed, so it also leaves
        // playback rather than finishing at once.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Registering the switch id routes taps on it to onItemChildClick, separately from row
        // taps.
        adapter.addChildClickViewIds(R.id.switchButton)
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)
        cameraViewModel = ViewModelProvider(this).get(CameraViewModel::class.java)
        cameraViewModel.loadState.observe(this, loadStateObserver)
        // Entering playback mode is the first request; the settings list is filled only after its
        // Success arrives with code 100.
        cameraViewModel.playBack(true)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        finish()
    }

    /**
     * Success codes map to outcomes: 100 fills the list, 101 finishes, 102 and 104 redraw the
     * rows, and 103 reports a formatted card. Codes 105 and 106 report a reset or a Wi-Fi change,
     * return RESULT_OK and close. Any other code only hides the loader.
     */
    private val loadStateObserver = Observer<LoadState> {
        if(it is LoadState.Loading) {
            showLoading()
        } else if(it is LoadState.Success) {
            dismissLoading()
            when(it.code) {
                100 -> {
                    settingData = SJCamera.instance.settingItems
                    adapter.setList(settingData)
                }
                101 -> finish()
                // Only a full redraw happens here; the rows show whatever values their items
                // currently hold.
                102, 104 -> adapter.notifyDataSetChanged()
                103 -> showToast(getString(R.string.memory_card_formatted))
                105 -> {
                    showToast(getString(R.string.the_camera_has_reset_all_preferences))
                    setResult(Activity.RESULT_OK)
                    finish()

                }
                106 -> {
                    showToast(getString(R.string.camera_wifi_has_been_changed_please_reconnect))
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } else if(it is LoadState.Error) {
            dismissLoading()
        }
    }

    // Only leaves playback mode; the activity finishes when the camera reports code 101.
    override fun onBackPressed() {
        cameraViewModel.playBack(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // cmd.cmd must parse as an Int for these checks, or toInt throws NumberFormatException.
        // The four command codes are tested before the type, so those commands get their own
        // dialog whatever their type is.
        val cmd = settingData[position]
        when {
            cmd.cmd.toInt() == LYCmd.FORMAT -> {
                val formatDialog = FormatDialog(this, cmd)
                formatDialog.show()
                formatDialog.setOnCmdConfirmListener(this)
            }
            cmd.cmd.toInt() == LYCmd.CHANGE_NAME -> {
                val renameDialog = ChangeNameDialog(this, cmd)
                renameDialog.show()
                renameDialog.setOnCmdConfirmListener(this)
            }
            cmd.cmd.toInt() == LYCmd.DEFAULT_SETTING -> {
                val defaultSettingDialog = DefaultSettingDialog(this, cmd)
                defaultSettingDialog.show()
                defaultSettingDialog.setOnCmdConfirmListener(this)
            }
            cmd.cmd.toInt() == LYCmd.SET_WIFI_SSID -> {
                val wifiSettingDialog = WifiSettingDialog(this, cmd)
                wifiSettingDialog.show()
                wifiSettingDialog.setOnCmdConfirmListener(this)
            }
            cmd.type == 9 -> {
                // Times 9013 to 9016 show AM/PM when preference "9009" is "0". The !! throws if
                // SJCamera.instance.preferences is null.
                val isShowAMPM = if (cmd.cmd == "9013" || cmd.cmd == "9014" || cmd.cmd == "9015" || cmd.cmd == "9016") {
                    SJCamera.instance.preferences!!["9009"] == "0"
                } else {
                    false
                }
                val timeDialog = TimeDialog(this, cmd, isShowAMPM)
                timeDialog.show()
                timeDialog.setOnCmdConfirmListener(this)
            }
            else -> {
                val settingListDialog = SettingListDialog(this, cmd)
                settingListDialog.show()
                settingListDialog.setOnCmdConfirmListener(this)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val cmd = settingData[position]
        when (view.id) {
            R.id.switchButton -> {
                // The cast assumes the clicked child is a SwitchButton. Its isChecked value is
                // sent as 1 when checked and 0 otherwise; for example, a checked switch sends
                // setting(cmd.cmd, 1).
                val btn = view as SwitchButton
                cameraViewModel.setting(cmd.cmd, if (btn.isChecked) 1 else 0)
            }
        }
    }

    /**
     * The dispatch must match onItemClick in code and order. Type 9 items send the dialog's text
     * value, other list items send the chosen index, and SET_WIFI_SSID uses both strings. The !!
     * throws on a null cmd.
     */
    override fun onCmdConfirm(cmd: Cmd?, index: Int, par: String, par2: String) {
        when {
            // FORMAT and DEFAULT_SETTING send no value, and CHANGE_NAME uses only the first
            // string.
            cmd!!.cmd.toInt() == LYCmd.FORMAT -> cameraViewModel.format()
            cmd.cmd.toInt() == LYCmd.CHANGE_NAME -> cameraViewModel.changeName(par)
            cmd.cmd.toInt() == LYCmd.DEFAULT_SETTING -> cameraViewModel.defaultSetting()
            cmd.cmd.toInt() == LYCmd.SET_WIFI_SSID -> cameraViewModel.setCameraWifi(par, par2)
            cmd.type == 9 -> cameraViewModel.setting(cmd.cmd, par)
            else -> cameraViewModel.setting(cmd.cmd, index)
        }
    }
}
