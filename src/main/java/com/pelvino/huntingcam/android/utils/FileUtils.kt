package com.pelvino.huntingcam.android.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {

    /**
     * The MediaStore row whose display name is fileName: videos for type 2, images otherwise.
     * Null when no row matches.
     */
    fun query(fileName: String, type: Int, context: Context): Uri? {
        val contentUri = if (type == 2) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            contentUri,
            arrayOf(MediaStore.MediaColumns._ID),
            MediaStore.MediaColumns.DISPLAY_NAME + "=?",
            arrayOf(fileName),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                return Uri.withAppendedPath(contentUri, "$id")
            }
        }
        return null
    }
}
