/*
 * Plays one video from a MediaModel passed in the launching intent, using an IjkMediaPlayer drawn
 * onto a SurfaceView. onCreate reads the model, wires the controls and starts an asynchronous
 * prepare. onPrepared then starts playback, and a main-looper handler polls the position every 100
 * ms to move the seek bar and time label until playback is paused, dragged or completed. The
 * selected state of actionControl stands for "paused" and is shared by onClick, pauseVideo and
 * onCompletion. Share and delete requests from the bottom dialog come back through onAction, and
 * remote delete results arrive through the view model's load state.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.SurfaceHolder
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.constant.Constant
import com.pelvino.huntingcam.android.databinding.ActivityVideoBinding
import com.pelvino.huntingcam.android.interfaces.OnActionListener
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.utils.LogUtil
import com.pelvino.huntingcam.android.utils.SizeUtils
import com.pelvino.huntingcam.android.utils.TimeUtils
import com.pelvino.huntingcam.android.viewmodel.MediaViewModel
import com.pelvino.huntingcam.android.views.BottomDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The activity itself is the buffering, prepared and completion listener that onCreate registers
 * on mediaPlayer.
 */
class VideoActivity : BaseActivity<ActivityVideoBinding>(),
    View.OnClickListener,
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnCompletionListener,
    OnActionListener {

    companion object {
        const val TAG = "VideoActivity"
        /**
         * Milliseconds between two progress refreshes.
         */
        const val UPDATE_PROGRESS_DELAY = 100L
        /**
         * The only message code ProgressHandler acts on; equal to the delay in value only.
         */
        const val MESSAGE_PROGRESS = 100
    }

    /**
     * Created in onCreate only after mediaModel is known to be non-null, so onDestroy must check
     * isInitialized first.
     */
    private lateinit var mediaPlayer: IjkMediaPlayer
    private var mediaModel: MediaModel? = null
    private lateinit var mediaViewModel: MediaViewModel
    /**
     * True while the user holds the seek bar thumb; it gates seeking and pauses the polling loop.
     */
    private var isDragging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.black)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .init()
        mediaModel = intent.getParcelableExtra(Constant.INTENT_MEDIA_MODEL)
        // Leaves before the player or any listener exists, which is the case onDestroy guards
        // against.
        if (mediaModel == null) {
            finish()
            return
        }
        // The more menu is offered only for media that has a local Uri.
        binding.actionMore.visibility =
            if (mediaModel?.localUri != null) View.VISIBLE else View.GONE
        mediaViewModel = ViewModelProvider(this)[MediaViewModel::class.java]
        // Delete results from the view model drive the loading dialog and closing of the screen.
        mediaViewModel.loadState.observe(this, loadStateObserver)

        binding.actionBack.setOnClickListener(this)
        binding.actionMore.setOnClickListener(this)
        binding.actionControl.setOnClickListener(this)

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The handler also writes seekBar.progress, which fires this callback, but
                // isDragging is false then, so only user drags seek; a progress of 65000 ms shows
                // 65 seconds.
                if (isDragging) {
                    mediaPlayer.seekTo(progress.toLong())
                    binding.currentTimeView.text = TimeUtils.formatTimeHHmmss(progress / 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // Stops polling so the handler cannot pull the thumb back while it is dragged.
                mHandler.removeMessages(MESSAGE_PROGRESS)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                // Polling resumes only if playback is running; a paused video keeps the dragged
                // position frozen.
                if (mediaPlayer.isPlaying) {
                    mHandler.sendEmptyMessage(MESSAGE_PROGRESS)
                }
            }
        })
        mediaPlayer = IjkMediaPlayer()
        mediaPlayer.setOnBufferingUpdateListener(this)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        // The display is attached when the surface appears, which may happen after prepareAsync
        // has already started.
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback2 {
            override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer.setDisplay(holder)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        prepareVideo()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the system bars; portrait restores the black bars, and the three views
        // below are then re-anchored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(true)
                .init()
        }
        val isLandscape =
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        refreshActionControlView(isLandscape)
        refreshCurrentTimeView(isLandscape)
        refreshTotalTimeView(isLandscape)
    }

    private fun refreshActionControlView(isLandscape: Boolean) {
        // Fresh params per call, with the unused constraint set to UNSET, so no constraint from
        // the other orientation survives.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Landscape pins the control 20 dp above the parent bottom and 50 dp from the left;
        // portrait puts it 50 dp below the surface and 30 dp from the left.
        if (isLandscape) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomMargin = SizeUtils.dp2px(20f)
            layoutParams.topMargin = 0
            layoutParams.leftMargin = SizeUtils.dp2px(50f)
        } else {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToBottom = R.id.surfaceView
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomMargin = 0
            layoutParams.topMargin = SizeUtils.dp2px(50f)
            layoutParams.leftMargin = SizeUtils.dp2px(30f)
        }
        binding.actionControl.layoutParams = layoutParams
    }

    private fun refreshCurrentTimeView(isLandscape: Boolean) {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // In landscape the label lines up with the top of the control; in both modes it sits 15 dp
        // to its right.
        if (isLandscape) {
            layoutParams.leftToRight = R.id.actionControl
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToTop = R.id.actionControl
            layoutParams.topMargin = 0
            layoutParams.leftMargin = SizeUtils.dp2px(15f)
        } else {
            layoutParams.leftToRight = R.id.actionControl
            layoutParams.topToBottom = R.id.surfaceView
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topMargin = SizeUtils.dp2px(50f)
            layoutParams.leftMargin = SizeUtils.dp2px(15f)
        }
        binding.currentTimeView.layoutParams = layoutParams
    }

    private fun refreshTotalTimeView(isLandscape: Boolean) {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Always 30 dp from the right edge; only the vertical anchor changes with orientation.
        if (isLandscape) {
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToTop = R.id.actionControl
            layoutParams.topMargin = 0
            layoutParams.rightMargin = SizeUtils.dp2px(30f)
        } else {
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToBottom = R.id.surfaceView
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topMargin = SizeUtils.dp2px(50f)
            layoutParams.rightMargin = SizeUtils.dp2px(30f)
        }
        binding.totalTimeView.layoutParams = layoutParams
    }

    private fun prepareVideo() {
        // A local Uri wins over the remote url; the Uri overload needs the context.
        if (mediaModel?.localUri != null) {
            mediaPlayer.setDataSource(this, mediaModel?.localUri)
        } else {
            mediaPlayer.setDataSource(mediaModel?.url)
        }
        // Returns at once; onPrepared calls playVideo when the player is ready.
        mediaPlayer.prepareAsync()
    }

    private fun playVideo() {
        // Queued before start, but it runs later on the main thread, so isPlaying is already true
        // when the handler checks it.
        mHandler.sendEmptyMessage(MESSAGE_PROGRESS)
        mediaPlayer.start()
        // Duration is in milliseconds and the seek bar max uses the same unit, so positions map
        // one to one; 90500 ms gives a max of 90500 and a label of 90 seconds.
        val duration = mediaPlayer.duration
        binding.totalTimeView.text = TimeUtils.formatTimeHHmmss((duration / 1000).toInt())
        binding.currentTimeView.text =
            TimeUtils.formatTimeHHmmss((mediaPlayer.currentPosition / 1000).toInt())
        binding.seekBar.max = duration.toInt()
    }

    private fun pauseVideo() {
        // Does nothing when playback is not running, so repeated calls leave the state unchanged.
        if (mediaPlayer.isPlaying) {
            binding.actionControl.isSelected = true
            mediaPlayer.pause()
            mHandler.removeMessages(MESSAGE_PROGRESS)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Playback stays paused after the screen returns; the user resumes it with the control button.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        pauseVideo()
    }

    /**
     * Any MessageEvent closes the screen, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is never created when the activity finished early in onCreate
        if (!::mediaPlayer.isInitialized) {
            return
        }
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionBack -> {
                onBackPressed()
            }
            R.id.actionMore -> {
                pauseVideo()
                // Playback is paused before the dialog opens.
                val bottomDialog = BottomDialog(this, mediaModel?.localUri != null)
                bottomDialog.setOnActionListener(this)
                bottomDialog.show()
            }
            R.id.actionControl -> {
                // Toggles the selected state: selected means paused, unselected means playing.
                binding.actionControl.isSelected = !binding.actionControl.isSelected
                if (binding.actionControl.isSelected) {
                    pauseVideo()
                } else {
                    playVideo()
                }
            }
        }
    }

    /**
     * Bound to the main looper so handleMessage runs on the thread that owns the views.
     */
    private val mHandler = ProgressHandler(Looper.getMainLooper())

    // Keeps the seek bar and current time in step with playback
    inner class ProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Each pass schedules the next one 100 ms later; the chain ends by itself once
                // playback stops or a drag starts.
                MESSAGE_PROGRESS -> if (!isDragging && mediaPlayer.isPlaying) {
                    val progress = mediaPlayer.currentPosition
                    LogUtil.d(TAG, "progress.....$progress|duration...${mediaPlayer.duration}")
                    binding.seekBar.progress = progress.toInt()
                    binding.currentTimeView.text =
                        TimeUtils.formatTimeHHmmss((progress / 1000).toInt())
                    val message = obtainMessage(MESSAGE_PROGRESS)
                    sendMessageDelayed(message, UPDATE_PROGRESS_DELAY)
                }
            }
        }
    }

    override fun onPrepared(mp: IMediaPlayer?) {
        playVideo()
    }

    /**
     * Marks the control as paused, so the next tap unselects it and calls playVideo to start
     * again; the bar is pinned to its end.
     */
    override fun onCompletion(mp: IMediaPlayer?) {
        binding.actionControl.isSelected = true
        mHandler.removeMessages(MESSAGE_PROGRESS)
        binding.seekBar.progress = binding.seekBar.max
        binding.currentTimeView.text =
            TimeUtils.formatTimeHHmmss((mediaPlayer.duration / 1000).toInt())
    }

    override fun onAction(v: View?) {
        // The view model delete calls take lists, so the single model is wrapped in one.
        val media = mediaModel ?: return
        val list: MutableList<MediaModel> = ArrayList()
        list.add(media)
        when (v?.id) {
            R.id.actionDownload -> {
                // Sharing needs a local file; remote media does nothing here.
                mediaModel?.localUri ?: return
                val intent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_STREAM, media.localUri)
                    type = "video/*"
                }
                startActivity(Intent.createChooser(intent, "HuntingCam"))
            }
            R.id.actionDelete -> {
                // For local media the screen closes at once without waiting; remote deletion
                // instead reports back through loadStateObserver.
                setResult(Activity.RESULT_OK)
                mediaModel?.localUri?.let {
                    mediaViewModel.deleteLocalMedia(list)
                    onBackPressed()
                    return
                }
                mediaViewModel.deleteMedia(list)
            }
        }
    }

    private val loadStateObserver = Observer<LoadState> {
        when (it) {
            is LoadState.Loading -> {
                showLoading()
            }
            is LoadState.Success -> {
                // A finished delete returns RESULT_OK to the caller and closes the screen.
                setResult(Activity.RESULT_OK)
                onBackPressed()
                dismissLoading()
            }
            is LoadState.Error -> {
                dismissLoading()
            }
        }
    }

    /**
     * Buffering progress is not shown; the empty body only satisfies the listener interface.
     */
    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
    }
}
