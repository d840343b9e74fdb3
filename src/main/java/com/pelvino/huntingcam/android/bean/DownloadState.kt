package com.pelvino.huntingcam.android.bean

/**
 * position identifies the item. Downloading also carries its progress; DownloadFail ends it
 * unfinished.
 */
sealed class DownloadState {
    class DownloadStart(val position: Int) : DownloadState()
    class Downloading(val position: Int, val progress: Int) : DownloadState()
    class Downloaded(val position: Int) : DownloadState()
    class DownloadFail(val position: Int) : DownloadState()
}
