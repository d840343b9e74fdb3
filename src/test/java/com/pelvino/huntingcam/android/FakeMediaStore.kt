package com.pelvino.huntingcam.android

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The phone's MediaStore for a test (Robolectric has none): images and videos as rows of one
 * in-memory table, each file's bytes handed to the ContentResolver for its row. install() registers it.
 */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null).also { open += it }
        db.execSQL("CREATE TABLE f(_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT, relative_path TEXT, " +
            "_data TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, duration INTEGER, _size INTEGER)")
        return true
    }

    /** The rows of the uri's kind (images / video), the one row when it ends with an id. */
    private fun <T> where(uri: Uri, sel: String?, args: Array<out String>?, run: (String, Array<String>) -> T): T {
        val s = uri.pathSegments
        val w = "kind=?" + (if (s.size > 3) " AND _id=?" else "") + (if (sel == null) "" else " AND ($sel)")
        return run(w, (s.subList(1, 2) + s.drop(3) + (args ?: emptyArray()).toList()).toTypedArray())
    }

    override fun query(uri: Uri, p: Array<out String>?, sel: String?, args: Array<out String>?, sort: String?): Cursor =
        where(uri, sel, args) { w, a -> db.query("f", p?.map { it }?.toTypedArray(), w, a, null, null, sort) }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("f", null, ContentValues(values).apply { put("kind", uri.pathSegments[1]) }))

    override fun delete(uri: Uri, sel: String?, args: Array<out String>?) = where(uri, sel, args) { w, a -> db.delete("f", w, a) }

    override fun update(uri: Uri, v: ContentValues?, sel: String?, args: Array<out String>?) =
        where(uri, sel, args) { w, a -> db.update("f", v, w, a) }

    override fun getType(uri: Uri): String? = null

    companion object {
        private val open = mutableListOf<SQLiteDatabase>()

        /** Closes the tables the last tests opened. */
        fun close() = open.onEach { it.close() }.clear()

        fun install() {
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }

        /** Saves a file under DCIM/CatchCam/ as the download does (a .MP4 as a video). */
        fun add(name: String, bytes: ByteArray): Uri {
            val resolver = RuntimeEnvironment.getApplication().contentResolver
            val uri = resolver.insert(
                if (name.endsWith(".MP4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/CatchCam/")
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                })!!
            shadowOf(resolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
            return uri
        }
    }
}
