/*
 * Runs the home screen, where three buttons open the help guide, open the local media library or
 * start a camera connection. A connect request goes straight to the view model when the phone's
 * Wi-Fi peer address equals the camera host, and the view model's load states drive a loading
 * indicator and open CameraLiveActivity on success. Otherwise a dialog chain leads either to the
 * system Wi-Fi settings or to a Bluetooth route: make sure Bluetooth is on, get location
 * permission, then ask BleHelper to switch on the device's Wi-Fi. The BleHelper event callback is
 * registered at most once and removed in onDestroy.
 */
package com.pelvino.huntingcam.android.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bluetooth.BleHelper
import com.pelvino.huntingcam.android.databinding.ActivityMainBinding
import com.pelvino.huntingcam.android.extension.showToast
import com.pelvino.huntingcam.android.interfaces.OnCancelListener
import com.pelvino.huntingcam.android.interfaces.OnConfirmListener
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.utils.SystemUtils
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import com.pelvino.huntingcam.android.views.BleReminderDialog
import com.pelvino.huntingcam.android.views.ConnectErrorDialog

class MainActivity : BaseActivity<ActivityMainBinding>(), View.OnClickListener {
    /**
     * Success both hides the indicator and launches CameraLiveActivity, and Error toasts the
     * message before hiding it. Any other state is ignored.
     */
    private val loadStateObserver = Observer<LoadState> {
        if (it is LoadState.Loading) { //加载中
            showLoading()
        } else if (it is LoadState.Success) { //加载成功
            dismissLoading()
            startActivity(Intent(this, CameraLiveActivity::class.java))
        } else if (it is LoadState.Error) { //加载失败
            Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            dismissLoading()
        }
    }

    private lateinit var cameraViewModel: CameraViewModel
    /**
     * Stays null until the first doOpenWifi, so onDestroy unregisters the callback only when it
     * was actually registered.
     */
    private var bleHelper : BleHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
        binding.apply {
            // All three buttons share this activity as listener, and onClick tells them apart by
            // view id.
            actionToHelp.setOnClickListener(this@MainActivity)
            actionConnect.setOnClickListener(this@MainActivity)
            actionToLocalMedia.setOnClickListener(this@MainActivity)
        }

        // Scoped to this activity through ViewModelProvider, so the same view model instance is
        // kept across configuration changes.
        cameraViewModel = ViewModelProvider(this).get(CameraViewModel::class.java)

        cameraViewModel.loadState.observe(this, loadStateObserver)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionToHelp -> {
                Intent(this, HelpActivity::class.java).apply {
                    startActivity(this)
                }
            }
            R.id.actionConnect -> {
                // Connects only when Wi-Fi is on and the remote IP is exactly the camera host.
                // Otherwise the dialog offers a choice: confirm starts the Bluetooth route, cancel
                // opens the system Wi-Fi settings.
                if (SystemUtils.isWifiOpened(this) && SystemUtils.getWifiRemoteIp(this) == LYCmd.LY_HOST) {
                    cameraViewModel.connect()
                } else {
                    val connectErrorDialog = ConnectErrorDialog(this)
                    connectErrorDialog.setOnConfirmListener(object : OnConfirmListener {
                        override fun onConfirm() {
                            val bleReminderDialog = BleReminderDialog(this@MainActivity)
                            bleReminderDialog.show()
                            // openWifi runs when the reminder is dismissed, however it is closed,
                            // not when it is shown.
                            bleReminderDialog.setOnDismissListener {
                                openWifi()
                            }
                        }
                    })
                    connectErrorDialog.setOnCancelListener(object : OnCancelListener {
                        override fun onCancel() {
                            Intent(Settings.ACTION_WIFI_SETTINGS).apply {
                                startActivity(this)
                            }
                        }

                    })
                    connectErrorDialog.show()
                }
            }
            R.id.actionToLocalMedia -> {
                Intent(this, MediaLibActivity::class.java).apply {
                    putExtra("local", true)
                    startActivity(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bleHelper?.removeEventCallBack(eventCallBack)
    }

    /**
     * Picks the next step of the Bluetooth route. With Bluetooth already on, it goes straight to
     * the location permission request; otherwise it asks the system to enable Bluetooth, and
     * enableBluetoothRequest continues to the same permission request on success.
     */
    private fun openWifi() {
        //判断蓝牙是否已开启
        if (BleHelper.getInstance(this).bleIsEnabled()) {
            locationPermissionRequest.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        } else {
            enableBluetoothRequest.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    /**
     * Shows the loading indicator before the Bluetooth request; on this route only onEnableSuccess
     * hides it. The null check makes repeated calls reuse one helper and register eventCallBack
     * just once.
     */
    private fun doOpenWifi() {
        showLoading()
        if (bleHelper == null) {
            bleHelper = BleHelper.getInstance(this).apply {
                addEventCallBack(eventCallBack)
            }
        }
        bleHelper?.openWifi()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Either fine or coarse location is enough to go on; if both are
     * denied, the flow stops with no message.
     */
    private val locationPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        when {
            permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true -> {
                // 精确
                doOpenWifi()
            }
            permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true -> {
                // 大概
                doOpenWifi()
            }
            else -> {
                // 什么都没授权
            }
        }
    }

    /**
     * If the user declines to enable Bluetooth (any result other than RESULT_OK), the flow ends
     * here with no feedback.
     */
    private val enableBluetoothRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            locationPermissionRequest.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }

    //蓝牙开启WiFi回调
    private val eventCallBack : BleHelper.EventCallBack = object : BleHelper.EventCallBack(){
        // Reached when BleHelper reports that the device Wi-Fi is on. It hides the indicator
        // started in doOpenWifi and opens the system Wi-Fi settings.
        override fun onEnableSuccess() {
            super.onEnableSuccess()
            showToast("设备Wi-Fi已打开")
            dismissLoading()
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
