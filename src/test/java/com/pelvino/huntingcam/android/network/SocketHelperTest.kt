package com.pelvino.huntingcam.android.network

import android.os.Looper
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.bean.LYCmd
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocketHelperTest {
    @get:Rule val rule = CameraRule()

    @Test
    fun releaseEndsTheStatusSocketWithoutReportingADisconnect() {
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
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("disconnect" in events)
    }
}
