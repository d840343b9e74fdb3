package com.pelvino.huntingcam.android.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.pelvino.huntingcam.android.bean.MediaModel
import rxhttp.wrapper.utils.UriUtil

object FileUtils {

    /**
     * The MediaStore row whose display name is fileName: videos for TYPE_VIDEO, images otherwise.
     * Null when no row matches. The same look-up DownloadFactory makes, without its folder.
     */
    fun query(fileName: String, type: Int, context: Context): Uri? {
        val contentUri = if (type == MediaModel.TYPE_VIDEO) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return UriUtil.query(contentUri, context, fileName)
    }
}
