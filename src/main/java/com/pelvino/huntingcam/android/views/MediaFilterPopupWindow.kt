/*
 * A popup menu of media filters in two groups: a source (camera or local) and a kind (all, video
 * or photo). The constructor arguments type and sort choose which button in each group gets the
 * blue background. Every button forwards its clicks to the one listener the caller supplies, which
 * must tell the buttons apart by view id. The companion constants share one number range, so a
 * source value never equals a kind value.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.utils.SizeUtils

class MediaFilterPopupWindow(
    val context: Context,
    val type: Int,
    sort: Int,
    val isLocal: Boolean,
    listener: View.OnClickListener
) : PopupWindow(context) {

    companion object {
        const val CAMERA_MEDIA = 1
        const val LOCAL_MEDIA = 2
        const val ALL_MEDIA = 3
        const val VIDEO_MEDIA = 4
        const val PHOTO_MEDIA = 5
    }

    init {
        height = SizeUtils.dp2px(176f)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))

        val mLayoutInflater = LayoutInflater.from(context)
        // The layout is inflated without a parent, so the popup's own width and height set above
        // decide its size.
        val mMenuView = mLayoutInflater.inflate(R.layout.dialog_media_filter_layout, null, false)
        this.contentView = mMenuView

        // On local screens the camera source button is hidden, but its click listener is still
        // attached below.
        mMenuView.findViewById<View>(R.id.actionCameraMedia).visibility =
            if (isLocal) View.GONE else View.VISIBLE
        // Example: type 2 and sort 4 highlight Local and Video. A value outside 1..5 highlights
        // nothing in its group.
        if (type == CAMERA_MEDIA) {
            mMenuView.findViewById<AppCompatTextView>(R.id.actionCameraMedia)
                .setBackgroundResource(R.drawable.shape_button_blue_bg)
        }
        if (type == LOCAL_MEDIA) {
            mMenuView.findViewById<AppCompatTextView>(R.id.actionLocalMedia)
                .setBackgroundResource(R.drawable.shape_button_blue_bg)
        }
        if (sort == ALL_MEDIA) {
            mMenuView.findViewById<AppCompatTextView>(R.id.actionAllMedia)
                .setBackgroundResource(R.drawable.shape_button_blue_bg)
        }
        if (sort == VIDEO_MEDIA) {
            mMenuView.findViewById<AppCompatTextView>(R.id.actionVideoMedia)
                .setBackgroundResource(R.drawable.shape_button_blue_bg)
        }
        if (sort == PHOTO_MEDIA) {
            mMenuView.findViewById<AppCompatTextView>(R.id.actionPhotoMedia)
                .setBackgroundResource(R.drawable.shape_button_blue_bg)
        }
        mMenuView.findViewById<AppCompatTextView>(R.id.actionCameraMedia)
            .setOnClickListener(listener)
        mMenuView.findViewById<AppCompatTextView>(R.id.actionLocalMedia).setOnClickListener(listener)
        mMenuView.findViewById<AppCompatTextView>(R.id.actionVideoMedia).setOnClickListener(listener)
        mMenuView.findViewById<AppCompatTextView>(R.id.actionPhotoMedia).setOnClickListener(listener)
        mMenuView.findViewById<AppCompatTextView>(R.id.actionAllMedia).setOnClickListener(listener)
    }
}
