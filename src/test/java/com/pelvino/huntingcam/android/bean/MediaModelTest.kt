/*
 * Tests what MediaModel derives from its url, file name and date: the time, the type, the download
 * name and the order. It also tests equality and a Parcel round trip.
 */
package com.pelvino.huntingcam.android.bean

import android.net.Uri
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MediaModelTest {
    private val movie = MediaModel("http://h/DCIM/MOVIE/a.MP4", fileName = "a.MP4", fileSize = "9", fileDate = "2018/09/10 10:52:52")
    private val photo = MediaModel("http://h/DCIM/PHOTO/b.jpg", fileName = "b.jpg", fileDate = "2018/09/11 07:05:00")

    @Test
    fun datesTypesAndDownloadNames() {
        // The date is parsed in the default time zone, so the expected value comes from the same
        // pattern rather than a fixed number.
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(movie.fileDate)!!.time, movie.getFileDateMillis())
        assertEquals("2018/09/10" to "2018/09/10", movie.dateString to movie.dateStr)
        // The type follows the extension: MP4 gives 2, jpg gives 1 and anything else gives 0.
        assertEquals(listOf(2, 1, 0), listOf(movie.type, photo.type, MediaModel(fileName = "c.txt", fileDate = movie.fileDate).type))
        // The name is built from the date as yyyyMMdd_HHmmss, with the extension in upper case, so
        // jpg becomes JPG.
        assertEquals("CatchCam_20180910_105252.MP4" to "CatchCam_20180911_070500.JPG", movie.getDownloadFileName() to photo.getDownloadFileName())
        // newest first
        assertEquals(listOf(photo, movie), listOf(movie, photo).sorted())
    }

    @Test
    fun itemsDifferByUrlOrLocalUri() {
        // These items have no url, so only their localUri tells them apart.
        val local = { id: String -> MediaModel(localUri = Uri.parse("content://media/external/images/media/$id"), fileName = "x.JPG", fileDate = photo.fileDate) }
        assertEquals(local("1"), local("1"))
        assertNotEquals(local("1"), local("2"))
        assertNotEquals(movie, photo)
        // equal items hash alike, whatever their selection or shown date
        assertEquals(setOf(movie), setOf(movie, movie.copy(isSelect = true).apply { dateString }))
    }

    @Test
    fun parcelRoundTripKeepsEveryField() {
        val item = movie.copy(localUri = Uri.parse("content://media/external/video/media/7"), isSelect = true).apply { dateString }
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // toString is compared because equality ignores selection and the shown date, while the
        // data class's toString lists every constructor field.
        assertEquals(item.toString(), MediaModel.CREATOR.createFromParcel(parcel).toString())
        parcel.recycle()
    }
}
