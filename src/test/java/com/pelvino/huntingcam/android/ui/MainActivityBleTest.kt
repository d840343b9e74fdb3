/*
 * Tests the Bluetooth path that MainActivity offers off the camera's Wi-Fi, with Robolectric's
 * Bluetooth shadows playing the camera. Each test resets BleHelper's singleton, turns Wi-Fi off,
 * enables the adapter and builds a MainActivity. camera() puts a named device in the scan results
 * whose GATT connection offers one writable characteristic, and useBluetooth walks the two dialogs
 * to start the flow. assertWifiOpened judges success by the bytes written, the toast, no loading
 * dialog and the Wi-Fi settings screen. The other tests vary the adapter state, location
 * permissions, device name and write result.
 */
package com.pelvino.huntingcam.android.ui

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bluetooth.BleHelper
import com.pelvino.huntingcam.android.extension.SingletonHolder
import com.pelvino.huntingcam.android.views.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** The camera's Wi-Fi turned on by Bluetooth, the camera played by Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
class MainActivityBleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
    private lateinit var activity: MainActivity

    @Before
    fun phoneOffTheCameraWifi() {
        // One BleHelper a process: each test starts as a new process would.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(BleHelper, null)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        // Bluetooth is enabled for every test; the Bluetooth-off test turns it off itself.
        shadowOf(adapter).setEnabled(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The camera's part: a device of that name in range, with service 0xFFE0 and 0xFFE9 to write. */
    private fun camera(name: String, writeResult: Int = BluetoothStatusCodes.SUCCESS) {
        shadowOf(device).setName(name)
        val service = BluetoothGattService(uuid("ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(uuid("ffe9"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        // Runs when the app connects to GATT: the service becomes discoverable, every
        // characteristic write returns writeResult, and the connection is reported.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).setWriteCharacteristicResult(writeResult)
            shadowOf(gatt).notifyConnection(device.address)
        }
        // With a null scan record, the name can come only from the device itself.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))
    }

    /**
     * Expands a 16-bit id on the Bluetooth base UUID: uuid("ffe0") gives
     * 0000ffe0-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /** Connect off the camera's Wi-Fi, "use Bluetooth" on the error dialog, then the reminder's confirm. */
    private fun useBluetooth() {
        activity.findViewById<View>(R.id.actionConnect).performClick()
        // The first confirm picks Bluetooth on ConnectErrorDialog; the second confirms
        // BleReminderDialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionConfirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionConfirm).performClick()
        idle()
    }

    /**
     * Gives one second of main looper time in five steps, so delayed steps of the flow run too.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * A LoadingDialog that is still showing means the flow is still waiting.
     */
    private fun loading() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }

    private fun answerLocation(fine: Int, coarse: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // The results follow the order fine then coarse, so the requested permissions must be in
        // the same order.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(fine, coarse))
        idle()
    }

    private fun assertWifiOpened() {
        // The latest GATT connection must have written GPIO3 last.
        assertEquals("GPIO3", String(shadowOf(shadowOf(device).bluetoothGatts.last()).latestWrittenBytes))
        assertEquals("设备Wi-Fi已打开", ShadowToast.getTextOfLatestToast())
        assertFalse(loading())
        // The flow ends on the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun bluetoothTurnsCameraWifiOn() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        camera("HTC-5G")
        useBluetooth()
        assertWifiOpened()
        // Exactly one connection was made, and it was closed after the write.
        assertTrue(shadowOf(shadowOf(device).bluetoothGatts.single()).isClosed)
    }

    @Test
    fun bluetoothOffAsksToEnableItAndOnlyOkGoesOn() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(adapter).setEnabled(false)
        useBluetooth()
        var request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // Refusing to turn Bluetooth on ends the flow with no loading dialog left.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(loading())

        useBluetooth()
        request = shadowOf(activity).nextStartedActivityForResult
        // Bluetooth is turned on and the camera placed in range before OK is delivered, so the
        // flow can go on from that result.
        shadowOf(adapter).setEnabled(true)
        camera("HTC-5G")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertWifiOpened()
    }

    @Test
    fun locationRefusedStopsAndCoarseAloneGoesOn() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        camera("HTC-5G")
        useBluetooth()
        // With both permissions refused, no connection is attempted and no loading dialog stays.
        answerLocation(PERMISSION_DENIED, PERMISSION_DENIED)
        assertFalse(loading())
        assertTrue(shadowOf(device).bluetoothGatts.isEmpty())

        useBluetooth()
        // Coarse location granted alone is enough for the flow to reach the camera.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        answerLocation(PERMISSION_DENIED, PERMISSION_GRANTED)
        assertWifiOpened()
    }

    @Test
    fun deviceOfAnotherNameIsNotConnected() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        camera("Phone-HTC")
        useBluetooth()
        // A device with another name is not connected; the scan keeps running and the loading
        // dialog stays.
        assertTrue(shadowOf(device).bluetoothGatts.isEmpty())
        assertTrue(loading())
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).activeScans.size)
    }

    @Test
    fun refusedWriteReportsNothing() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        camera("HTC-5G", BluetoothStatusCodes.ERROR_GATT_WRITE_NOT_ALLOWED)
        useBluetooth()
        // A refused write still closes the connection, but it shows no toast, keeps loading and
        // opens no settings.
        assertTrue(shadowOf(shadowOf(device).bluetoothGatts.single()).isClosed)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(loading())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
