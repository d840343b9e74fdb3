/*
 * Tests downloading selected camera media into MediaStoreFake and showing it back in the albums.
 * downloadAll opens the camera album, taps select twice and then download, and returns the intent
 * the album started for a result; each test builds DownloadActivity from it. Files are compared by
 * download name and content hash: onCamera comes from the rule's camera, inStore from both
 * MediaStore tables. stepUntil runs the main looper one task at a time so a test can cancel items
 * at a chosen point, and row lays out the list so view holders exist.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.CameraRule.Companion.waitFor
import com.pelvino.huntingcam.android.MediaStoreFake
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.DownloadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.ui.adapters.DownloadMediaAdapter
import com.pelvino.huntingcam.android.ui.adapters.MediaItemAdapter
import com.pelvino.huntingcam.android.viewmodel.DownloadViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    @get:Rule val rule = CameraRule()
    @get:Rule val store = MediaStoreFake()
    private val app = RuntimeEnvironment.getApplication()
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    /** The camera's files by the name a download gives them (2026_1217_091500_001.JPG: CatchCam_20261217_091500.JPG). */
    private fun onCamera() = rule.camera.files().associate {
        "CatchCam_" + it.name.substring(0, 4) + it.name.substring(5, 9) + it.name.substring(9, 16) + "." + it.extension to it.readBytes().contentHashCode()
    }

    /**
     * plus keeps the video entry when a name is in both tables; values are content hashes, so the
     * maps compare by content.
     */
    private fun inStore() = (store.files(images) + store.files(videos)).mapValues { it.value.contentHashCode() }

    /** The camera album, its [rows] loaded, all selected and downloaded: the intent it starts. */
    private fun downloadAll(rows: Int): Triple<MediaLibActivity, MediaItemAdapter, Intent> {
        val (lib, adapter) = album(false)
        // rows counts every adapter item: two shots give 3, so the album holds one item beyond its
        // files.
        waitFor { adapter.data.size == rows }
        lib.findViewById<View>(R.id.actionSelect).performClick()
        lib.findViewById<View>(R.id.actionSelect).performClick()
        lib.findViewById<View>(R.id.actionDownload).performClick()
        // The album starts DownloadActivity for a result, and that intent is what the tests build
        // it from.
        return Triple(lib, adapter, shadowOf(lib).nextStartedActivityForResult.intent)
    }

    /** Runs the main looper's tasks one by one until [done] holds, so a download stops where a test wants it. */
    private fun stepUntil(done: () -> Boolean) {
        // A ten-second limit makes a stuck download fail the test instead of hanging it.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // An idle looper means other threads have posted nothing yet, so it sleeps briefly;
            // otherwise it runs one task and checks again.
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(2) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
    }

    /**
     * True once the view model's state is Downloading for that position, that is, once the item
     * has begun reporting progress.
     */
    private fun DownloadActivity.progressOf(position: Int) = ViewModelProvider(this)[DownloadViewModel::class.java]
        .getDownloadState().value.let { it is DownloadState.Downloading && it.position == position }

    /** Row [position] of the list, laid out as the screen shows it now. */
    private fun DownloadActivity.row(position: Int) = findViewById<RecyclerView>(R.id.recyclerView).run {
        // An exact 1080 by 4000 measure and layout bind the rows now, so view holders exist
        // without waiting for a frame.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun DownloadActivity.tapControl(position: Int) = row(position).findViewById<View>(R.id.actionControl).performClick()

    @Test
    fun downloadsTheSelectionIntoMediaStoreAndTheAlbumsShowIt() {
        rule.camera.shoot("2026-12-17T09:15:00")
        rule.camera.shoot("2026-12-17T10:15:00", video = true)
        val (lib, adapter, started) = downloadAll(3)
        val grid = lib.findViewById<RecyclerView>(R.id.recyclerView)
        val download = Robolectric.buildActivity(DownloadActivity::class.java, started).setup().get()
        val list = download.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (list.adapter as DownloadMediaAdapter).data
        // The download list has only the two files, with no extra item as in the album.
        waitFor { items.all { it.state == MediaModel.DOWNLOADED } }
        assertEquals(listOf(100, 100), items.map { it.progress })
        assertEquals(app.getString(R.string.download_successfully),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.downloadStateText).text)
        // Every camera file is in the store under its download name, with identical content.
        assertEquals(onCamera(), inStore())
        assertEquals(Activity.RESULT_OK, shadowOf(download).resultCode)
        download.onBackPressed()
        assertEquals(true, download.isFinishing)

        // RESULT_OK reloads the camera album: both items carry their local copy and its badge.
        shadowOf(lib).receiveResult(started, Activity.RESULT_OK, null)
        waitFor { adapter.data.size == 3 && adapter.data.count { it.localUri != null } == 2 }
        // The reloaded grid binds its rows later, so the test waits for the holder at position 2.
        waitFor { grid.findViewHolderForAdapterPosition(2) != null }
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.downloadStateImage).visibility)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val photo = shadowOf(lib).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, photo.component!!.className)
        assertEquals(adapter.data[2].localUri, photo.getParcelableExtra<MediaModel>("intent_media_model")!!.localUri)

        // The local album lists both (a clip is dated from its metadata).
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, adapter.data[1].localUri),
            MediaMetadataRetriever.METADATA_KEY_DATE, "20261217T101500.000Z")
        val (_, local) = album(true)
        waitFor { local.data.size == 3 }
        // The local album lists names in the reverse of onCamera's order; drop(1) skips its extra
        // first item.
        assertEquals(onCamera().keys.reversed(), local.data.drop(1).map { it.fileName })
    }

    @Test
    fun cancelsWaitingAndRunningItemsAndReusesAnExistingFile() {
        // s from 1 to 5 fills the minute digit, giving five shots one minute apart.
        for (s in 1..5) rule.camera.shoot("2026-12-17T09:0$s:00")
        val names = onCamera().keys.reversed().toList()
        // names[2] and names[3] already hold other content in the store; items[i] in the download
        // list matches names[i].
        store.add(images, names[2], "old".toByteArray())
        store.add(images, names[3], "old".toByteArray())
        val (_, _, started) = downloadAll(6)
        // Not made visible: that idles the main looper, where a small file finishes at once.
        val download = Robolectric.buildActivity(DownloadActivity::class.java, started).create().start().resume().get()
        val items = (download.findViewById<RecyclerView>(R.id.recyclerView).adapter as DownloadMediaAdapter).data
        // Cancelling row 4 while row 0 runs shows that a waiting item can be cancelled before it
        // starts.
        download.tapControl(4)
        assertEquals(listOf(R.string.downloading, R.string.waiting_to_download, R.string.download_cancelled).map { app.getString(it) },
            listOf(0, 1, 4).map { download.row(it).findViewById<TextView>(R.id.downloadStateText).text })
        // Runs looper tasks only until item 0 is done, so item 1 has not progressed when it is
        // cancelled.
        stepUntil { items[0].state == MediaModel.DOWNLOADED }
        // The next one has begun but reported nothing yet: cancelling it leaves the finished file alone.
        download.tapControl(1)
        stepUntil { items[2].state == MediaModel.DOWNLOADED }
        // Item 3 is cancelled while it is reporting progress.
        stepUntil { download.progressOf(3) }
        download.tapControl(3)
        waitFor { shadowOf(download).resultCode == Activity.RESULT_OK }
        // Items 0 and 2 are DOWNLOADED (1), as awaited above; items 1, 3 and 4 all end in the
        // cancelled code 4.
        assertEquals(listOf(1, 4, 1, 4, 4), items.map { it.state })
        val stored = inStore()
        for (i in listOf(0, 2)) assertEquals(onCamera()[names[i]], stored[names[i]])
        // Item 3's earlier entry is gone after its mid-download cancel, and item 4 never got one.
        assertEquals(listOf(null, null), listOf(stored[names[3]], stored[names[4]]))
        assertEquals(1, store.files(images).keys.count { it == names[2] })
    }

    @Test
    fun aFileGoneFromTheCardFailsAndTheNextStillDownloads() {
        rule.camera.shoot("2026-12-17T09:15:00")
        rule.camera.shoot("2026-12-17T09:16:00")
        val (_, _, started) = downloadAll(3)
        // Names begin with the clock time, so the greatest name is the later shot, which is item 0
        // in the download list.
        rule.camera.files().maxBy { it.name }.delete()
        val download = Robolectric.buildActivity(DownloadActivity::class.java, started).setup().get()
        val items = (download.findViewById<RecyclerView>(R.id.recyclerView).adapter as DownloadMediaAdapter).data
        waitFor { shadowOf(download).resultCode == Activity.RESULT_OK }
        assertEquals(listOf(MediaModel.DOWNLOAD_CANCEL, MediaModel.DOWNLOADED), items.map { it.state })
        // onCamera no longer lists the deleted file, so the equality also shows that nothing was
        // stored for it.
        assertEquals(onCamera(), inStore())
    }

    @Test
    fun leavingMidwayAsksThenCancels() {
        rule.camera.shoot("2026-12-17T09:15:00")
        val (_, _, started) = downloadAll(2)
        val download = Robolectric.buildActivity(DownloadActivity::class.java, started).create().start().resume().get()
        stepUntil { download.progressOf(0) }
        download.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionCancel).performClick()
        assertEquals(false, download.isFinishing)
        download.onBackPressed()
        // Confirm leaves with RESULT_OK, and the started download stores nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionConfirm).performClick()
        assertEquals(true, download.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(download).resultCode)
        waitFor { true }
        assertEquals(emptyMap<String, Int>(), inStore())
    }
}
