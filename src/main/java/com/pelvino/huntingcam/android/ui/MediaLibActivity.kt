/*
 * Shows a media album screen that hosts one list fragment, tagged "MediaList", and acts as its
 * toolbar. Clicks on back, select, download, delete, the title and the filter popup all go to
 * onClick, whose helpers look up the fragment by tag and call into it. The activity keeps
 * currentType (which album is shown) and currentSort (which media filter is active), so the popup
 * can show the current choices and a repeated pick is skipped. Selection mode lives in the
 * fragment: changeSelectStatus toggles it there and then repaints the bars to match, while the
 * fragment reports selection counts back through the listener callbacks. CameraViewModel's load
 * state drives a loading dialog, and an EventBus message, delivered only between onStart and
 * onStop, closes the screen.
 */
package com.pelvino.huntingcam.android.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ktx.immersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.databinding.ActivityMediaLibBinding
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import com.pelvino.huntingcam.android.views.MediaFilterPopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaLibActivity : BaseActivity<ActivityMediaLibBinding>(), View.OnClickListener,
    MediaListFragment.OnMediaListFragmentInteractionListener {

    /**
     * Scoped to this activity. Its loadState drives the loading dialog, and playBack is called on
     * back in the camera album.
     */
    private lateinit var cameraViewModel: CameraViewModel

    /**
     * Set once from the "local" intent extra and not changed by album switches. It decides what
     * back does and is passed to every popup.
     */
    private var isLocalMedia = false
    private var popupWindow: MediaFilterPopupWindow? = null
    /**
     * Active media filter. It starts at all media and is reset to all media whenever the album is
     * switched.
     */
    private var currentSort = MediaFilterPopupWindow.ALL_MEDIA
    /**
     * Album currently shown. It is set in onCreate and changed only by the camera and local album
     * picks in onClick.
     */
    private var currentType = MediaFilterPopupWindow.CAMERA_MEDIA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar {
            statusBarColor(R.color.black)
            navigationBarColor(R.color.black)
            fitsSystemWindows(true)
            statusBarDarkFont(false)
            navigationBarDarkIcon(false)
        }

        binding.actionBack.setOnClickListener(this)
        binding.actionSelect.setOnClickListener(this)
        binding.actionDownload.setOnClickListener(this)
        binding.titleView.setOnClickListener(this)
        binding.arrowDownView.setOnClickListener(this)
        binding.actionDelete.setOnClickListener(this)

        // Defaults to the camera album when the extra is absent.
        isLocalMedia = intent.getBooleanExtra("local", false)
        currentType = if (isLocalMedia) MediaFilterPopupWindow.LOCAL_MEDIA else MediaFilterPopupWindow.CAMERA_MEDIA
        binding.titleView.text = getString(if (isLocalMedia) R.string.local_album else R.string.camera_album)

        // The camera album uses the no-argument constructor, and the local album uses
        // newInstance(true).
        val fragment = if (isLocalMedia) MediaListFragment.newInstance(isLocalMedia) else MediaListFragment()
        // Every helper below finds the fragment by this tag, and the album switches in onClick
        // replace it under the same tag, so lookups keep working after a switch.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "MediaList").commit()

        cameraViewModel = ViewModelProvider(this)[CameraViewModel::class.java]
        // Bound to this activity's lifecycle, so updates stop when it is destroyed.
        cameraViewModel.loadState.observe(this, loadStateObserver)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events posted while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any MessageEvent closes the screen, whatever it carries. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        finish()
    }

    /**
     * Only a Success with code 101 finishes the screen. Other Success codes and Error just hide
     * the dialog.
     */
    private val loadStateObserver = Observer<LoadState> { state ->
        when (state) {
            is LoadState.Loading -> {
                showLoading()
            }
            is LoadState.Success -> {
                dismissLoading()
                if (state.code == 101) {
                    finish()
                }
            }
            is LoadState.Error -> {
                dismissLoading()
            }
            else -> {}
        }
    }

    /**
     * In the camera album, back does not finish the activity here. It calls playBack(false), and
     * the screen stays open until a Success with code 101 or a MessageEvent finishes it.
     */
    override fun onBackPressed() {
        if (isLocalMedia) {
            super.onBackPressed()
        } else {
            cameraViewModel.playBack(false)
        }
    }

    /**
     * These helpers need the tagged fragment to be present, because the cast is non-null.
     */
    private fun getSelectStatus(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        return fragment.getSelectStatus()
    }

    private fun selectAllMedia() {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.selectAllMedia()
        // Marks the button as selected, so the next select press in selection mode clears the
        // selection instead.
        binding.actionSelect.isSelected = true
    }

    private fun downloadMedia() {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.downloadMedia()
    }

    private fun cancelSelectAllMedia() {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.cancelSelectAllMedia()
        binding.actionSelect.isSelected = false
    }

    private fun filter(type: String) {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.filter(type)
    }

    private fun deleteMedia() {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.deleteMedia()
    }

    /**
     * The fragment is toggled first, and its new state is read back to choose the look, so the
     * order of these two steps matters.
     */
    private fun changeSelectStatus() {
        val fragment = supportFragmentManager.findFragmentByTag("MediaList") as MediaListFragment
        fragment.changeSelectStatus()
        if (fragment.getSelectStatus()) {
            immersionBar {
                statusBarColor(R.color.blue)
                navigationBarColor(R.color.black)
                fitsSystemWindows(true)
                statusBarDarkFont(false)
                navigationBarDarkIcon(false)
            }
            binding.topView.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
            binding.actionBack.setImageResource(R.drawable.ic_baseline_close_white_24)
            binding.actionSelect.setImageResource(R.drawable.ic_select_media_selector)
            binding.bottomLine.visibility = View.VISIBLE
            binding.bottomView.visibility = View.VISIBLE
            // Download is offered only for the camera album. Delete is offered for both albums.
            if (currentType == MediaFilterPopupWindow.CAMERA_MEDIA) {
                binding.actionDownload.visibility = View.VISIBLE
            }
            binding.actionDelete.visibility = View.VISIBLE
        } else {
            immersionBar {
                statusBarColor(R.color.black)
                navigationBarColor(R.color.black)
                fitsSystemWindows(true)
                statusBarDarkFont(false)
                navigationBarDarkIcon(false)
            }
            binding.topView.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            // The title goes back to the album name because onSelectItemCountChange replaced it
            // with a count.
            binding.titleView.text = getString(if (currentType == MediaFilterPopupWindow.LOCAL_MEDIA) R.string.local_album else R.string.camera_album)
            binding.actionBack.setImageResource(R.drawable.ic_baseline_chevron_left_white_24)
            binding.actionSelect.setImageResource(R.drawable.ic_enter_select)
            binding.bottomLine.visibility = View.GONE
            binding.bottomView.visibility = View.GONE
            binding.actionDownload.visibility = View.GONE
            binding.actionDelete.visibility = View.GONE
        }
    }

    /**
     * Also receives clicks from the filter popup, since this activity is passed to it as the
     * listener. The video, photo, all, camera and local ids arrive that way.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionBack -> {
                // In selection mode, back clears the selection and leaves the mode instead of
                // leaving the screen.
                if (getSelectStatus()) {
                    cancelSelectAllMedia()
                    changeSelectStatus()
                } else {
                    onBackPressed()
                }
            }
            R.id.actionSelect -> {
                // Outside selection mode the first press enters it. Inside it, the button's
                // isSelected flag toggles between select all and select none.
                if (getSelectStatus()) {
                    if (binding.actionSelect.isSelected) {
                        cancelSelectAllMedia()
                    } else {
                        selectAllMedia()
                    }
                } else {
                    changeSelectStatus()
                }
            }
            R.id.actionDownload -> {
                // Download runs first so the fragment still sees the selection, and only then is
                // the selection cleared and the mode left.
                downloadMedia()
                cancelSelectAllMedia()
                changeSelectStatus()
            }
            R.id.titleView, R.id.arrowDownView -> {
                // A new popup is built on each open with the current album and filter. The field
                // keeps the last one so the filter and album picks can dismiss it.
                popupWindow = MediaFilterPopupWindow(this, currentType, currentSort, isLocalMedia, this)
                popupWindow?.let {
                    PopupWindowCompat.showAsDropDown(it, binding.topView, 0, 0, 0)
                }
            }
            R.id.actionVideoMedia -> {
                // Picking the filter already active only dismisses the popup.
                if (currentSort == MediaFilterPopupWindow.VIDEO_MEDIA) {
                    popupWindow?.dismiss()
                    return
                }
                // The fragment receives one of the strings "video", "photo" or "all".
                filter("video")
                currentSort = MediaFilterPopupWindow.VIDEO_MEDIA
                popupWindow?.dismiss()
            }
            R.id.actionPhotoMedia -> {
                if (currentSort == MediaFilterPopupWindow.PHOTO_MEDIA) {
                    popupWindow?.dismiss()
                    return
                }
                filter("photo")
                currentSort = MediaFilterPopupWindow.PHOTO_MEDIA
                popupWindow?.dismiss()
            }
            R.id.actionAllMedia -> {
                if (currentSort == MediaFilterPopupWindow.ALL_MEDIA) {
                    popupWindow?.dismiss()
                    return
                }
                filter("all")
                currentSort = MediaFilterPopupWindow.ALL_MEDIA
                popupWindow?.dismiss()
            }
            R.id.actionDelete -> {
                // Unlike download, delete does not leave selection mode here.
                deleteMedia()
            }
            R.id.actionCameraMedia -> {
                // Picking the album already shown returns without dismissing the popup.
                if (currentType == MediaFilterPopupWindow.CAMERA_MEDIA) return
                // The new list starts out of selection mode, so the toolbar leaves it too.
                if (getSelectStatus()) onChangeStatus()
                currentType = MediaFilterPopupWindow.CAMERA_MEDIA
                binding.titleView.text = getString(R.string.camera_album)
                // The camera list is rebuilt with the no-argument constructor under the same tag.
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, MediaListFragment(), "MediaList").commit()
                popupWindow?.dismiss()
                // Switching albums installs a new list fragment, so the filter is reset to all
                // media.
                currentSort = MediaFilterPopupWindow.ALL_MEDIA
            }
            R.id.actionLocalMedia -> {
                if (currentType == MediaFilterPopupWindow.LOCAL_MEDIA) return
                // The new list starts out of selection mode, so the toolbar leaves it too.
                if (getSelectStatus()) onChangeStatus()
                currentType = MediaFilterPopupWindow.LOCAL_MEDIA
                binding.titleView.text = getString(R.string.local_album)
                // The local list is built through newInstance(true), as in onCreate.
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, MediaListFragment.newInstance(true), "MediaList").commit()
                popupWindow?.dismiss()
                currentSort = MediaFilterPopupWindow.ALL_MEDIA
            }
            else -> {
            }
        }
    }

    override fun onSelectItemCountChange(count: Int, isSelectAll: Boolean) {
        // For example, with 3 items selected the title becomes the selected-count string formatted
        // with 3. isSelectAll sets the select button so its next press clears the selection.
        binding.titleView.text = String.format(getString(R.string.project_has_been_selected), count)
        binding.actionSelect.isSelected = isSelectAll
    }

    /**
     * Lets the fragment end selection mode (after a delete) so the toolbar and bars follow its
     * state; the selection is cleared first, as the back button does.
     */
    override fun onChangeStatus() {
        cancelSelectAllMedia()
        changeSelectStatus()
    }
}
