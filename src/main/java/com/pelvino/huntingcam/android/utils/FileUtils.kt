package com.pelvino.huntingcam.android.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import rxhttp.wrapper.utils.UriUtil

object FileUtils {

    /**
     * The MediaStore row whose display name is fileName: videos for type 2, images otherwise.
     * Null when no row matches. The same look-up DownloadFactory makes, without its folder.
     */
    fun query(fileName: String, type: Int, context: Context): Uri? {
        val contentUri = if (type == 2) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return UriUtil.query(contentUri, context, fileName)
    }
}
