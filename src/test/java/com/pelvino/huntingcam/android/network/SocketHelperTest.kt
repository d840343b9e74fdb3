/*
 * Tests SocketHelper over real TCP connections. The first test connects to the rule's camera,
 * waits for a status line, then checks that release() drops the connection without an onDisconnect
 * callback. The second connects to a local ServerSocket that accepts and drops it, then sends data
 * while nothing listens. It checks that everything sent arrives in order once a server listens on
 * the same address again.
 */
package com.pelvino.huntingcam.android.network

import android.os.Looper
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.bean.LYCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocketHelperTest {
    @get:Rule val rule = CameraRule()

    @Test
    fun releaseEndsTheStatusSocketWithoutReportingADisconnect() {
        // Listener callbacks and the test thread may touch the list at once, so it is
        // synchronized.
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())
        val socket = SocketHelper(LYCmd.LY_HOST, 3333, 1000)
        socket.addSocketListener(object : SocketHelper.SocketListener {
            override fun onConnected() { events += "connected" }
            override fun onReadData(data: String) { events += data }
            override fun onConnectFail() { events += "fail" }
            override fun onDisconnect() { events += "disconnect" }
        })
        socket.startSocket(true)
        CameraRule.waitFor { "<Cmd>9019</Cmd><Status>80</Status>" in events }
        socket.release()
        CameraRule.waitFor { rule.camera.clientCount() == 0 }
        // The pause and a main looper idle let a late disconnect callback arrive before the check.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("disconnect" in events)
    }

    @Test
    fun dataSentWhileTheCameraIsGoneGoesOutOnceItIsBack() {
        // Port 0 lets the system pick a free port, bound to the camera host's address so
        // SocketHelper can reach it.
        val first = ServerSocket(0, 5, InetAddress.getByName(LYCmd.LY_HOST))
        val connected = CountDownLatch(1)
        val failed = CountDownLatch(1)
        val socket = SocketHelper(LYCmd.LY_HOST, first.localPort, 1000)
        socket.addSocketListener(object : SocketHelper.SocketListener {
            override fun onConnected() { connected.countDown() }
            override fun onReadData(data: String) {}
            override fun onConnectFail() { failed.countDown() }
            override fun onDisconnect() {}
        })
        socket.startSocket()
        // Accepting then closing at once lets the connect succeed and then lose the peer.
        first.accept().close()
        first.close()
        connected.await(5, TimeUnit.SECONDS)
        Thread.sleep(100)
        socket.release(false)
        socket.sendData("<Cmd>1</Cmd>")
        failed.await(5, TimeUnit.SECONDS)
        ServerSocket().use { back ->
            back.reuseAddress = true
            // reuseAddress lets the new socket bind the same port the closed one used.
            back.bind(first.localSocketAddress)
            socket.sendData("<Cmd>2</Cmd>")
            back.soTimeout = 5000
            back.accept().use {
                it.soTimeout = 5000
                // Each command is 12 characters, so 24 bytes hold both, and the one sent earlier
                // must come first.
                assertEquals("<Cmd>1</Cmd><Cmd>2</Cmd>", String(it.getInputStream().readNBytes(24)))
            }
        }
        socket.close()
    }
}
