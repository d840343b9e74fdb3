/*
 * Tests PhotoActivity and VideoActivity against the fake camera and MediaStoreFake. Each viewer is
 * opened either with the intent an album tap starts for a result, or with a MediaModel placed
 * straight into the intent. The main looper's shadow advances time, so playback progress can be
 * checked at set points. Sharing is checked through the chooser's inner stream, and deleting
 * through the store's contents and the viewer's result code. A bare MessageEvent stands for the
 * camera's disconnect, which closes the camera-side viewers.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.CameraRule.Companion.waitFor
import com.pelvino.huntingcam.android.MediaStoreFake
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.bean.MessageEvent
import com.pelvino.huntingcam.android.ui.adapters.MediaItemAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewerActivitiesTest {
    @get:Rule val rule = CameraRule()
    @get:Rule val store = MediaStoreFake()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The main looper's shadow lets the video test move the clock forward by exact amounts.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Registers a duration in milliseconds for a data source, which the retriever shadow then
     * reports for it.
     */
    private fun duration(source: DataSource, ms: Int) =
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")

    /** Taps the only item of a loaded album: the viewer's intent, started for a result. */
    private fun tapOnlyItem(local: Boolean): Triple<MediaLibActivity, MediaItemAdapter, Intent> {
        val (lib, adapter, grid) = album(local)
        // An album with one file has two rows, its date header and the file, so the file is at
        // position 1.
        waitFor { adapter.data.size == 2 && grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The viewer must have been started for a result. Its intent is returned so a test can
        // build the viewer and later feed the result back.
        return Triple(lib, adapter, shadowOf(lib).nextStartedActivityForResult.intent)
    }

    /** "More", then the BottomDialog's action [id]. */
    private fun Activity.more(id: Int) {
        findViewById<View>(R.id.actionMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    private fun Activity.sharedStream(): Any? {
        val chooser = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared item is the EXTRA_STREAM of the intent wrapped inside the chooser.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.extras!!.get(Intent.EXTRA_STREAM)
    }

    @Test
    fun photoViewerShowsACameraPhotoAndClosesOnDisconnect() {
        rule.camera.shoot("2026-12-17T09:15:00")
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, tapOnlyItem(false).third).setup().get()
        // A camera photo has no More menu, so sharing and deleting are offered only for local
        // files.
        assertEquals(View.GONE, photo.findViewById<View>(R.id.actionMore).visibility)
        waitFor { photo.findViewById<ImageView>(R.id.imageView).drawable != null }
        EventBus.getDefault().post(MessageEvent())
        assertTrue(photo.isFinishing)
    }

    @Test
    fun localPhotoIsSharedAndDeletedAndTheAlbumReloads() {
        rule.camera.shoot("2026-12-17T09:15:00")
        // The local copy carries the card photo's bytes, and its returned URI is what sharing must
        // hand out.
        val uri = store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "CatchCam_20261217_091500.JPG", rule.camera.files()[0].readBytes())
        val (lib, adapter, intent) = tapOnlyItem(true)
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
        waitFor { photo.findViewById<ImageView>(R.id.imageView).drawable != null }
        photo.more(R.id.actionDownload)
        assertEquals(uri, photo.sharedStream())
        photo.more(R.id.actionDelete)
        assertTrue(photo.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(photo).resultCode)
        assertEquals(emptyMap<String, ByteArray>(), store.files(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        // Feeding RESULT_OK back to the album makes it reload, and with the photo deleted its list
        // ends up empty.
        shadowOf(lib).receiveResult(intent, Activity.RESULT_OK, null)
        waitFor { adapter.data.isEmpty() }
    }

    @Test
    fun videoViewerPlaysPausesSeeksCompletesTurnsAndClosesOnDisconnect() {
        rule.camera.shoot("2026-12-17T10:15:00", video = true)
        val intent = tapOnlyItem(false).third
        // The duration is keyed on the model's URL with no headers, the same source the camera
        // clip is opened from.
        duration(DataSource.toDataSource(intent.getParcelableExtra<MediaModel>("intent_media_model")!!.url, emptyMap()), 3000)
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val video = controller.get()
        val seek = video.findViewById<SeekBar>(R.id.seekBar)
        val control = video.findViewById<View>(R.id.actionControl)
        fun time() = video.findViewById<TextView>(R.id.currentTimeView).text.toString()
        assertEquals("00:00:03", video.findViewById<TextView>(R.id.totalTimeView).text.toString())
        // The bar counts milliseconds, so a 3000 ms clip gives a maximum of 3000 and a total of
        // 00:00:03.
        assertEquals(3000, seek.max)
        looper.idleFor(Duration.ofMillis(1500))
        val played = seek.progress
        // After 1500 ms the bar shows between 1400 and 1500, since it moves in 100 ms steps. The
        // clock shows whole seconds, 00:00:01.
        assertTrue(played in 1400..1500)
        assertEquals("00:00:01", time())

        // Paused for a second, it goes on from where it stopped (the bar moves every 100 ms).
        control.performClick()
        looper.idleFor(Duration.ofMillis(1000))
        // While paused, the control is selected.
        assertTrue(control.isSelected)
        control.performClick()
        looper.idle()
        // The second of pause must not count: after resuming, the bar has moved at most one 100 ms
        // step.
        assertTrue(seek.progress - played in 0..100)
        val drag = shadowOf(seek).onSeekBarChangeListener
        // Setting the progress between the start and stop of a drag seeks to 2500 ms, so the clock
        // shows 00:00:02 right away.
        drag.onStartTrackingTouch(seek)
        seek.progress = 2500
        drag.onStopTrackingTouch(seek)
        assertEquals("00:00:02", time())
        looper.idle()
        assertTrue(seek.progress in 2500..2600)
        looper.idleFor(Duration.ofMillis(1000))
        // A second after the seek, the clip has reached its end: the bar sits at its 3000 maximum
        // and the control is selected again.
        assertEquals(listOf(3000, "00:00:03", true), listOf(seek.progress, time(), control.isSelected))

        controller.configurationChange(Configuration(video.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        // The check reads the control found before the turn. In landscape, that view's bottom is
        // tied to the parent's bottom.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, (control.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom)
        EventBus.getDefault().post(MessageEvent())
        assertTrue(video.isFinishing)
    }

    @Test
    fun localVideoPlaysFromItsUriIsSharedAndDeleted() {
        rule.camera.shoot("2026-12-17T10:15:00", video = true)
        val uri = store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "CatchCam_20261217_101500.MP4", rule.camera.files()[0].readBytes())
        duration(DataSource.toDataSource(app, uri), 5000)
        // The model has only a local URI, name and date, so this viewer plays from the store URI,
        // whose registered 5000 ms gives 00:00:05.
        val model = MediaModel(localUri = uri, fileName = "CatchCam_20261217_101500.MP4", fileDate = "2026/12/17 10:15:00")
        val video = Robolectric.buildActivity(VideoActivity::class.java,
            Intent(app, VideoActivity::class.java).putExtra("intent_media_model", model)).setup().get()
        assertEquals("00:00:05", video.findViewById<TextView>(R.id.totalTimeView).text.toString())
        video.more(R.id.actionDownload)
        assertEquals(uri, video.sharedStream())
        video.more(R.id.actionDelete)
        assertTrue(video.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(video).resultCode)
        assertEquals(emptyMap<String, ByteArray>(), store.files(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
    }

    @Test
    fun viewersCloseWithoutAModel() {
        // With no model extra, the viewers finish during setup.
        assertTrue(Robolectric.buildActivity(PhotoActivity::class.java).setup().get().isFinishing)
        val video = Robolectric.buildActivity(VideoActivity::class.java).setup()
        assertTrue(video.get().isFinishing)
        // The video controller is then taken through destroy after closing early, so the rest of
        // its lifecycle also runs with no model.
        video.destroy()
    }
}
