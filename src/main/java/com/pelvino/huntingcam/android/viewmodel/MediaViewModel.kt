/*
 * Loads the photo and video lists either from the camera over HTTP or from the device's
 * MediaStore, then publishes them to the UI through LiveData. getMediaList switches the camera to
 * playback mode, downloads the MOVIE and PHOTO listings and parses their HTML rows with a regex.
 * loadLocalMedia scans MediaStore for videos and images under a CatchCam folder and reads each
 * capture time from video metadata or EXIF. Both loaders sort the items, insert a header row at
 * each new date, and then set mediaList, sectionMap and sectionIndexMap together before setting
 * loadState to Success. The two delete methods report Success with code 100 and leave the list
 * fields untouched.
 */
package com.pelvino.huntingcam.android.viewmodel

import android.content.ContentUris
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.pelvino.huntingcam.android.App
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.exception.ResponseException
import com.pelvino.huntingcam.android.extension.launch
import com.pelvino.huntingcam.android.network.NetworkService
import com.pelvino.huntingcam.android.utils.FileUtils
import com.pelvino.huntingcam.android.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as launchCoroutine

/**
 * Holds no view references; all results reach observers through the LiveData fields below, and
 * each loader replaces all three list fields in the same step.
 */
class MediaViewModel : ViewModel() {
    /**
     * Flat list for display in which header MediaModels (isHeader = true) are mixed with real
     * items; each header comes directly before the items of its date.
     */
    val mediaList = MutableLiveData<List<MediaModel>>()
    /**
     * Keyed by dateString; each value holds that date's items in sorted order, with no header
     * rows.
     */
    val sectionMap = MutableLiveData<Map<String, List<MediaModel>>>()
    /**
     * Maps each date to the position of its header in mediaList. For example, two items on day A
     * and one on day B give A -> 0 and B -> 3, because the list is header A, item, item, header B,
     * item.
     */
    val sectionIndexMap = MutableLiveData<Map<String, Int>>()
    /**
     * Each operation sets Loading first, then Success or Error from its success or failure block.
     */
    val loadState = MutableLiveData<LoadState>()
    /**
     * Group 1 is the link path, group 2 the bold file name, and groups 3 and 4 are the next two
     * right-aligned cells, which getMedia reads as size and date. The lazy groups stop at the
     * nearest delimiter, so each match covers one table row.
     */
    private val regex = "<tr><td><a href=\"(.*?)\"><b>(.*?)</b></a><td align=right>(.*?)<td align=right>(.*?)<td align=right><a href="

    /**
     * 获取摄像头内视频和照片文件
     */
    fun getMediaList() {
        // Glide's memory cache is cleared on the calling thread. Its disk cache must be cleared
        // off the main thread, so that work runs on Dispatchers.IO in GlobalScope. It is not
        // awaited and is not tied to this ViewModel, so it may still be running while the listing
        // loads.
        Glide.get(App.context.applicationContext).clearMemory();
        GlobalScope.launchCoroutine(Dispatchers.IO) {
            Glide.get(App.context.applicationContext).clearDiskCache();
        };
        // The first block is the work and the second is the failure handler that launch is given.
        launch({
            loadState.value = LoadState.Loading()
            val camera = NetworkService.apiService
            val mediaList = ArrayList<MediaModel>()
            // The camera is put into playback mode before any listing is requested.
            camera.sendCmdWithPar(LYCmd.MODE_CHANGE, LYCmd.MODE_PLAYBACK)
            //获取视频和照片文件列表
            getMedia(mediaList,  "MOVIE")
            getMedia(mediaList,  "PHOTO")
            //排序
            mediaList.sort()
            val list = ArrayList<MediaModel>()
            // Holds the date of the most recently emitted header.
            var lastSection = ""
            val map = mutableMapOf<String, MutableList<MediaModel>>()
            val indexMap = mutableMapOf<String, Int>()
            mediaList.forEach {
                val date = it.dateString
                // A new date adds a header row carrying the item's fileDate, opens an empty map
                // entry, and records the header's position.
                if (!lastSection.equals(date)) {
                    map[date] = ArrayList()
                    list.add(
                        MediaModel(
                            fileDate = it.fileDate,
                            dateStr = date,
                            isHeader = true
                        )
                    )
                    // The header was just appended, so its index is the last position.
                    indexMap[date] = list.size - 1
                    lastSection = date
                }
                // Each camera item gets its localUri from FileUtils.query, using the item's
                // download file name and type.
                it.localUri = FileUtils.query(it.getDownloadFileName(), it.type, App.context)
                // The non-null assertion holds because the entry for lastSection was created when
                // its header was added.
                map[lastSection]!!.add(it)
                list.add(it)
            }
            // These assignments use value rather than postValue, which LiveData permits only on
            // the main thread.
            this@MediaViewModel.mediaList.value = list
            sectionMap.value = map
            sectionIndexMap.value = indexMap
            LogUtil.d("MediaViewModel", "MAP::" + sectionMap.toString())
            // Success is set after all three list fields, so observers reacting to it see the new
            // data.
            loadState.value = LoadState.Success()
        }, {
            // On failure the three list fields keep whatever they held before.
            loadState.value = LoadState.Error("error")
        })
    }

