/*
 * Drives MediaLibActivity in both of its albums. The camera album is filled from files on the fake
 * camera's card after a real connect through CameraViewModel. The local album is filled from
 * MediaStoreFake and opened through the main screen's button. Each test reads the screen through
 * the same chain: the MediaList fragment's RecyclerView, its MediaItemAdapter, and rows flattened
 * to date headers and prefix-stripped file names. Rows are laid out at a fixed size before a tap
 * so their view holders exist, and popups are reached through the window manager's root views.
 * Most checks sit inside waitFor, since loading, filtering and deleting finish after the click.
 */
package com.pelvino.huntingcam.android.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManagerGlobal
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.CameraRule.Companion.waitFor
import com.pelvino.huntingcam.android.MediaStoreFake
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.ui.adapters.MediaItemAdapter
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MediaLibActivityTest {
    /**
     * Supplies the fake camera, whose card directories, mode and files the tests set and read.
     */
    @get:Rule
    val rule = CameraRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Card file names whose times match the modification times cameraAlbum gives them, so a name
     * and its date always agree.
     */
    private val p1 = "2026_1215_101010_001.JPG"
    private val p2 = "2026_1216_080000_002.JPG"
    private val m3 = "2026_1216_090000_003.MP4"
    /**
     * The expected camera album: the newer day first, and within a day the newest file first, so
     * the 09:00 clip comes before the 08:00 photo. Each day is led by its header row.
     */
    private val all = listOf("2026/12/16", m3, p2, "2026/12/15", p1)

    @get:Rule
    val media = MediaStoreFake()

    /** Saves a file under DCIM/CatchCam/ as the download does (a .MP4 as a video). */
    private fun store(name: String, bytes: ByteArray) = media.add(
        if (name.endsWith(".MP4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, bytes)

    /** Puts a file on the camera's card, dated t. */
    private fun card(name: String, t: String) = File(if (name.endsWith("MP4")) rule.camera.movieDir() else rule.camera.photoDir(), name)
        .run { writeBytes(byteArrayOf(1)); setLastModified(SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(t)!!.time) }

    /** Connects as the main screen does, then opens the album as the live view does. */
    private fun cameraAlbum(): MediaLibActivity {
        // All three files are on the card before connecting, so the first listing already holds
        // them.
        card(p1, "2026/12/15 10:10:10"); card(p2, "2026/12/16 08:00:00"); card(m3, "2026/12/16 09:00:00")
        val camera = CameraViewModel()
        // The view model is connected and loaded before the album opens, so the album starts from
        // an already connected camera, as it would coming from the live view.
        camera.connect()
        waitFor { camera.loadState.value is LoadState.Success }
        return open(Intent(app, MediaLibActivity::class.java), all)
    }

    /**
     * Builds the activity from the given intent, then waits until the flattened rows equal the
     * expected list, so every caller starts from a fully loaded album.
     */
    private fun open(intent: Intent, rows: List<String>) =
        Robolectric.buildActivity(MediaLibActivity::class.java, intent).setup().get().also { a -> waitFor { rows(a) == rows } }

    /**
     * The !! calls require the fragment tagged MediaList to be attached and to have its view by
     * the time this runs.
     */
    private fun list(a: MediaLibActivity) = a.supportFragmentManager.findFragmentByTag("MediaList")!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
    private fun adapter(a: MediaLibActivity) = list(a).adapter as MediaItemAdapter
    /**
     * Headers become their date text and items become their file names without the local prefix,
     * so camera and local rows compare as plain strings.
     */
    private fun rows(a: MediaLibActivity) = adapter(a).data.map { if (it.isHeader) it.dateStr else it.fileName.removePrefix("CatchCam_") }
    private fun title(a: MediaLibActivity) = a.findViewById<android.widget.TextView>(R.id.titleView).text.toString()
    private fun click(a: MediaLibActivity, id: Int) = a.findViewById<View>(id).performClick()

    /** The row at pos as laid out on the screen. */
    private fun row(a: MediaLibActivity, pos: Int): View = list(a).run {
        // The list is measured and laid out at 320 by 2000 pixels, which is tall enough for the
        // rows the tests touch to get bound view holders. Without this,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        layout(0, 0, 320, 2000)
        findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Taps run in the given order, so a repeated position toggles that row back.
     */
    private fun tap(a: MediaLibActivity, vararg pos: Int) = pos.forEach { row(a, it).performClick() }

    /** Opens the title's popup and taps one of its choices. */
    private fun choose(a: MediaLibActivity, id: Int): View {
        click(a, R.id.titleView)
        val g = WindowManagerGlobal.getInstance()
        // Searches every window root for the view with that id and takes the last match, which is
        // the popup just opened by the title click. last() throws if no window holds the id.
        val choice = g.viewRootNames.mapNotNull { g.getRootView(it).findViewById<View>(id) }.last()
        choice.performClick()
        return choice
    }

    private fun confirmDelete(a: MediaLibActivity) {
        click(a, R.id.actionDelete)
        // The latest dialog is the confirmation that the delete button just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionConfirm).performClick()
    }

    /** A photo the camera takes at t, as the download stores it. */
    private fun shot(t: String): ByteArray {
        rule.camera.setMode(0)
        rule.camera.setClock(LocalDateTime.parse(t))
        val before = rule.camera.files()
        // The request must leave exactly one new file on the card, or single() throws.
        URL("http://${LYCmd.LY_HOST}/?custom=1&cmd=1001").readText()
        // The new file's bytes are returned and the file is then deleted, so the card does not
        // gain an entry that a later camera listing would show.
        return (rule.camera.files() - before.toSet()).single().run { readBytes().also { delete() } }
    }

    private fun localAlbum(): MediaLibActivity {
        // The photos carry the bytes the fake camera wrote for these times. The clip gets its date
        // only from the metadata retriever shadow, whose value matches the time in the clip's
        // name.
        store("CatchCam_20261216_080000.JPG", shot("2026-12-16T08:00:00"))
        store("CatchCam_20261215_101010.JPG", shot("2026-12-15T10:10:10"))
        val video = store("CatchCam_20261216_090000.MP4", byteArrayOf(0))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, video), MediaMetadataRetriever.METADATA_KEY_DATE, "20261216T090000.000Z")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The album is opened with the exact intent the main screen started, not one built by the
        // test.
        main.findViewById<View>(R.id.actionToLocalMedia).performClick()
        return open(shadowOf(main).nextStartedActivity, listOf("2026/12/16", "20261216_090000.MP4", "20261216_080000.JPG", "2026/12/15", "20261215_101010.JPG"))
    }

    @Test
    fun cameraAlbumListsTheCardByDateWithBadgesAndBackLeavesPlaybackAndClosesOnDisconnect() {
        // The camera starts in mode 1. Opening the album moves it to 2, and the back button must
        // return it to 1.
        rule.camera.setMode(1)
        // A local copy exists only for the oldest photo, so only its row (position 4) shows the
        // download badge. Rows 1 and 2 have no local copy.
        store("CatchCam_20261215_101010.JPG", byteArrayOf(1))
        val a = cameraAlbum()
        assertEquals(2, rule.camera.mode())
        assertEquals("Camera album", title(a))
        // Row 2 is the 08:00 photo. Its thumbnail URL is built from the camera host, the PHOTO
        // directory and the file name.
        assertEquals("http://${LYCmd.LY_HOST}/DCIM/PHOTO/$p2?custom=1&cmd=4001", adapter(a).data[2].thumbnailUrl)
        val badge = { pos: Int -> row(a, pos).findViewById<View>(R.id.downloadStateImage).visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(badge(1), badge(2), badge(4)))
        assertEquals(View.VISIBLE, row(a, 1).findViewById<View>(R.id.videoImage).visibility)
        // On each try the list gets a pre-draw pass before the check. The check passes once row
        // 2's image view holds a decoded bitmap.
        waitFor { list(a).viewTreeObserver.dispatchOnPreDraw(); row(a, 2).findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable }
        click(a, R.id.actionBack)
        waitFor { a.isFinishing }
        assertEquals(1, rule.camera.mode())
        // The live view's disconnect closes the album too.
        val again = open(Intent(app, MediaLibActivity::class.java), all)
        // The finish is checked straight after the post with no wait, so the album has to finish
        // during the post itself.
        EventBus.getDefault().post(MessageEvent())
        assertTrue(again.isFinishing)
    }

    @Test
    fun localAlbumFromTheMainScreenListsCatchCamFilesByTheirDates() {
        // A clip and a photo with no date are left out; the files after them are still listed.
        store("CatchCam_20261214_000000.MP4", byteArrayOf(0))
        store("CatchCam_20261214_000000.JPG", byteArrayOf(1))
        // No camera is connected here, so only the local files are listed.
        val a = localAlbum()
        assertEquals("Local album", title(a))
        // In the local album, the popup hides the choice that switches to the camera album.
        assertEquals(View.GONE, choose(a, R.id.actionLocalMedia).rootView.findViewById<View>(R.id.actionCameraMedia).visibility)
    }

    @Test
    fun popupFiltersWithHeadersAndSwitchesAlbums() {
        val a = cameraAlbum()
        // The video filter keeps only the clip and its day's header. The other day has no video,
        // so its header is dropped as well.
        choose(a, R.id.actionVideoMedia)
        waitFor { rows(a) == listOf("2026/12/16", m3) }
        choose(a, R.id.actionPhotoMedia)
        waitFor { rows(a) == listOf("2026/12/16", p2, "2026/12/15", p1) }
        choose(a, R.id.actionVideoMedia)
        // Picking video a second time after photo must filter again, leaving one header and one
        // clip.
        waitFor { rows(a).size == 2 }
        choose(a, R.id.actionAllMedia)
        waitFor { rows(a) == all }
        // the sections follow the list shown: a date the video filter left out selects in place
        click(a, R.id.actionSelect)
        // With all media shown, position 4 is the only item of the older day. Selecting it also
        // selects that day's header at 3, while the photo at 2 in the other day stays unselected.
        tap(a, 4)
        assertEquals(listOf(true, false, true), listOf(3, 2, 4).map { adapter(a).data[it].isSelect })
        // Back first leaves selection mode without closing the album.
        click(a, R.id.actionBack)
        // The local store gets only the 10:10:10 photo, so switching albums must show that single
        // file under its day.
        store("CatchCam_20261215_101010.JPG", shot("2026-12-15T10:10:10"))
        choose(a, R.id.actionLocalMedia)
        waitFor { rows(a) == listOf("2026/12/15", "20261215_101010.JPG") }
        assertEquals("Local album", title(a))
        choose(a, R.id.actionCameraMedia)
        waitFor { rows(a) == all }
    }

    @Test
    fun selectionCountsItemsAndDatesAndSelectAll() {
        val a = cameraAlbum()
        click(a, R.id.actionSelect)
        // The download action appears in selection mode in the camera album. The local album keeps
        // it hidden.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.actionDownload).visibility)
        val selectAll = a.findViewById<View>(R.id.actionSelect)
        // Tapping the newer day's header selects both of its items. The title counts items only,
        // so it reads 2 of 3 and select-all stays off.
        tap(a, 0)
        assertEquals("2 selected" to false, title(a) to selectAll.isSelected)
        // Tapping the select mark of row 4 brings the selection to all three items, so select-all
        // turns on by itself.
        row(a, 4).findViewById<View>(R.id.selectView).performClick()
        assertEquals("3 selected" to true, title(a) to selectAll.isSelected)
        // Deselecting the clip drops the count to 2 and clears its day's header, since that day is
        // no longer fully selected.
        tap(a, 1)
        assertEquals("2 selected" to false, title(a) to adapter(a).data[0].isSelect)
        // The select button now toggles: the first press selects every row including headers, and
        // the second clears them all.
        click(a, R.id.actionSelect)
        assertEquals("3 selected" to true, title(a) to adapter(a).data.all { it.isSelect })
        click(a, R.id.actionSelect)
        assertEquals("0 selected" to false, title(a) to adapter(a).data.any { it.isSelect })
        click(a, R.id.actionBack)
        assertEquals("Camera album" to View.GONE, title(a) to a.findViewById<View>(R.id.actionDelete).visibility)
        assertFalse(a.isFinishing)
    }

    @Test
    fun deleteRemovesTheCameraSelectionAndAsksForOneWhenNone() {
        val a = cameraAlbum()
        click(a, R.id.actionSelect)
        // Selecting the newer day's header takes in the clip and the 08:00 photo. Deleting them
        // leaves the older day's photo on both the card and the screen.
        tap(a, 0)
        confirmDelete(a)
        waitFor { rows(a) == listOf("2026/12/15", p1) }
        assertEquals(listOf(p1), rule.camera.files().map { it.name })
        // After the delete, selection mode ends and the title returns.
        assertEquals("Camera album" to View.GONE, title(a) to a.findViewById<View>(R.id.actionDelete).visibility)
        click(a, R.id.actionSelect)
        for (id in listOf(R.id.actionDelete, R.id.actionDownload)) {
            // The toast log is cleared on each pass, so the second check cannot pass on the first
            // button's toast.
            ShadowToast.reset()
            click(a, id)
            assertEquals("Please select a file first", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun deleteRemovesTheLocalSelectionThroughTheContentResolver() {
        val a = localAlbum()
        click(a, R.id.actionSelect)
        // Local rows are: 0 newer day, 1 clip, 2 08:00 photo, 3 older day, 4 10:10:10 photo.
        assertEquals(View.GONE, a.findViewById<View>(R.id.actionDownload).visibility)
        // Position 2 is tapped twice and so ends unselected, leaving the clip and the older photo.
        // Deleting them drops the older day's now empty section and leaves only the 08:00 photo.
        tap(a, 1, 2, 2, 4)
        confirmDelete(a)
        waitFor { rows(a) == listOf("2026/12/16", "20261216_080000.JPG") }
    }
}
