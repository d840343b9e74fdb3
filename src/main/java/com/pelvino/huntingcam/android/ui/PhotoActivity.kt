/*
 * Shows one media item full screen and lets the user share or delete it. The item arrives as a
 * parcelable extra. An item with a local URI loads from that URI. A remote item loads its full
 * URL, with its thumbnail URL as the thumbnail request. Deleting goes through MediaViewModel,
 * whose load state drives the loading indicator and, on success, returns RESULT_OK and closes the
 * screen. Any MessageEvent posted on EventBus while the activity is started also closes it.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.ImmersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.constant.Constant
import com.pelvino.huntingcam.android.interfaces.OnActionListener
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.viewmodel.MediaViewModel
import com.pelvino.huntingcam.android.views.BottomDialog
import com.pelvino.huntingcam.android.databinding.ActivityPhotoBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoActivity : BaseActivity<ActivityPhotoBinding>(), View.OnClickListener, OnActionListener {

    /**
     * Created in onCreate after the null check, so it stays unset when the activity finishes early
     * because no item was passed.
     */
    private lateinit var mediaViewModel: MediaViewModel
    private var mediaModel: MediaModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.black)
        immersionBar.navigationBarColor(R.color.black)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(false)
        immersionBar.navigationBarDarkIcon(false)
        immersionBar.init()
        mediaModel = intent.getParcelableExtra(Constant.INTENT_MEDIA_MODEL)
        // The more button only appears for items with a local URI, so the options dialog can be
        // opened from this screen only for such items.
        binding.actionMore.visibility = if(mediaModel?.localUri == null) View.GONE else View.VISIBLE
        binding.actionBack.setOnClickListener(this)
        binding.actionMore.setOnClickListener(this)

        // The listeners are already attached above; returning here skips image loading and view
        // model setup.
        if(mediaModel == null) {
            finish()
            return
        }
        if(mediaModel?.localUri != null) {
            // Glide's disk cache is turned off on both paths, so each open loads again from the
            // URI or the network.
            Glide.with(this).load(mediaModel?.localUri).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.imageView)
        } else {
            val thumbnailRequest = Glide.with(this).load(mediaModel?.thumbnailUrl)
            Glide.with(this).load(mediaModel?.url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(thumbnailRequest).into(binding.imageView)
        }
        mediaViewModel =  ViewModelProvider(this).get(MediaViewModel::class.java)
        mediaViewModel.loadState.observe(this, loadStateObserver)
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events reach this screen only while it is
        // started.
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
     * On Success the result is set before onBackPressed so the caller sees RESULT_OK. The remote
     * delete branch in onAction relies on this to close the screen.
     */
    private val loadStateObserver = Observer<LoadState> {
        if(it is LoadState.Loading) {
            showLoading()
        } else if(it is LoadState.Success) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
            dismissLoading()
        } else if(it is LoadState.Error) {
            dismissLoading()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.actionBack -> onBackPressed()
            R.id.actionMore -> {
                val bottomDialog = BottomDialog(this, mediaModel?.localUri != null)
                bottomDialog.setOnActionListener(this)
                bottomDialog.show()
            }
        }
    }

    /**
     * Handles a choice from the bottom dialog. The item is wrapped in a one-element list because
     * both view model delete methods take a list. The download button sends the local URI through
     * an ACTION_SEND chooser with a generic image type.
     */
    override fun onAction(v: View?) {
        mediaModel?.let {
            val deleteList: MutableList<MediaModel> = mutableListOf()
            deleteList.add(it)
            when(v?.id) {
                R.id.actionDownload -> {
                    if(mediaModel?.localUri != null) {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_STREAM, it.localUri)
                        shareIntent.type = "image/*"
                        startActivity(Intent.createChooser(shareIntent, "HuntingCam"))
                    }
                }
                R.id.actionDelete -> {
                    // RESULT_OK is set before deleting in both branches. Local deletes leave at
                    // once, while remote deletes stay open until loadStateObserver sees Success.
                    setResult(Activity.RESULT_OK)
                    if(mediaModel?.localUri != null) {
                        mediaViewModel.deleteLocalMedia(deleteList)
                        onBackPressed()
                    } else {
                        mediaViewModel.deleteMedia(deleteList)
                    }
                }
            }
        }

    }
}
