package com.pelvino.huntingcam.android

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import com.pelvino.huntingcam.android.bean.LYCmd
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CameraStandIn
import java.net.InetAddress

/**
 * Plays the host's part for a test: the camera stand-in from stubs/ on the camera host that the
 * setting "camera.host" names (a loopback address), and the phone's Wi-Fi joined to it.
 */
class CameraRule : ExternalResource() {
    private val folder = TemporaryFolder()
    lateinit var camera: CameraStandIn

    override fun before() {
        folder.create()
        camera = CameraStandIn(LYCmd.LY_HOST, folder.root)
        camera.start()
        joinWifi(LYCmd.LY_HOST)
    }

    override fun after() {
        camera.stop()
        folder.delete()
    }

    companion object {
        /** Runs the main looper until done() holds, as the app's answers arrive from other threads. */
        fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }

        /** Wi-Fi on, with its DHCP gateway at host (the int holds the address little-endian). */
        fun joinWifi(host: String) {
            val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifi.isWifiEnabled = true
            val bytes = InetAddress.getByName(host).address
            shadowOf(wifi).setDhcpInfo(DhcpInfo().apply {
                gateway = bytes.foldIndexed(0) { i, acc, b -> acc or ((b.toInt() and 0xFF) shl (8 * i)) }
            })
        }
    }
}
