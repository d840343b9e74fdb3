/*
 * Describes one camera media file, either remote (url) or on the SD card (localUri), or a date
 * header row when isHeader is set. The type comes from the file extension, and a Date is parsed
 * from fileDate at construction. That date drives the newest-first sort, the millisecond getter
 * and the download name. Download state and progress are mutable fields outside the constructor.
 * writeToParcel and CREATOR must keep the same field order, because the parcel holds no field
 * names.
 */
package com.pelvino.huntingcam.android.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.SectionEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The explicit equals, hashCode and toString below replace the ones the data class would otherwise
 * generate.
 */
data class MediaModel(val url: String = "", val thumbnailUrl: String = "",var localUri: Uri? = null,//SDCARD 下的路径
                      val fileName: String = "", val fileSize: String = "", val fileDate: String = "",
                      var dateStr: String = "", var isSelect: Boolean = false, override val isHeader: Boolean = false
) : Comparable<MediaModel>, SectionEntity, Parcelable {

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2

        const val DOWNLOADED = 1 // 已下载
        const val DOWNLOADING = 2 // 下载中
        const val DOWNLOAD_WAIT = 3 // 等待下载
        const val DOWNLOAD_CANCEL = 4 // 取消下载

        /**
         * Only constructor values are parcelled. A rebuilt copy therefore recomputes type and date
         * from fileName and fileDate, while state goes back to DOWNLOAD_WAIT and progress to 0.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaModel> = object : Parcelable.Creator<MediaModel> {
            override fun createFromParcel(parcel: Parcel): MediaModel {
                return MediaModel(
                        url = parcel.readString()!!,
                        thumbnailUrl = parcel.readString()!!,
                        localUri = parcel.readParcelable(MediaModel::class.java.classLoader),
                        fileName = parcel.readString()!!,
                        fileSize = parcel.readString()!!,
                        fileDate = parcel.readString()!!,
                        dateStr = parcel.readString()!!,
                        isSelect = parcel.readInt() != 0,
                        isHeader = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<MediaModel>(size)
        }
    }

    // 类型未知时为 0
    val type: Int = if (fileName.endsWith(".mp4", ignoreCase = true)) TYPE_VIDEO else if (fileName.endsWith(".jpg", ignoreCase = true)) TYPE_IMAGE else 0
    var state: Int = DOWNLOAD_WAIT//状态  默认等待下载状态
    /**
     * fileDate must start with this pattern, because SimpleDateFormat.parse throws ParseException
     * otherwise and construction fails.
     */
    private val date: Date? = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(fileDate)

    /** 下载进度 */
    var progress: Int = 0

    fun getFileDateMillis(): Long?{
        return date?.time
    }

    val dateString: String get() {
        // Keeps the part before the first space, e.g. "2018/09/10 10:52:52" gives "2018/09/10". It
        // also overwrites dateStr, which header equality uses.
        dateStr = fileDate.split(" ")[0]
        return dateStr
    }

    /** 生成下载文件名字 [CatchCam_20180910_105252.JPG] 类似此类 */
    fun getDownloadFileName(): String {
        // Formats the parsed date, so a fileDate of "2018/09/10 10:52:52" puts 20180910_105252 in
        // the name.
        val formatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val date = formatter.format(date)
        // Unknown types (0) get the image extension, the same as TYPE_IMAGE.
        return if (type == TYPE_VIDEO) "CatchCam_${date}.MP4" else "CatchCam_${date}.JPG"
    }

    /** 从新到老 */
    override fun compareTo(other: MediaModel): Int {
        // Compares the other item's date to this one, which reverses the natural order. If this is
        // 2018/09/10 and other is 2018/09/11, the result is positive, so this sorts after other. A
        // null date on other gives 0.
        return other.date?.compareTo(date!!) ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MediaModel) return false
        // If other is a header, only dateStr is compared. Otherwise url and localUri are compared
        // (local items have no url).
        return if (other.isHeader) other.dateStr == dateStr else url == other.url && localUri == other.localUri
    }


    // Only the fields that equals compares for items, so equal items hash alike.
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (localUri?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "MediaModel(url=$url, thumbnailUrl=$thumbnailUrl, localUri=$localUri, fileName=$fileName, fileSize=$fileSize, fileDate=$fileDate, dateStr=$dateStr, isSelect=$isSelect, isHeader=$isHeader)"
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0 ints, and CREATOR reads them back with != 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.thumbnailUrl)
        dest.writeParcelable(this.localUri,flags)
        dest.writeString(this.fileName)
        dest.writeString(this.fileSize)
        dest.writeString(this.fileDate)
        dest.writeString(this.dateStr)
        dest.writeInt(if(this.isSelect) 1 else 0)
        dest.writeInt(if(this.isHeader) 1 else 0)
    }
}
