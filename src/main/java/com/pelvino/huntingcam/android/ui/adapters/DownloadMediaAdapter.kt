/*
 * Shows a download list. Each bind reloads the thumbnail and sets the date and progress bar from
 * the MediaModel. It then picks a status text and action icon from the item's download state.
 * Views are refreshed only from the model on each bind, so a caller updates the model's progress
 * or state and notifies the adapter for that row to change on screen.
 */
package com.pelvino.huntingcam.android.ui.adapters

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.MediaModel

class DownloadMediaAdapter(data: MutableList<MediaModel>) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_download_media_layout, data) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.thumbnailUrl)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.imageView))
        holder.getView<AppCompatTextView>(R.id.dateTextView).text = item.fileDate
        holder.getView<LinearProgressIndicator>(R.id.progressBar).progress = item.progress
        // A state matching none of the four branches leaves the status text and icon untouched, so
        // a recycled row keeps whatever the previous item set there.
        when (item.state) {
            MediaModel.DOWNLOADED -> {
                holder.getView<AppCompatTextView>(R.id.downloadStateText).text =
                    context.getString(R.string.download_successfully)
                holder.getView<AppCompatImageView>(R.id.actionControl)
                    .setImageResource(R.drawable.ic_download_finish)
            }
            MediaModel.DOWNLOADING -> {
                holder.getView<AppCompatTextView>(R.id.downloadStateText).text =
                    context.getString(R.string.downloading)
                holder.getView<AppCompatImageView>(R.id.actionControl)
                    .setImageResource(R.drawable.ic_download_cancel)
            }
            // Waiting shares the cancel icon with downloading; only the status text tells them
            // apart.
            MediaModel.DOWNLOAD_WAIT -> {
                holder.getView<AppCompatTextView>(R.id.downloadStateText).text =
                    context.getString(R.string.waiting_to_download)
                holder.getView<AppCompatImageView>(R.id.actionControl)
                    .setImageResource(R.drawable.ic_download_cancel)
            }
            // A cancelled item shows the plain download icon again.
            MediaModel.DOWNLOAD_CANCEL -> {
                holder.getView<AppCompatTextView>(R.id.downloadStateText).text =
                    context.getString(R.string.download_cancelled)
                holder.getView<AppCompatImageView>(R.id.actionControl)
                    .setImageResource(R.drawable.ic_download_small)
            }
        }
    }

}
