/*
 * Downloads a file in the background and reports its progress through LiveData keyed by list
 * position. downloadFile starts the job and records the output Uri from DownloadFactory.
 * cancelDownload stops that job and deletes the partly written file, so it must come after a
 * downloadFile call.
 */
package com.pelvino.huntingcam.android.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvino.huntingcam.android.App
import com.pelvino.huntingcam.android.bean.DownloadState
import com.pelvino.huntingcam.android.factorys.DownloadFactory
import com.pelvino.huntingcam.android.utils.LogUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxHttp
import rxhttp.toDownload

class DownloadViewModel : ViewModel() {

    private lateinit var job : Job
    /**
     * Holds the output location of the current download. It is cleared at each start, so
     * cancelling before the first progress callback deletes nothing.
     */
    private var uri: Uri? = null
    private val downloadState = MutableLiveData<DownloadState>()

    fun getDownloadState(): MutableLiveData<DownloadState> {
        return downloadState
    }

    fun downloadFile(
        position: Int,
        url: String,
        filename: String,
        fileDate: Long,
        type: Int
    ) {
        uri = null
        // GlobalScope is not tied to this ViewModel, so the download outlives it unless
        // cancelDownload is called. A failed download is reported as DownloadFail.
        job = GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            downloadState.postValue(DownloadState.DownloadFail(position))
        }) {
            val factory = DownloadFactory(
                App.context,
                filename,
                fileDate,
                type
            )
            RxHttp.get(url)
                .tag(url)
                .toDownload(factory, Dispatchers.Main) {
                    uri = factory.currUri
                    downloadState.value =
                        DownloadState.Downloading(position, it.progress)
                    if(it.progress==100){
                        downloadState.value = DownloadState.Downloaded(position)
                    }
                    LogUtil.e(TAG,"download position::" + position + "|progress::" + it.progress)
                }
                .await()
        }
    }

    fun cancelDownload(){
        // Throws if downloadFile was never called, because job is lateinit, and only the most
        // recently started job is held.
        job.cancel()
        uri?.let { App.context.contentResolver.delete( it,null,null) }
    }

    companion object{
        const val TAG = "DownloadViewModel"
    }
}
