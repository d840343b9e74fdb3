/*
 * Drives a date-sectioned media grid where header rows and media rows share one flat list, each
 * header followed by its items until the next header. Selection state lives in three places that
 * must agree: the isSelect flag on each model, selectMap of selected items per date, and
 * sectionMap with sectionIndexMap, which performFiltering rebuilds whenever the list is filtered
 * to all, video or photo. Each selection call ends in checkSelectSize, which reports the selected
 * count and an all-selected flag to the registered listener.
 */
package com.pelvino.huntingcam.android.ui.adapters

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.MediaModel

class MediaItemAdapter(data: MutableList<MediaModel>, private val isLocal: Boolean) :
    BaseSectionQuickAdapter<MediaModel, BaseViewHolder>(
        R.layout.item_media_date_layout,
        R.layout.item_media_layout,
        data
    ), Filterable {

    private var mStatusListener: OnAdapterStatusChangeListener? = null

    /**
     * Only controls whether select marks are shown at bind time, so changing it needs a full
     * notify to redraw rows already on screen.
     */
    var selectable = false

    init {
        setNormalLayout(R.layout.item_media_layout)
        // Taps on a row's select mark arrive as child clicks, which the caller is expected to turn
        // into selectMedia calls.
        addChildClickViewIds(R.id.selectView)
    }

    /**
     * Non-header items grouped by date; a header counts as selected once the selected list for its
     * date reaches this group's size.
     */
    var sectionMap: Map<String, List<MediaModel>> = mutableMapOf()
    /**
     * Maps a date to the position of its header in the current data, so an item toggle can refresh
     * its header row.
     */
    var sectionIndexMap: Map<String, Int> = mutableMapOf()
    /**
     * Holds only non-header items, keyed by dateStr; a date with no key has nothing selected,
     * while a header toggle can also leave an empty list under its key.
     */
    private val selectMap = mutableMapOf<String, MutableList<MediaModel>>()

    /**
     * The full unfiltered list with headers; the "all" filter hands it back, and video and photo
     * filters read from it.
     */
    var originalList: MutableList<MediaModel> = mutableListOf()

    /**
     * Toggles one row. A header cascades its new state to every item up to the next header, while
     * an item updates its date's list and re-derives the header's flag.
     */
    fun selectMedia(position: Int) {
        val dateStr = data[position].dateStr
        val isHeader = data[position].isHeader
        if (isHeader) {
            data[position].isSelect = !data[position].isSelect
            if (!data[position].isSelect) {
                // Walks forward from the header and stops at the next header, so only this
                // section's items change.
                for (index in position + 1 until data.size) {
                    if (data[index].isHeader) {
                        break
                    }
                    data[index].isSelect = false
                }
                selectMap.remove(dateStr)
            } else {
                val items = mutableListOf<MediaModel>()
                for (index in position + 1 until data.size) {
                    if (data[index].isHeader) {
                        break
                    }
                    data[index].isSelect = true
                    items.add(data[index])
                }
                selectMap[dateStr] = items
            }
            notifyDataSetChanged()
        } else {
            // Example: a section of three items with two already selected; selecting the third
            // makes the list size 3, equal to sectionMap's 3, so the header turns selected too.
            val items = selectMap[dateStr] ?: mutableListOf()
            data[position].isSelect = !data[position].isSelect
            if (data[position].isSelect) {
                items.add(data[position])
            } else {
                items.remove(data[position])
            }
            selectMap[dateStr] = items
            // The section header is selected when all of its items are selected
            data[sectionIndexMap[dateStr]!!].isSelect = items.size == sectionMap[dateStr]!!.size
            notifyItemChanged(position)
            notifyItemChanged(sectionIndexMap[dateStr]!!)
        }
        checkSelectSize()
    }

    /**
     * Sums every date's selected list. The all-selected check subtracts one row per selectMap key
     * as its header: with 2 headers and 5 items, all selected gives 5 == 7 - 2. For an empty list
     * it reports 0 with true.
     */
    private fun checkSelectSize() {
        var selectSize = 0
        selectMap.forEach { (_, value) ->
            selectSize += value.size
        }
        mStatusListener?.onSelectItemCountChange(
            selectSize,
            selectSize == data.size - selectMap.size
        )
    }

    /**
     * Builds a new list each call, grouped by date in selectMap's iteration order, with headers
     * never included.
     */
    fun getSelectItems(): MutableList<MediaModel> {
        val selectList = mutableListOf<MediaModel>()
        selectMap.forEach { (_, value) ->
            selectList.addAll(value)
        }
        return selectList
    }

    fun setOnAdapterStatusChangeListener(listener: OnAdapterStatusChangeListener) {
        mStatusListener = listener
    }

    /**
     * Relies on each header coming before its items: the header puts a fresh empty list under its
     * date, which its items then fill. An item met before its header makes the non-null assertion
     * throw. Fresh lists also keep repeated calls from adding duplicates.
     */
    fun selectAllMedia() {
        for (index in 0 until data.size) {
            data[index].isSelect = true
            if (data[index].isHeader) {
                val items = mutableListOf<MediaModel>()
                selectMap[data[index].dateStr] = items
            } else {
                val items = selectMap[data[index].dateStr]!!
                items.add(data[index])
                selectMap[data[index].dateStr] = items
            }
        }
        notifyDataSetChanged()
        checkSelectSize()
    }

    /**
     * Clears every flag and the whole map, so the listener then gets a count of 0.
     */
    fun cancelSelectAllMedia() {
        for (index in data.indices) {
            data[index].isSelect = false
        }
        selectMap.clear()
        notifyDataSetChanged()
        checkSelectSize()
    }

    /**
     * A local URI is preferred over the remote thumbnail, and disk caching is off for both.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        if (item.localUri != null) {
            Glide.with(context).load(item.localUri)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(holder.getView<ImageView>(R.id.imageView))
        } else {
            Glide.with(context).load(item.thumbnailUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(holder.getView<ImageView>(R.id.imageView))
        }
        holder.getView<View>(R.id.videoImage).visibility =
            if (item.type == MediaModel.TYPE_VIDEO) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.selectView).visibility =
            if (selectable) View.VISIBLE else View.GONE
        holder.getView<AppCompatImageView>(R.id.selectView).isSelected = item.isSelect
        // The downloaded badge shows only in the non-local list and only for items that already
        // have a local URI.
        holder.getView<View>(R.id.downloadStateImage).visibility =
            if (item.localUri == null || isLocal) View.GONE else View.VISIBLE
    }

    /**
     * Header rows show their date and share the same select mark and selectable switch as media
     * rows.
     */
    override fun convertHeader(holder: BaseViewHolder, item: MediaModel) {
        holder.getView<AppCompatTextView>(R.id.titleView).text = item.dateStr
        holder.getView<View>(R.id.selectView).visibility =
            if (selectable) View.VISIBLE else View.GONE
        holder.getView<AppCompatImageView>(R.id.selectView).isSelected = item.isSelect
    }

    override fun getFilter() = object : Filter() {
        // Replaces the adapter's list with what performFiltering returned.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            setList(results?.values as MutableList<MediaModel>)
        }

        // Filter runs this on a worker thread, so sectionMap and sectionIndexMap are swapped
        // before publishResults replaces the list on the main thread.
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            // "all" hands back originalList itself, with sectionMap and sectionIndexMap rebuilt
            // from it.
            when (constraint.toString()) {
                "all" -> {
                    sectionMap = originalList.filter { !it.isHeader }.groupBy { it.dateString }
                    // Example: [H(a), v1, p1, H(b), v2] gives sectionIndexMap {a: 0, b: 3} and
                    // sectionMap {a: [v1, p1], b: [v2]}.
                    sectionIndexMap = originalList.withIndex().filter { it.value.isHeader }.associate { it.value.dateStr to it.index }
                    return FilterResults().apply {
                        values = originalList
                    }
                }
                "video" -> {
                    // Video filter: keep video items only, then rebuild headers around them.
                    val videoList = mutableListOf<MediaModel>()
                    originalList.forEach {
                        if (it.type == MediaModel.TYPE_VIDEO) {
                            videoList.add(it)
                        }
                    }
                    val newData = mutableListOf<MediaModel>()
                    val newMap = mutableMapOf<String, MutableList<MediaModel>>()
                    val newIndexMap = mutableMapOf<String, Int>()
                    var last = ""
                    for (i in videoList.indices) {
                        // A header is added whenever the date changes from the previous kept item.
                        // Only consecutive runs are grouped, so originalList must be ordered by
                        // date for each date to get one header.
                        if (last != videoList[i].dateString) {
                            newMap[videoList[i].dateString] = mutableListOf()
                            newData.add(
                                MediaModel(
                                    fileDate = videoList[i].fileDate,
                                    dateStr = videoList[i].dateString,
                                    isHeader = true
                                )
                            )
                            // Example: keeping [v1(a), v2(b)] yields [H(a), v1, H(b), v2] with
                            // index map {a: 0, b: 2}.
                            newIndexMap[videoList[i].dateString] = newData.size - 1
                            last = videoList[i].dateString
                        }
                        // last always names the header just added for this run, so the list exists
                        // here.
                        newMap[last]!!.add(videoList[i])
                        newData.add(videoList[i])
                    }
                    sectionMap = newMap
                    sectionIndexMap = newIndexMap
                    return FilterResults().apply {
                        values = newData
                    }
                }
                "photo" -> {
                    // Photo filter: same regrouping as video, but keeping image items.
                    val photoList = mutableListOf<MediaModel>()
                    originalList.forEach {
                        if (it.type == MediaModel.TYPE_IMAGE) {
                            photoList.add(it)
                        }
                    }
                    val newData = mutableListOf<MediaModel>()
                    val newMap = mutableMapOf<String, MutableList<MediaModel>>()
                    val newIndexMap = mutableMapOf<String, Int>()
                    var last = ""
                    for (i in photoList.indices) {
                        if (last != photoList[i].dateString) {
                            newMap[photoList[i].dateString] = mutableListOf()
                            newData.add(
                                MediaModel(
                                    fileDate = photoList[i].fileDate,
                                    dateStr = photoList[i].dateString,
                                    isHeader = true
                                )
                            )
                            newIndexMap[photoList[i].dateString] = newData.size - 1
                            last = photoList[i].dateString
                        }
                        newMap[last]!!.add(photoList[i])
                        newData.add(photoList[i])
                    }
                    sectionMap = newMap
                    sectionIndexMap = newIndexMap
                    return FilterResults().apply {
                        values = newData
                    }
                }
            }
            // Any other constraint, including a null one, which becomes "null", produces no
            // results.
            return null
        }
    }

    interface OnAdapterStatusChangeListener {
        /**
         * count is the number of selected media rows; isSelectAll follows the rule in
         * checkSelectSize.
         */
        fun onSelectItemCountChange(count: Int, isSelectAll: Boolean)
    }
}
