/*
 * Shared steps for the album tests. shoot has the rule's camera record a photo or a clip with its
 * clock set to a given time. album opens MediaLibActivity on the camera's or the local album and
 * returns the activity, its grid's adapter and the grid.
 */
package com.pelvino.huntingcam.android.ui

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.huntingcam.android.CameraRule.Companion.waitFor
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.network.NetworkService
import com.pelvino.huntingcam.android.ui.adapters.MediaItemAdapter
import com.pelvino.huntingcam.android.viewmodel.CameraViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.CameraStandIn
import java.time.LocalDateTime

/** A photo (or a clip) taken by the camera with its clock at [at]. */
fun CameraStandIn.shoot(at: String, video: Boolean = false) = runBlocking {
    setClock(LocalDateTime.parse(at))
    // A clip is made in mode 1, with 2001 sent with par 1 and then 0; mode 0 is set again so later
    // shots start from it.
    if (video) {
        setMode(1)
        NetworkService.apiService.sendCmdWithPar(2001, 1)
        NetworkService.apiService.sendCmdWithPar(2001, 0)
        setMode(0)
    } else NetworkService.apiService.sendCmdWithPar(1001, 0)
}

/** The camera album (after connecting, as the live view is reached) or the local one, with its grid. */
fun album(local: Boolean): Triple<MediaLibActivity, MediaItemAdapter, RecyclerView> {
    val app = RuntimeEnvironment.getApplication()
    // For the camera album, a connect must reach LoadState.Success before the activity is built.
    if (!local) CameraViewModel().apply { connect() }.also { waitFor { it.loadState.value is LoadState.Success } }
    val lib = Robolectric.buildActivity(MediaLibActivity::class.java,
        Intent(app, MediaLibActivity::class.java).putExtra("local", local)).setup().get()
    val grid = lib.supportFragmentManager.findFragmentByTag("MediaList")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    return Triple(lib, grid.adapter as MediaItemAdapter, grid)
}
