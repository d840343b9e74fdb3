/*
 * Decides where a downloaded camera file is stored in shared media storage: the video collection
 * when type is TYPE_VIDEO, the images collection otherwise, under DCIM/CatchCam/. query() looks
 * for an existing row with the same display name, and insert() is meant to run only when that
 * returns null, creating a new row. On Android Q and later the row is placed by RELATIVE_PATH,
 * while older versions create the folder on disk and store an absolute DATA path. Both methods
 * record the uri they return in currUri, so callers can read it after the download finishes.
 */
package com.pelvino.huntingcam.android.factorys

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.pelvino.huntingcam.android.bean.MediaModel

import java.io.File

import okhttp3.Response

import rxhttp.wrapper.callback.UriFactory
import rxhttp.wrapper.utils.UriUtil

class DownloadFactory(
    context: Context,
    private val filename: String,
    private val fileDate: Long,
    private val type: Int
) : UriFactory(context) {

    // Everything other than video is stored as an image
    private fun getInsertUri(): Uri =
        when (type) {
            MediaModel.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

    /**
     * Set by query() and insert(), to whichever uri they returned, whether existing or newly
     * created.
     */
    var currUri: Uri? = null

    /**
     * Evaluates to "DCIM/CatchCam/" because DIRECTORY_DCIM is "DCIM"; every branch passes it to
     * UriUtil.query, and on Q and later it becomes the row's RELATIVE_PATH.
     */
    private val relativePath =
        Environment.DIRECTORY_DCIM + File.separator + "CatchCam/"

    /**
     * Return Uri, which does not need to be inserted
     */
    override fun query(): Uri? {
        // The lookup matches on display name alone, not folder, so a file with the same name
        // elsewhere in the collection is returned and reused.
        if (type == MediaModel.TYPE_VIDEO) {
            val cursor: Cursor? =
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf("_id"),
                    "_display_name=? ",
                    arrayOf(filename),
                    null
                )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndex("_id"))
                    cursor.close()
                    return Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "$id"
                    ).also { currUri = it }
                }
                // Reached when the cursor has no rows; it is closed before falling through to
                // return null.
                cursor.close()
            }
        } else {
            val cursor: Cursor? =
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf("_id"),
                    "_display_name=? ",
                    arrayOf(filename),
                    null
                )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndex("_id"))
                    cursor.close()
                    return Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "$id"
                    ).also { currUri = it }
                }
                cursor.close()
            }
        }
        // Null tells the caller that nothing matched, so a new row must be inserted.
        return null
    }

    /**
     * If `query()` returns null, this method will be invoked.
     */
    override fun insert(response: Response): Uri {
        // There are four branches (video or other, Q and later or older); they differ only in MIME
        // type, date columns and how the location is given.
        if (type == MediaModel.TYPE_VIDEO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val insertUri = getInsertUri()
                // Query if it exists
                val query: Uri? = UriUtil.query(
                    insertUri,
                    context,
                    filename,
                    relativePath
                )
                // A second existence check, this time also scoped by relativePath; a hit is reused
                // instead of inserting a duplicate row.
                if (query != null) {
                    currUri = query
                    return query
                }
                // The Images.Media column names are inherited MediaColumns constants, so they are
                // valid keys for the video collection too.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
                // fileDate is stored unchanged as both the taken and added date; no unit
                // conversion happens here.
                values.put(MediaStore.Images.Media.DATE_TAKEN, fileDate)
                values.put(MediaStore.Images.Media.DATE_ADDED, fileDate)
                // A null insert result becomes an exception, so insert() never returns a null uri.
                val uri =
                    context.contentResolver.insert(getInsertUri(), values)
                        ?: throw NullPointerException("Uri insert failed. Try changing filename")
                currUri = uri
                return uri
            } else {
                val insertUri = getInsertUri()
                // Query if it exists
                val query = UriUtil.query(
                    insertUri,
                    context,
                    filename,
                    relativePath
                )
                if (query != null) {
                    currUri = query
                    return query
                }
                // Before Q the app builds the folder itself; mkdir creates only the last level,
                // and its result is ignored.
                val directory =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val file = File(directory.absolutePath + File.separator + "CatchCam/")
                if (!file.exists()) {
                    file.mkdir()
                }
                // For filename "a.mp4" this gives ".../DCIM/CatchCam/a.mp4", stored in DATA as the
                // file's location.
                val path = file.absolutePath + File.separator + filename
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                // Unlike the Q branch, this sets DATE_MODIFIED instead of DATE_TAKEN.
                values.put(MediaStore.Images.Media.DATE_ADDED, fileDate)
                values.put(MediaStore.Images.Media.DATE_MODIFIED, fileDate)
                values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
                val uri =
                    context.contentResolver.insert(getInsertUri(), values)
                        ?: throw NullPointerException("Uri insert failed. Try changing filename")
                currUri = uri
                return uri
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val insertUri = getInsertUri()
                // Query if it exists
                val query: Uri? = UriUtil.query(
                    insertUri,
                    context,
                    filename,
                    relativePath
                )
                if (query != null) {
                    currUri = query
                    return query
                }
                val values = ContentValues()
                values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                // Every non-video file is labelled image/jpeg whatever its extension, and no date
                // columns are set.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                val uri =
                    context.contentResolver.insert(getInsertUri(), values)
                        ?: throw NullPointerException("Uri insert failed. Try changing filename")
                currUri = uri
                return uri
            } else {
                val insertUri = getInsertUri()
                // Query if it exists
                val query = UriUtil.query(
                    insertUri,
                    context,
                    filename,
                    relativePath
                )
                if (query != null) {
                    currUri = query
                    return query
                }
                // Same folder creation as the pre-Q video branch.
                val directory =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val file = File(directory.absolutePath + File.separator + "CatchCam/")
                if (!file.exists()) {
                    file.mkdir()
                }
                val path = file.absolutePath + File.separator + filename
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                val uri =
                    context.contentResolver.insert(getInsertUri(), values)
                        ?: throw NullPointerException("Uri insert failed. Try changing filename")
                currUri = uri
                return uri
            }
        }
    }
}
