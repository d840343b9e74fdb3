/*
 * Runs the items of the parcelled list one at a time through DownloadViewModel.
 * downloadingPosition is the only marker of the running item. downloadNext takes the first
 * DOWNLOAD_WAIT item, marks it DOWNLOADING and starts it. The state observer then calls
 * downloadNext again after a Downloaded or DownloadFail for that same position, so the chain runs
 * until no item is waiting. Row clicks and the back dialog stop the running item through
 * cancelDownload. The view model has to be assigned before the first downloadNext.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.DownloadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.constant.Constant
import com.pelvino.huntingcam.android.databinding.ActivityDownloadBinding
import com.pelvino.huntingcam.android.databinding.DialogExitDownloadBinding
import com.pelvino.huntingcam.android.ui.adapters.DownloadMediaAdapter
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.viewmodel.DownloadViewModel

/**
 * Downloads the media of the intent list one after another. RESULT_OK is set once the list is done
 * or the user leaves, so the album reloads.
 */
class DownloadActivity : BaseActivity<ActivityDownloadBinding>() {

    private lateinit var downloadViewModel: DownloadViewModel
    private var mediaList: MutableList<MediaModel> = mutableListOf()
    /**
     * The adapter is lazy and is first read after mediaList is replaced from the intent, so it
     * wraps that list. Reading it any earlier would bind the empty initial list instead.
     */
    private val adapter by lazy { DownloadMediaAdapter(mediaList) }

    // 正在下载的位置，没有时为 -1
    private var downloadingPosition = -1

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
        binding.toolbarLayout.titleView.text = getString(R.string.downloading)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing extra gives an empty list. The first downloadNext then finds nothing waiting
        // and sets RESULT_OK at once.
        mediaList = intent.getParcelableArrayListExtra<MediaModel>(Constant.INTENT_MEDIA_LIST) ?: ArrayList()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // actionControl cancels an item that is waiting or downloading
        adapter.addChildClickViewIds(R.id.actionControl)
        // A waiting item is only marked, and downloadNext later skips it. Cancelling the running
        // item also stops its download and starts the next one. Items that are already DOWNLOADED
        // or cancelled ignore the click.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = mediaList[position]
            if (item.state == MediaModel.DOWNLOADING || item.state == MediaModel.DOWNLOAD_WAIT) {
                item.state = MediaModel.DOWNLOAD_CANCEL
                adapter.notifyItemChanged(position)
                if (position == downloadingPosition) {
                    downloadViewModel.cancelDownload()
                    downloadNext()
                }
            }
        }

        // This must come before downloadNext below, because downloadNext calls the lateinit view
        // model.
        downloadViewModel = ViewModelProvider(this)[DownloadViewModel::class.java]
        downloadViewModel.getDownloadState().observe(this, downloadStateObserver)
        downloadNext()
    }

    /**
     * States of a download that was cancelled or replaced carry another position and are dropped.
     */
    private val downloadStateObserver = Observer<DownloadState> {
        when (it) {
            is DownloadState.DownloadStart -> {
            }
            is DownloadState.Downloading -> {
                // The position check drops progress from a download that was stopped after
                // downloadingPosition moved on or was reset to -1.
                if (it.position == downloadingPosition) {
                    mediaList[it.position].progress = it.progress
                    adapter.notifyItemChanged(it.position)
                }
            }
            is DownloadState.Downloaded -> {
                if (it.position == downloadingPosition) {
                    mediaList[it.position].state = MediaModel.DOWNLOADED
                    adapter.notifyItemChanged(it.position)
                    // Finishing one item starts the next. The chain ends when downloadNext finds
                    // no waiting item.
                    downloadNext()
                }
            }
            // A failed item counts as cancelled, and its partial file goes as a cancel's does.
            is DownloadState.DownloadFail -> {
                if (it.position == downloadingPosition) {
                    mediaList[it.position].state = MediaModel.DOWNLOAD_CANCEL
                    adapter.notifyItemChanged(it.position)
                    downloadViewModel.cancelDownload()
                    downloadNext()
                }
            }
        }
    }

    /**
     * Starts the first waiting item. With none left the list is done.
     */
    private fun downloadNext() {
        // For example, with states DOWNLOADED, DOWNLOAD_CANCEL, DOWNLOAD_WAIT, DOWNLOAD_WAIT this
        // picks 2. It gives -1 when nothing is waiting, which also covers an empty list.
        downloadingPosition = mediaList.indexOfFirst { it.state == MediaModel.DOWNLOAD_WAIT }
        if (downloadingPosition == -1) {
            setResult(Activity.RESULT_OK)
            return
        }
        val item = mediaList[downloadingPosition]
        item.state = MediaModel.DOWNLOADING
        adapter.notifyItemChanged(downloadingPosition)
        // The !! requires every item to have a file date; a null one throws here.
        downloadViewModel.downloadFile(downloadingPosition, item.url, item.getDownloadFileName(), item.getFileDateMillis()!!, item.type)
    }

    /**
     * While a download runs, leaving asks first: confirm cancels it and leaves, cancel stays.
     */
    override fun onBackPressed() {
        // The value is -1 once the list is finished or after the dialog's confirm, so leaving then
        // needs no question.
        if (downloadingPosition == -1) {
            super.onBackPressed()
            return
        }
        val dialogBinding = DialogExitDownloadBinding.inflate(layoutInflater)
        val dialog = Dialog(this, R.style.SettingDialogStyle)
        dialog.setContentView(dialogBinding.root)
        // The dialog can't be dismissed by back or by an outside touch, so only its two buttons
        // close it.
        dialog.setCancelable(false)
        dialogBinding.actionCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.actionConfirm.setOnClickListener {
            dialog.dismiss()
            downloadViewModel.cancelDownload()
            // The reset makes the observer drop any later state of the cancelled download, and it
            // lets a later onBackPressed leave without the dialog.
            downloadingPosition = -1
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.show()
        dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
