/*
 * Runs the live view of a camera reached over Wi-Fi, with controls for photo or movie mode,
 * shutter, settings and the media library. Commands go through CameraViewModel, whose loadState
 * and recordTime LiveData drive the shutter state and restart the VLC stream after a mode change
 * or recording toggle. A SocketHelper connection to LYCmd.LY_HOST delivers text messages that
 * update the record timer and the battery display. A dropped socket or a Wi-Fi check that fails in
 * onResume shows DisconnectDialog, and dismissing that dialog finishes the activity.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LYResponse
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.databinding.ActivityCameraLiveBinding
import com.pelvino.huntingcam.android.network.SocketHelper
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.utils.StringUtil
import com.pelvino.huntingcam.android.utils.SystemUtils
import com.pelvino.huntingcam.android.utils.WindowUtils
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import com.pelvino.huntingcam.android.views.CardErrorDialog
import com.pelvino.huntingcam.android.views.DisconnectDialog
import org.greenrobot.eventbus.EventBus
import org.videolan.integrate.VlcPlayer

class CameraLiveActivity : BaseActivity<ActivityCameraLiveBinding>(), View.OnClickListener,
    SocketHelper.SocketListener,VlcPlayer.IStateListener {
    /**
     * Set only by onDisconnect and never cleared here, so once the socket drops, every later
     * onResume shows the disconnect dialog.
     */
    private var isDisconnect = false
    /**
     * True between onResume and onPause, so onDisconnect shows the dialog only while the screen is
     * visible and otherwise leaves it to the next onResume.
     */
    private var isResume = false

    private lateinit var socketHelper: SocketHelper
    private lateinit var cameraViewModel: CameraViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.controlWindowInsets(this.window, true)

        binding.actionBack.setOnClickListener(this)
        binding.actionShutter.setOnClickListener(this)
        binding.actionPhotograph.setOnClickListener(this)
        binding.actionRecord.setOnClickListener(this)
        binding.actionToSetting.setOnClickListener(this)
        binding.actionToMediaLib.setOnClickListener(this)
        // Only the dot matching the current SJCamera mode is shown, and the shutter icon is chosen
        // the same way.
        binding.photographPoint.visibility =
            if (SJCamera.instance.mode == LYCmd.MODE_PHOTO) View.VISIBLE else View.GONE
        binding.recordPoint.visibility =
            if (SJCamera.instance.mode == LYCmd.MODE_MOVIE) View.VISIBLE else View.GONE

        if (SJCamera.instance.mode == LYCmd.MODE_MOVIE) {
            binding.actionShutter.setImageResource(R.drawable.ic_record_status)
        } else {
            binding.actionShutter.setImageResource(R.drawable.ic_shutter_photo)
        }

        // Observers are attached before any command is sent, so the first loadState and recordTime
        // results are not missed.
        cameraViewModel = ViewModelProvider(this).get(CameraViewModel::class.java)
        cameraViewModel.loadState.observe(this, loadStateObserver)
        cameraViewModel.recordTime.observe(this, recordTimeObserver)

        // The socket is opened on LYCmd.LY_HOST, the same host that onResume requires as the Wi-Fi
        // remote IP.
        socketHelper = SocketHelper(LYCmd.LY_HOST, 3333, 10 * 1000)
        socketHelper.addSocketListener(this)
        socketHelper.startSocket(true)
        // The listener is set before playback starts so that onPlaying and onPlayStop can toggle
        // the progress indicator from the first frame.
        binding.mediaView.setIStateListener(this)
        binding.mediaView.playByNet(SJCamera.instance.liveUrl)
    }

    /**
     * The emitted value is not read: any emission puts the shutter into the recording state and
     * hides the other controls.
     */
    private val recordTimeObserver = Observer<Int> {
        binding.actionShutter.setImageResource(R.drawable.ic_record_status)
        binding.actionShutter.isSelected = true
        hideOrShowView(false)
    }

    private val loadStateObserver = Observer<LoadState> {
        if (it is LoadState.Loading) {
            showLoading()
        } else if (it is LoadState.Success) {
            dismissLoading()
            WindowUtils.controlWindowInsets(window, true)
            // A successful mode change or record toggle restarts the stream that the click handler
            // stopped. For RECORD the shutter flips, so idle (false) becomes true and
            // hideOrShowView(false) hides the controls and shows the timer.
            when (it.code) {
                LYCmd.MODE_CHANGE -> {
                    binding.mediaView.playByNet(SJCamera.instance.liveUrl)
                }
                LYCmd.RECORD -> {
                    binding.mediaView.playByNet(SJCamera.instance.liveUrl)
                    binding.actionShutter.isSelected = !binding.actionShutter.isSelected
                    hideOrShowView(!binding.actionShutter.isSelected)
                }
            }
        } else if (it is LoadState.Error) {
            dismissLoading()
            WindowUtils.controlWindowInsets(window, true)
            // Only the error message "-23" is handled: the stream restarts and CardErrorDialog is
            // shown. Other errors just close the loading indicator.
            when(it.msg){
                "-23" ->{
                    binding.mediaView.playByNet(SJCamera.instance.liveUrl)
                    CardErrorDialog(this).show()
                }
            }
        }
    }

    private fun showDisconnectDialog() {
        val disconnectDialog = DisconnectDialog(this)
        disconnectDialog.show()
        // The activity finishes whenever the dialog is dismissed, however the dismissal happens.
        disconnectDialog.setOnDismissListener { this.finish() }
    }

    override fun onResume() {
        super.onResume()
        WindowUtils.controlWindowInsets(this.window, true)
        isResume = true
        // Returning early skips getRecordTime, so no recording state is requested while the dialog
        // is up.
        if (!SystemUtils.isWifiOpened(this) || SystemUtils.getWifiRemoteIp(this) != LYCmd.LY_HOST || isDisconnect) {
            showDisconnectDialog()
            return
        }
        cameraViewModel.getRecordTime()
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        binding.mediaView.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        socketHelper.release(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionBack -> {
                onBackPressed()
            }
            R.id.actionShutter -> {
                if (SJCamera.instance.mode == LYCmd.MODE_PHOTO) {
                    cameraViewModel.shutter(true)
                } else {
                    binding.mediaView.stop()
                    // In record mode isSelected tracks whether recording is running, so this asks
                    // to start when idle and to stop when recording. The stream is stopped first
                    // and restarted when the RECORD result arrives.
                    cameraViewModel.shutter(!binding.actionShutter.isSelected)
                }
            }
            // The stream is stopped before the mode change and restarted by the MODE_CHANGE branch
            // of loadStateObserver.
            R.id.actionPhotograph -> {
                binding.mediaView.stop()
                cameraViewModel.changeMode(LYCmd.MODE_PHOTO)
                binding.actionShutter.setImageResource(R.drawable.ic_shutter_photo)
                binding.photographPoint.visibility = View.VISIBLE
                binding.recordPoint.visibility = View.GONE
            }

            R.id.actionRecord -> {
                binding.mediaView.stop()
                cameraViewModel.changeMode(LYCmd.MODE_MOVIE)
                binding.actionShutter.setImageResource(R.drawable.ic_record_status)
                // Clearing the selection means the next shutter press in movie mode asks to start
                // recording.
                binding.actionShutter.isSelected = false
                binding.photographPoint.visibility = View.GONE
                binding.recordPoint.visibility = View.VISIBLE
            }
            R.id.actionToSetting -> {
                startSettingActivityForResult.launch(Intent(this, SettingActivity::class.java))
            }
            R.id.actionToMediaLib -> {
                startActivity(Intent(this@CameraLiveActivity, MediaLibActivity::class.java))
            }
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A
     * RESULT_OK from SettingActivity closes this activity too.
     */
    private val startSettingActivityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * The timer text is reset on every call, so it reads 00:00:00 until a 2020 message arrives
     * with the running time.
     */
    private fun hideOrShowView(show: Boolean) {
        binding.actionToSetting.visibility = if (show) View.VISIBLE else View.GONE
        binding.actionRecord.visibility = if (show) View.VISIBLE else View.GONE
        binding.recordPoint.visibility = if (show) View.VISIBLE else View.GONE
        binding.actionPhotograph.visibility = if (show) View.VISIBLE else View.GONE
        binding.actionToMediaLib.visibility = if (show) View.VISIBLE else View.GONE
        binding.recordTimeTextView.visibility = if (show) View.GONE else View.VISIBLE
        binding.recordTimeTextView.text = "00:00:00"

    }

    override fun onConnected() {
    }

    override fun onConnectFail() {
    }

    override fun onDisconnect() {
        // runOnUiThread posts the dialog to the main thread. The MessageEvent is posted to
        // EventBus even when the activity is paused.
        isDisconnect = true
        if (isResume)
            runOnUiThread { showDisconnectDialog() }
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * Each message is parsed into LYResponse and routed by cmd. Unknown commands are ignored.
     */
    override fun onReadData(data: String) {
        if (data != null) {
            val response = LYResponse(data)
            when (response.cmd) {
                2020 -> {
                    binding.recordTimeTextView.text = StringUtil.formatTime(response.status)
                }

                9019 -> {
                    val status = response.status
                    // 101 stands for external (USB) power rather than a percentage
                    if (status != 101) {
                        binding.batteryTextView.text = "$status%"
                    }
                    // Ranges are checked in order and share their end points, so the first match
                    // wins: 20 gives ic_battery_1 and 40 gives ic_battery_20. A status of 0 or
                    // above 101 leaves the icon unchanged.
                    when (status) {
                        in 1..20 -> binding.batteryView.setImageResource(R.drawable.ic_battery_1)
                        in 20..40 -> binding.batteryView.setImageResource(R.drawable.ic_battery_20)
                        in 40..60 -> binding.batteryView.setImageResource(R.drawable.ic_battery_40)
                        in 60..80 -> binding.batteryView.setImageResource(R.drawable.ic_battery_60)
                        in 80..99 -> binding.batteryView.setImageResource(R.drawable.ic_battery_80)
                        100 -> binding.batteryView.setImageResource(R.drawable.ic_battery_100)
                        101 -> binding.batteryView.setImageResource(R.drawable.ic_usb)
                    }
                }
            }
        }
    }

    /**
     * The progress indicator is hidden while frames play and shown again whenever playback stops,
     * including the stops made before commands.
     */
    override fun onPlaying() {
        binding.progress.hide()
    }

    override fun onPlayStop() {
        binding.progress.show()
    }

    /**
     * Always reports full screen to the player.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onBufferReady() {}

    override fun onError() {}
}
