/*
 * Scans for a BLE device and writes a fixed command to it. openWifi starts a scan, and the scan
 * callback stops at the first result whose device name starts with "HTC" and connects to it over
 * GATT. Once connected, services are discovered, the bytes of "GPIO3" are written to
 * characteristic FFE9 of service FFE0, and the link is disconnected and closed. Listeners
 * registered with addEventCallBack hear onEnableSuccess after a write starts, or onScanTimeOut
 * when a result arrives more than 20 s after the scan began. Steps are posted to the main-thread
 * handler, several after 200 ms, so listener calls always run on the main thread.
 */
package com.pelvino.huntingcam.android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import com.pelvino.huntingcam.android.extension.SingletonHolder
import com.pelvino.huntingcam.android.utils.LogUtil
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Built through the companion SingletonHolder from a ComponentActivity. Only its application
 * context is kept, for connectGatt, so the activity can go.
 */
class BleHelper private constructor(activity: ComponentActivity) {

    private val context: Context = activity.applicationContext

    private val bluetoothAdapter: BluetoothAdapter =
        (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set by openWifi and read by the scan callback to measure elapsed scan time; it is 0 until
     * the first scan.
     */
    private var startScanTimeMillis = 0L

    /**
     * Copy-on-write, so listeners can be added or removed while a posted loop is iterating; adding
     * the same instance twice keeps one entry.
     */
    private val eventCallBacks = CopyOnWriteArraySet<EventCallBack>()

    companion object :
        SingletonHolder<BleHelper, ComponentActivity>(::BleHelper) {

        // Milliseconds, compared against differences of System.currentTimeMillis.
        private const val SCAN_TIME_OUT = 20000

        private val SERVICE_FFE0_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        private val WNR_FFE9_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb")
    }

    fun bleIsEnabled(): Boolean = bluetoothAdapter.isEnabled

    fun openWifi() {
        startScanTimeMillis = System.currentTimeMillis()
        // The clock starts before this 200 ms delay, so the 20 s window includes it.
        handler.postDelayed({ bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback) }, 200)
    }

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            // The timeout is checked only here, when a result arrives; the first result after 20 s
            // stops the scan and notifies the listeners.
            if (System.currentTimeMillis() - startScanTimeMillis > SCAN_TIME_OUT) {
                bluetoothAdapter.bluetoothLeScanner.stopScan(this)
                handler.post {
                    for (eventCallBack in eventCallBacks) {
                        eventCallBack.onScanTimeOut()
                    }
                }
            } else {
                // A null result, device or name fails this check, and the scan goes on.
                if (result?.device?.name?.startsWith("HTC") == true) {
                    bluetoothAdapter.bluetoothLeScanner.stopScan(this)
                    handler.postDelayed({
                        // autoConnect is false; gattCallback handles every later step of the
                        // connection.
                        result.device.connectGatt(
                            context,
                            false,
                            gattCallback
                        )
                    }, 200)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            LogUtil.d("BleHelper", "onScanFailed->errorCode=$errorCode")
        }
    }

    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    handler.postDelayed({ gatt?.discoverServices() }, 200)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val service = gatt?.getService(SERVICE_FFE0_UUID)
                // The UUID is compared as text, so a null service gives "null" and this branch is
                // skipped.
                if (service?.uuid.toString()
                        .equals("$SERVICE_FFE0_UUID", ignoreCase = true)
                ) {
                    val characteristic = service?.getCharacteristic(WNR_FFE9_UUID)
                    characteristic?.value = "GPIO3".toByteArray()
                    // Blocks the callback's thread for 200 ms before the write.
                    SystemClock.sleep(200)
                    // The Boolean says only whether the write was started; false or a null gatt
                    // skips the disconnect and the success notice.
                    gatt?.writeCharacteristic(characteristic)?.let {
                        if (it) {
                            gatt.disconnect()

                            handler.post {
                                for (eventCallBack in eventCallBacks) {
                                    eventCallBack.onEnableSuccess()
                                }
                            }
                        }
                    }
                }
            }
            // Closed once the attempt is over, whether or not the write started.
            gatt?.close()
        }
    }

    fun addEventCallBack(eventCallBack: EventCallBack) {
        eventCallBacks.add(eventCallBack)
    }

    fun removeEventCallBack(eventCallBack: EventCallBack) {
        eventCallBacks.remove(eventCallBack)
    }

    /**
     * Both hooks default to empty bodies, so a listener overrides only the ones it needs.
     */
    abstract class EventCallBack {
        open fun onEnableSuccess() {

        }

        open fun onScanTimeOut() {

        }
    }
}