    private suspend fun getMedia(mediaList: MutableList<MediaModel>,  type: String) {
        try {
            //获取文件列表
            val camera = NetworkService.apiService
            val response =
                camera.getMediaList(type)
            // Newlines are removed so that a row split across lines can still match, since the
            // pattern's dots do not cross newlines.
            val pString = response.string().replace("\n", "")
            val pMatcher: Matcher = Pattern.compile(regex).matcher(pString)
            // Each find continues from the end of the previous match, and HTML that does not fit
            // the pattern is skipped without error.
            while (pMatcher.find()) {
                val result = pMatcher.toMatchResult()
                val url = "http://" + LYCmd.LY_HOST + result.group(1)
                val thumb = "http://" + LYCmd.LY_HOST + result.group(1) + "?custom=1&cmd=4001"
                val videoName = result.group(2)
                val fileSize = result.group(3)
                val fileDate = result.group(4)
                // Arguments are positional: url, thumbnail, a null third value, then name, size
                // and date taken from groups 2 to 4.
                val model = MediaModel(url, thumb, null, videoName, fileSize, fileDate)
                LogUtil.d("MediaViewModel", model.url)
                mediaList.add(model)
            }
        }catch (e:ResponseException){
            return
        }
    }

    /**
     * Appends to the caller's list. TYPE_VIDEO scans videos and any other value scans images.
     * Android Q and later filter on RELATIVE_PATH; older versions filter on the absolute DATA
     * path. The LIKE argument matches any path containing a CatchCam folder segment.
     */
    private suspend fun getLocalMedia( mediaList: MutableList<MediaModel>,type: Int){
        // The RELATIVE_PATH column exists only from Android Q. Older versions use the else branch,
        // which filters on DATA instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (type == MediaModel.TYPE_VIDEO) {
                // Need the READ_EXTERNAL_STORAGE permission if accessing video files that your
                // app didn't create.
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.RELATIVE_PATH,
                )
                // The leading and trailing % make LIKE match the CatchCam/ segment anywhere in the
                // path.
                val selectionArgs = arrayOf(
                    "%CatchCam/%"
                )
                try {
                    // query can return null, in which case use is skipped and nothing is added.
                    // Otherwise use closes the cursor even when an exception leaves the loop.
                    App.context.contentResolver.query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.Video.Media.RELATIVE_PATH + " LIKE ?",
                                selectionArgs,
                                MediaStore.Video.Media.DATE_ADDED + " DESC" // Sort order.
                            )?.use { cursor ->
                        // Cache column indices.
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                        // getColumnIndexOrThrow throws if a column is missing. The catch below
                        // handles that, and this type's scan then ends with no items.
                        val nameColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Video.Media.DISPLAY_NAME
                        )
                        val durationColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Video.Media.DURATION
                        )
                        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

                        val date = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                        val path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RELATIVE_PATH)

                        // Rows arrive newest-added first, but that order is discarded later when
                        // the caller sorts the list.
                        while (cursor.moveToNext()) {
                            // Get values of columns for a given video.
                            val id = cursor.getLong(idColumn)
                            val name = cursor.getString(nameColumn)
                            val duration = cursor.getInt(durationColumn)
                            val dateAdded = cursor.getLong(date)
                            val size = cursor.getInt(sizeColumn)
                            val filePath = cursor.getString(path)
                            val contentUri: Uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            // Each clip is opened once to read its recorded date, so scan time
                            // grows with the number of clips. If setDataSource throws, the catch
                            // below ends the scan, and only the clips already added are kept.
                            val mmr = MediaMetadataRetriever()
                            mmr.setDataSource(App.context,contentUri)
                            val dateTime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
                            mmr.release()
                            // METADATA_KEY_DATE may be null: that clip is skipped, so the rest
                            // still load. parse reads only the leading part that matches, so any
                            // text after the seconds is ignored.
                            if (dateTime == null) continue
                            // A value that does not begin with this pattern makes parse throw
                            // ParseException. The outer catch handles it, and the scan stops at
                            // that clip.
                            val parsedDate = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).parse(dateTime)
                            // The capture time is reformatted to the slash-separated form used for
                            // fileDate on every local item, in the default locale.
                            val fileDate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(parsedDate)
                            val model = MediaModel(localUri = contentUri, fileName = name, fileDate = fileDate)
                            mediaList.add(model)
                            LogUtil.d(
                                "MediaViewModel", "id==" + id
                                        + "::" + "name==" + name + ":::"  + "contentUri==" + contentUri + "::"
                                        + "path==" + filePath + "::" + dateAdded
                            )
                        }

                    }
                } catch (e: Exception) {
                    // The failure is only logged. The caller keeps whatever items were added
                    // before it, and loadLocalMedia continues with the next type.
                    e.printStackTrace()
                    Log.d("MediaScanTask", e.toString())
                }
            } else {
                // Need the READ_EXTERNAL_STORAGE permission if accessing image files that your
                // app didn't create.
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.RELATIVE_PATH,
                )
                val selectionArgs = arrayOf(
                    "%CatchCam/%"
                )
                try {
                    App.context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?",
                        selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " DESC" // Sort order.
                    )?.use { cursor ->
                        // Cache column indices.
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                        val nameColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DISPLAY_NAME
                        )
                        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

                        val date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                        val path = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)

                        while (cursor.moveToNext()) {
                            // Get values of columns for a given image.
                            val id = cursor.getLong(idColumn)
                            val name = cursor.getString(nameColumn)
                            val size = cursor.getInt(sizeColumn)
                            val dateAdded = cursor.getLong(date)
                            val filePath = cursor.getString(path)
                            val contentUri: Uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            // openInputStream can return null, and such an image is skipped
                            // without a model.
                            val stream = App.context.contentResolver.openInputStream(contentUri)
                            if (stream != null) {
                                // Only the EXIF DateTime tag is read. DATE_ADDED is fetched but
                                // used only in logs, so an image's section comes from its EXIF
                                // time, not from when it was added.
                                val exifInterface = ExifInterface(stream)
                                val dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
                                stream.close()
                                // EXIF DateTime uses colons in the date part. A missing tag gives
                                // null: that image is skipped, so the rest still load.
                                if (dateTime == null) continue
                                // As with videos, a string that does not parse throws, which ends
                                // the image scan at this file.
                                val parsedDate = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).parse(dateTime)
                                val fileDate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(parsedDate)
                                val model = MediaModel(localUri = contentUri, fileName = name, fileDate = fileDate)
                                mediaList.add(model)
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("MediaScanTask", e.toString())
                }
            }
        }else{
            // Before Q the filter uses DATA, the absolute file path. The same %CatchCam/% pattern
            // matches the folder segment anywhere in it.
            if (type == MediaModel.TYPE_VIDEO) {
                // Need the READ_EXTERNAL_STORAGE permission if accessing video files that your
                // app didn't create.
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATA,
                )
                val selectionArgs = arrayOf(
                    "%CatchCam/%"
                )
                try {
                    App.context.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Video.Media.DATA + " LIKE ?",
                        selectionArgs,
                        MediaStore.Video.Media.DATE_ADDED + " DESC" // Sort order.
                    )?.use { cursor ->
                        // Cache column indices.
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                        val nameColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Video.Media.DISPLAY_NAME
                        )
                        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)

                        val date = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                        val data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        while (cursor.moveToNext()) {
                            // Get values of columns for a given video.
                            val id = cursor.getLong(idColumn)
                            val name = cursor.getString(nameColumn)
                            val dateAdded = cursor.getLong(date)
                            val filePath = cursor.getString(data)
                            val contentUri: Uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            val mmr = MediaMetadataRetriever()
                            mmr.setDataSource(App.context,contentUri)
                            val dateTime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
                            mmr.release()
                            // As in the Q branch, a clip without a date tag is skipped so the rest
                            // still load.
                            if (dateTime == null) continue
                            // The parsing and formatting here are the same as in the Q branch, so
                            // local items share one fileDate format whatever the Android version.
                            val parsedDate = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).parse(dateTime)
                            val fileDate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(parsedDate)
                            val model = MediaModel(localUri = contentUri, fileName = name, fileDate = fileDate)
                            mediaList.add(model)
                            LogUtil.d(
                                "MediaViewModel", "id==" + id
                                + "::" + "name==" + name + ":::"  + "contentUri==" + contentUri + "::"
                                + "path==" + filePath + "::" + dateAdded
                            )
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("MediaScanTask", e.toString())
                }
            } else {
                // Need the READ_EXTERNAL_STORAGE permission if accessing image files that your
                // app didn't create.
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATA,
                )
                val selectionArgs = arrayOf(
                    "%CatchCam/%"
                )
                try {
                    // If the cursor is null, no images are added for this version.
                    App.context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Images.Media.DATA + " LIKE ?",
                        selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " DESC" // Sort order.
                    )?.use { cursor ->
                        // Cache column indices.
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                        val nameColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DISPLAY_NAME
                        )
                        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)

                        val date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                        val data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        while (cursor.moveToNext()) {
                            // Get values of columns for a given image.
                            val id = cursor.getLong(idColumn)
                            val name = cursor.getString(nameColumn)
                            val dateAdded = cursor.getLong(date)
                            val filePath = cursor.getString(data)
                            val contentUri: Uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            val stream = App.context.contentResolver.openInputStream(contentUri)
                            if (stream != null) {
                                val exifInterface = ExifInterface(stream)
                                val dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
                                stream.close()
                                // A missing EXIF DateTime skips the image, as in the Q branch.
                                if (dateTime == null) continue
                                val parsedDate = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).parse(dateTime)
                                val fileDate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(parsedDate)
                                val model = MediaModel(localUri = contentUri, fileName = name, fileDate = fileDate)
                                mediaList.add(model)

                                Log.d("MediaScanTask", "id==" + id
                                    + "::" + "name==" + name + ":::"  + "contentUri==" + contentUri + "::"
                                    + "path==" + dateAdded)
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("MediaScanTask", e.toString())
                }
            }
        }
    }

    /**
     * Sends one delete command per item to the camera, one after another. If a command throws, the
     * remaining items are not sent and the failure block runs. Files the camera already received a
     * command for are not restored.
     */
    fun deleteMedia(mediaList:List<MediaModel>) {
        launch({
            loadState.value = LoadState.Loading()
            val camera = NetworkService.apiService
            mediaList.forEach {
                // The camera address LY_IP in the URL is replaced by the A:\ prefix, and then
                // every forward slash becomes a backslash. The item's path is therefore sent in a
                // drive-style, backslash-separated form.
                val url = it.url.replace(LYCmd.LY_IP,"A:\\").replace("/","\\")
                camera.sendCmdWithStr( LYCmd.DELETE_MEDIA, url)
            }
            // Code 100 lets observers tell a finished delete apart from a finished load, which
            // uses Success() with its default code.
            loadState.value = LoadState.Success(code = 100)
        }, {
            loadState.value = LoadState.Error("删除文件失败")
        })
    }

    /**
     * Deletes the MediaStore row for each item that has a localUri and skips items without one.
     * The list fields are not changed here, so a deleted item stays in mediaList until a load runs
     * again.
     */
    fun deleteLocalMedia(mediaList:List<MediaModel>) {
        launch({
            loadState.value = LoadState.Loading()
            mediaList.forEach {
                it.localUri?.let {
                    // On Android Q and later, deleting media the app did not create can throw a
                    // security exception. That ends the loop and runs the failure block.
                    App.context.contentResolver.delete(it,null,null)
                }
            }
            loadState.value = LoadState.Success(code = 100)
        }, {
            loadState.value = LoadState.Error("删除文件失败")
        })
    }

    /**
     * Builds the sectioned list from device media, with videos scanned before images. Each scan
     * swallows its own exceptions, so a failed scan yields fewer items rather than an Error state.
     */
    fun loadLocalMedia(){
        launch({
            loadState.value = LoadState.Loading()
            val mediaList = ArrayList<MediaModel>()
            getLocalMedia(mediaList, MediaModel.TYPE_VIDEO)
            getLocalMedia(mediaList, MediaModel.TYPE_IMAGE)
            //排序
            mediaList.sort()
            val list = ArrayList<MediaModel>()
            var lastSection = ""
            val map = mutableMapOf<String, MutableList<MediaModel>>()
            val indexMap = mutableMapOf<String, Int>()

            // The grouping matches getMediaList except that no FileUtils lookup is made, because
            // local items already carry the localUri set during the scan.
            for (i in mediaList.indices) {
                var date = mediaList[i].dateString
                if (!lastSection.equals(date)) {
                    map[date] = ArrayList()
                    list.add(
                        MediaModel(
                            fileDate = mediaList[i].fileDate,
                            dateStr = date,
                            isHeader = true
                        )
                    )
                    indexMap[date] = list.size - 1
                    lastSection = date
                }
                // The entry for lastSection always exists here, because it was created together
                // with the header for that date.
                map[lastSection]!!.add(mediaList[i])
                list.add(mediaList[i])
            }

            // All three fields are replaced together, so sectionIndexMap positions match this new
            // list.
            this@MediaViewModel.mediaList.value = list
            sectionMap.value = map
            sectionIndexMap.value = indexMap
            LogUtil.d("MediaViewModel", "MAP::" + sectionMap.toString())
            // Success follows the list updates, as in getMediaList.
            loadState.value = LoadState.Success()
        }, {
            loadState.value = LoadState.Error("error")
        })
    }
}
