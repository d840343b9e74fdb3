/*
 * Drives a networked camera and reports each step through LiveData. Most public methods run inside
 * launch, set loadState to Loading, send one or more commands through NetworkService.apiService,
 * and finish with Success or Error. Success carries a code so observers can tell which operation
 * finished. Camera state shared with the rest of the app lives in the SJCamera.instance singleton.
 * connect fills its model, version, drive, mode and preferences, and later methods read and update
 * those fields, so connect is expected to run first.
 */
package com.pelvino.huntingcam.android.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import com.pelvino.huntingcam.android.App
import com.pelvino.huntingcam.android.bean.Drive
import com.pelvino.huntingcam.android.bean.LYCmd
import com.pelvino.huntingcam.android.bean.LYResponse
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.SJCamera
import com.pelvino.huntingcam.android.extension.launch
import com.pelvino.huntingcam.android.network.NetworkService
import com.pelvino.huntingcam.android.utils.LogUtil
import com.pelvino.huntingcam.android.utils.StringUtil
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraViewModel : ViewModel() {

    /**
     * One state stream shared by every operation; a Success code is either the command constant
     * that was sent or a fixed number from 100 to 106, depending on the method.
     */
    val loadState: MutableLiveData<LoadState> = MutableLiveData()
    /**
     * Written only by getRecordTime, and only when the reply's value is positive.
     */
    val recordTime: MutableLiveData<Int> = MutableLiveData()

    /**
     * Handshake: reads the version reply, loads the matching parameter file from assets, syncs the
     * mode and all settings, then sends the phone's date and time to the camera.
     */
    fun connect() {
        launch({
            loadState.value = LoadState.Loading()
            val response = NetworkService.apiService.sendCmd(LYCmd.GET_VERSION)
            if (!response.isSuccess) {
                loadState.value = LoadState.Error("连接失败")
                return@launch
            }
            // The code reads the reply strings by index: model parts at 0 and 1, the version at 2
            // and the SSID at 3.
            val values = response.strings
            values?.run {
                if (values.size < 2) return@run
                // Example: strings "A", "B", "V1.2" give model "A-B" and version "1.2", so the
                // asset looked up first is "cparams/A-B$1.2.json".
                val camModel = String.format("%s-%s", values[0], values[1])
                SJCamera.instance.model = camModel
                // Lowercasing first means both "V" and "v" are removed; replace strips every "v"
                // in the string, not only a leading one.
                var camVersion = values[2].lowercase()
                if (camVersion.contains("v")) {
                    camVersion = camVersion.replace("v", "")
                }
                SJCamera.instance.version = camVersion
                val ssid = values[3]
                var cparamInfo: String? = null
                try {
                    // The dollar sign is escaped so Kotlin does not read it as a template. A
                    // missing asset throws IOException, which leaves cparamInfo null so the
                    // fallback search runs.
                    val stream = App.context.assets.open(String.format("cparams/%s\$%s.json", camModel, camVersion))
                    cparamInfo = StringUtil.inputStreamToString(stream)
                } catch (e: IOException) {
                }

                // No exact model/version match: fall back to the first file for this model
                if (cparamInfo == null) {
                    val files = App.context.assets.list("cparams")
                    if (files == null) {
                        loadState.value = LoadState.Error("NOT PELVINO DEVICE")
                        return@launch
                    }
                    for (name in files) {
                        // The prefix ends at the dollar sign, so model "A-B" matches any version
                        // of A-B but not "A-BC". The first match in list order is used.
                        if (name.startsWith("$camModel\$")) {
                            val stream =
                                App.context.assets.open(String.format("cparams/%s", name))
                            cparamInfo = StringUtil.inputStreamToString(stream)
                            break
                        }
                    }

                }
                // Neither an exact nor a same-model file was found.
                if (cparamInfo == null) {
                    loadState.value = LoadState.Error("NOT PELVINO DEVICE")
                    return@launch
                }
                val klaxon = Klaxon()
                // Klaxon parses the text into a JsonObject and then maps it onto Drive. The result
                // may be null and is stored as it is.
                val jsonObject = klaxon.parser(Drive::class).parse(StringReader(cparamInfo)) as JsonObject
                val drive = klaxon.fromJsonObject(jsonObject, Drive::class.java, Drive::class) as Drive?
                SJCamera.instance.drive = drive
                // A camera found in playback is switched to movie mode without checking that
                // reply, so SJCamera.mode never holds MODE_PLAYBACK after connect.
                val statusResponse = NetworkService.apiService.sendCmd(LYCmd.GET_MODE)
                val mode = statusResponse.status
                if (mode != LYCmd.MODE_PLAYBACK) {
                    SJCamera.instance.mode = mode
                } else {
                    NetworkService.apiService.sendCmdWithPar(LYCmd.MODE_CHANGE, LYCmd.MODE_MOVIE)
                    SJCamera.instance.mode = LYCmd.MODE_MOVIE
                }

                val paramsResponse = NetworkService.apiService.sendCmd(LYCmd.ALL_SETTING_VALUE)
                // Replaces the whole preferences map. Key 9010 is then filled with the SSID from
                // the version reply; changeName writes the same key.
                SJCamera.instance.preferences = StringUtil.parseParamsValue(paramsResponse.string)
                SJCamera.instance.preferences?.put("9010", ssid)
                LogUtil.d(TAG, "相机设置::" + SJCamera.instance.preferences)
                // Date and time are formatted separately in the default locale and sent as two
                // commands whose replies are not checked.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = dateFormat.format(Date())
                NetworkService.apiService.sendCmdWithStr(LYCmd.SET_DATE, date)
                val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val time = timeFormat.format(Date())
                NetworkService.apiService.sendCmdWithStr(LYCmd.SET_TIME, time)
            }
            // Also reached when strings is null or has fewer than two entries, because the run
            // block is skipped or left early in those cases.
            loadState.value = LoadState.Success()
        }, {
            loadState.value = LoadState.Error("连接失败")
        })
    }

    /**
     * SJCamera.mode changes only after the camera accepts the new mode.
     */
    fun changeMode(mode: Int) {
        //设置模式
        launch({
            loadState.value = LoadState.Loading()
            val response = NetworkService.apiService.sendCmdWithPar(LYCmd.MODE_CHANGE, mode)
            if (response.isSuccess) {
                SJCamera.instance.mode = mode
                loadState.value = LoadState.Success(code = LYCmd.MODE_CHANGE)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * The positive check uses response.value, while recordTime receives response.status.
     */
    fun getRecordTime() {
        //查询已录制时间
        launch({
            loadState.value = LoadState.Loading()
            val response = NetworkService.apiService.sendCmd(LYCmd.RECORD_TIME)
            if (response.isSuccess) {
                loadState.value = LoadState.Success(code = LYCmd.RECORD_TIME)
                if (response.value > 0) {
                    recordTime.value = response.status
                }
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * Any mode other than photo is treated as video: true sends RECORD with 1 and false sends it
     * with 0. In photo mode, state is ignored and CAPTURE is sent with 0. The Success code is the
     * command that was sent, so observers can tell recording from capture.
     */
    fun shutter(state: Boolean) {
        launch({
            loadState.value = LoadState.Loading()
            val response: LYResponse
            val cmd: Int
            //点击快门
            if (SJCamera.instance.mode != LYCmd.MODE_PHOTO) {
                cmd = LYCmd.RECORD
                response = NetworkService.apiService.sendCmdWithPar(cmd, if (state) 1 else 0)
            } else {
                cmd = LYCmd.CAPTURE
                response = NetworkService.apiService.sendCmdWithPar(cmd, 0)
            }
            if (response.isSuccess) {
                loadState.value = LoadState.Success(code = cmd)
            } else {
                loadState.value = LoadState.Error("-23")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * Entering playback sends MODE_PLAYBACK. Leaving sends the mode saved in SJCamera, which this
     * method never overwrites, so the camera returns to its earlier mode. Codes 100 and 101 mark
     * entering and leaving.
     */
    fun playBack(state: Boolean) {
        //回放文件
        launch({
            launch({
                loadState.value = LoadState.Loading()
                val mode = if (state) LYCmd.MODE_PLAYBACK else SJCamera.instance.mode
                val response = NetworkService.apiService.sendCmdWithPar(LYCmd.MODE_CHANGE, mode)
                if (response.isSuccess) {
                    loadState.value = LoadState.Success(code = if (state) 100 else 101)
                } else {
                    loadState.value = LoadState.Error("error")
                }
            }, {
                loadState.value = LoadState.Error("error")
            })
        }, {})
    }

    /**
     * The cmd string is both the numeric command id sent to the camera and the key in preferences.
     * Preferences must already hold key 9002, or the !! on it throws.
     */
    fun setting(cmd: String, index: Int) {
        launch({
            val response = NetworkService.apiService.sendCmdWithPar(cmd.toInt(), index)
            if (response.isSuccess) {
                SJCamera.instance.preferences!!.put(cmd, index.toString())
                val delay = SJCamera.instance.preferences!!.get("9002")!!
                // Modes 1 and 2 of setting 9001 need a delay of at least 10
                if (cmd == "9001") {
                    // Example: cmd "9001", index 2 and a stored 9002 of "5" set the local 9002 to
                    // "10". Only the map changes; no command is sent for 9002.
                    if ((index == 1 || index == 2) && delay.toInt() < 10) {
                        SJCamera.instance.preferences!!.put("9002", "10")
                    }
                }
                loadState.value = LoadState.Success(code = 102)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * String variant: the value is sent and stored exactly as given, with no dependent-setting
     * rule.
     */
    fun setting(cmd: String, par: String) {
        launch({
            val response = NetworkService.apiService.sendCmdWithPar(cmd.toInt(), par)
            if (response.isSuccess) {
                SJCamera.instance.preferences!!.put(cmd, par)
                loadState.value = LoadState.Success(code = 102)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * Sends FORMAT with 1; success is reported as code 103.
     */
    fun format() {
        launch({
            loadState.value = LoadState.Loading()
            val response = NetworkService.apiService.sendCmdWithPar(LYCmd.FORMAT, 1)
            if (response.isSuccess) {
                loadState.value = LoadState.Success(code = 103)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * On success, the new name goes into key 9010, the key connect fills from the version reply.
     */
    fun changeName(name: String) {
        launch({
            loadState.value = LoadState.Loading()
            val response = NetworkService.apiService.sendCmdWithStr(LYCmd.CHANGE_NAME, name)
            if (response.isSuccess) {
                SJCamera.instance.preferences!!.put("9010", name)
                loadState.value = LoadState.Success(code = 104)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * The SSID and password replies are not checked. Only the save command's reply decides between
     * Success 106 and Error.
     */
    fun setCameraWifi(ssid: String, pwd: String) {
        launch({
            loadState.value = LoadState.Loading()
            NetworkService.apiService.sendCmdWithStr(LYCmd.SET_WIFI_SSID, ssid)
            NetworkService.apiService.sendCmdWithStr(LYCmd.SET_WIFI_PWD, pwd)
            val response = NetworkService.apiService.sendCmd(LYCmd.SAVE_WIFI_SETTING)
            if (response.isSuccess) {
                loadState.value = LoadState.Success(code = 106)
            } else {
                loadState.value = LoadState.Error("error")
            }
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * After the reset, settings are read back from the camera instead of being edited locally, so
     * preferences match the device. Key 9010 is refilled from index 3 of a fresh version reply,
     * and ssid!! throws when that reply has no strings.
     */
    fun defaultSetting() {
        launch({
            loadState.value = LoadState.Loading()
            val setResponse = NetworkService.apiService.sendCmdWithPar(LYCmd.DEFAULT_SETTING, 1)
            if (!setResponse.isSuccess) {
                loadState.value = LoadState.Error("error")
                return@launch
            }
            val response = NetworkService.apiService.sendCmd(LYCmd.GET_VERSION)
            val ssid: String? = response.strings?.get(3)
            val paramsResponse = NetworkService.apiService.sendCmd(LYCmd.ALL_SETTING_VALUE)
            SJCamera.instance.preferences = StringUtil.parseParamsValue(paramsResponse.string)
            SJCamera.instance.preferences?.put("9010", ssid!!)
            loadState.value = LoadState.Success(code = 105)
        }, {
            loadState.value = LoadState.Error("error")
        })
    }

    /**
     * Sends command 9018 with "0" and ignores the reply. No loading state is set and no error
     * block is given.
     */
    fun quit() {
        launch({
            NetworkService.apiService.sendCmdWithPar(9018, "0")
        })
    }

    companion object {
        /**
         * Log tag used by connect when it prints the loaded settings.
         */
        const val TAG = "CameraViewModel"
    }
}
