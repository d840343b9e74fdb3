/*
 * Stand-in for the RxHttp library's UriUtil (rxhttp.wrapper.utils.UriUtil). RxHttp is not served by
 * any registry reachable here; this replacement, written from this app's callers, keeps only
 * query(): a ContentResolver look-up of a row by display name (and folder, when one is given).
 */
package rxhttp.wrapper.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object UriUtil {

    /**
     * The Uri of the first row of the collection [uri] whose display name is [displayName] and,
     * when [relativePath] is given, that lies in that folder ("DCIM/CatchCam/"); null if none.
     * From Android 10 the folder is matched on RELATIVE_PATH; before it, on the end of DATA.
     */
    @JvmStatic
    @JvmOverloads
    fun query(uri: Uri, context: Context, displayName: String?, relativePath: String? = null): Uri? {
        if (displayName.isNullOrEmpty()) return null
        val folder = relativePath?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" }
        val byPathColumn = folder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val selection = StringBuilder("${MediaStore.MediaColumns.DISPLAY_NAME}=?")
        val args = mutableListOf<String>(displayName)
        if (byPathColumn) {
            selection.append(" AND ${MediaStore.MediaColumns.RELATIVE_PATH}=?")
            args.add(folder!!)
        }
        @Suppress("DEPRECATION")
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
        val cursor = context.contentResolver.query(
            uri, projection, selection.toString(), args.toTypedArray(), null
        ) ?: return null
        cursor.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = it.getColumnIndex(projection[1])
            while (it.moveToNext()) {
                if (folder != null && !byPathColumn) {
                    val data = if (dataColumn >= 0) it.getString(dataColumn) else null
                    if (data == null || !data.endsWith("/$folder$displayName")) continue
                }
                return ContentUris.withAppendedId(uri, it.getLong(idColumn))
            }
        }
        return null
    }
}
