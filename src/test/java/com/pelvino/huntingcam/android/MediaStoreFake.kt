/*
 * before() registers Provider under MediaStore.AUTHORITY. Provider keeps both collections as
 * tables of an in-memory SQLite database and keeps each row's bytes in a file of the temporary
 * folder. A collection Uri picks its table by its second path segment, and a Uri with an id
 * appended picks one row. files and add go through the application's content resolver, so the test
 * and the app under test see the same rows. The rule must run before any resolver call, because
 * the provider's dir is set in before().
 */
package com.pelvino.huntingcam.android

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The phone's MediaStore for a test: rows of external/images/media and external/video/media in
 * SQLite, each row's bytes in a file of a temporary folder.
 */
class MediaStoreFake : ExternalResource() {
    private val folder = TemporaryFolder()

    override fun before() {
        folder.create()
        // dir is set right after create, and every later file(uri) call resolves against it.
        Robolectric.buildContentProvider(Provider::class.java).create(MediaStore.AUTHORITY).get().dir = folder.root
    }

    override fun after() = folder.delete()

    /** Display name to bytes, for every row of [collection]. */
    fun files(collection: Uri): Map<String, ByteArray> {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val rows = mutableMapOf<String, ByteArray>()
        // Indexes 0 and 1 follow the projection order. When two rows share a display name, the
        // later row's bytes replace the earlier ones in the map.
        resolver.query(collection, arrayOf("_id", "_display_name"), null, null, null)!!.use {
            while (it.moveToNext()) rows[it.getString(1)] =
                resolver.openInputStream(ContentUris.withAppendedId(collection, it.getLong(0)))!!.use { s -> s.readBytes() }
        }
        return rows
    }

    /** A row named [name] in DCIM/CatchCam/ of [collection] holding [bytes], as an earlier download leaves it. */
    fun add(collection: Uri, name: String, bytes: ByteArray): Uri {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(collection, ContentValues().apply {
            put("_display_name", name)
            put("relative_path", "DCIM/CatchCam/")
        })!!
        // The write goes to the output stream supplier that Provider.insert registered for this
        // row, so the bytes land in the row's file.
        resolver.openOutputStream(uri)!!.use { it.write(bytes) }
        return uri
    }

    class Provider : ContentProvider() {
        lateinit var dir: File
        /**
         * The database is created on first use and lives only in memory, so every test starts with
         * empty tables. Apart from _id, the columns have no type and store whatever values arrive.
         */
        private val db by lazy {
            SQLiteDatabase.create(null).apply {
                for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, _display_name, " +
                        "relative_path, mime_type, datetaken, date_added, date_modified, _data, _size, duration)")
            }
        }

        private fun table(uri: Uri) = uri.pathSegments[1]
        /**
         * A fourth segment means one row. For example, .../media/5 gives "_id=5" and the caller's
         * selection is ignored. A non-numeric last segment throws.
         */
        private fun where(uri: Uri, selection: String?) =
            if (uri.pathSegments.size > 3) "_id=" + uri.lastPathSegment!!.toLong() else selection

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query(table(uri), projection, where(uri, selection), args, null, null, sort)

        /** The row's bytes go through streams registered for its Uri (a file descriptor can't be had here). */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // db.insert returns the new row id, which becomes the last segment of the returned
            // Uri.
            val row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))
            val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            // Each supplier opens the file anew on each call, and FileOutputStream truncates it,
            // so a second write replaces the bytes.
            resolver.registerOutputStreamSupplier(row) { FileOutputStream(file(row)) }
            resolver.registerInputStreamSupplier(row) { FileInputStream(file(row)) }
            return row
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
            db.update(table(uri), values, where(uri, selection), args)

        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            // For a collection Uri no such file exists and nothing is removed. Only a row Uri has
            // a file to delete.
            file(uri).delete()
            return db.delete(table(uri), where(uri, selection), args)
        }

        /**
         * The whole path becomes one flat name, for example /external/images/media/5 becomes
         * _external_images_media_5.
         */
        private fun file(uri: Uri) = File(dir, uri.path!!.replace('/', '_'))
    }
}
