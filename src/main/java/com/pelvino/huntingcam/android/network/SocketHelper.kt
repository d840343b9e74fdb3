/*
 * Manages one TCP client connection to a fixed host and port. startSocket connects on a new
 * thread; then a reader thread posts each received chunk to the listener on the main looper, while
 * a writer thread drains a queue of strings to the socket. sendData queues text and starts a
 * connection if none exists. All these threads share the connection state field, which gates their
 * loops: release resets it so the loops end, and close makes it final so no later connect or send
 * happens.
 */
package com.pelvino.huntingcam.android.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.pelvino.huntingcam.android.utils.LogUtil

import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.LinkedBlockingDeque

class SocketHelper(private val ip: String, private val port: Int, private val timeout: Int) {

    companion object {
        private const val STATE_NULL = 0
        private const val STATE_CONNECTING = 1
        private const val STATE_SUCC = 2
        private const val STATE_CLOSE = 3
        private const val TAG = "SocketHelper"
    }

    private var mSocket: Socket? = null
    private var mInStream: InputStreamReader? = null
    private var mOutStream: OutputStreamWriter? = null
    private var mConnState: Int = STATE_NULL  // 0 = 未连接，1 = 连接中，2 = 连接成功，3 = 已关闭
    /**
     * Unbounded queue that release does not clear, so items queued before or between connections
     * survive into the next one.
     */
    private var mSendQueue = LinkedBlockingDeque<String?>()
    private var mSocketListener: SocketListener? = null
    private val mHandler: Handler
    /**
     * When true, no sender thread is started, so queued items stay unsent.
     */
    private var mJustRec: Boolean = false

    init {
        // Adds nothing to the default handler; it is used only to post read callbacks onto the
        // main thread.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
            }
        }
    }

    @JvmOverloads
    fun startSocket(justRec: Boolean = false) {
        this.mJustRec = justRec
        // Socket.connect blocks, and Android rejects network calls on the main thread, so
        // connecting runs on its own thread.
        Thread(this::connection).start()
    }

    // Synchronized, so two callers can't both pass the state check and connect twice.
    @Synchronized
    private fun connection() {
        if (mConnState == STATE_CLOSE) {
            return
        } else if (mConnState == STATE_CONNECTING) {
            Log.d(TAG, "正在连接中...不要急")
            return
        } else if (mConnState == STATE_SUCC) {
            Log.d(TAG, "已经连接成功了，不用再连接")
            return
        }
        // Closes anything left from an earlier attempt but keeps the listener; release also sets
        // the state to not connected before it becomes connecting.
        release(false)
        mConnState = STATE_CONNECTING

        try {
            mSocket = Socket()
            mSocket!!.tcpNoDelay = true
            // Blocks for up to timeout milliseconds; a timeout of 0 waits without limit.
            mSocket!!.connect(InetSocketAddress(ip, port), timeout)
            mInStream = InputStreamReader(mSocket!!.getInputStream())
            mOutStream = OutputStreamWriter(mSocket!!.getOutputStream())
            mConnState = STATE_SUCC

            // Both loops test for the success state, so they are started only after it is set.
            Thread(this::readWork).start()
            if (!mJustRec) Thread(this::sendWork).start()
            mSocketListener?.onConnected()
        } catch (e: IOException) {
            e.printStackTrace()
            mConnState = STATE_NULL
            release(false)
            mSocketListener?.onConnectFail()
        }
    }

    fun sendData(data: String?) {
        if (mConnState == STATE_CLOSE) {
            return
        } else if (mConnState == STATE_NULL) {
            startSocket(mJustRec)
        }
        mSendQueue.add(data)
    }

    private fun sendWork() {
        while (mConnState == STATE_SUCC) {
            var sending: String? = null
            LogUtil.d(TAG, "socket send wait....")
            try {
                // Blocks until an item arrives; if interrupted, sending stays null and the loop
                // re-checks the state.
                sending = mSendQueue.take()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // The queue accepts null from sendData; null items are skipped. A sender left from a
            // released connection puts its item back for the next connection's sender.
            if (sending != null && mConnState != STATE_SUCC) {
                mSendQueue.putFirst(sending)
            } else if (sending != null) {
                try {
                    mOutStream!!.write(sending)
                    mOutStream!!.flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun readWork() {
        // Each read returns at most 5120 chars, so one message from the peer may arrive split
        // across several callbacks, or several messages in one.
        val buffer = CharArray(5 * 1024)
        try {
            var count = 0
            while (mConnState == STATE_SUCC) {
                count = mInStream!!.read(buffer)
                // read returns -1 at end of stream, which ends the loop and leads to onDisconnect.
                if (count <= 0) break
                val data = String(buffer, 0, count)
                LogUtil.d(TAG, "receive data:$data")
                mHandler.post { mSocketListener?.onReadData(data) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs on the reader thread, both when the peer closes and when release stops the loop.
        mSocketListener?.onDisconnect()
    }

    @JvmOverloads
    fun release(removeListener: Boolean = true) {
        // Set first so the reader and sender loops stop at their next state check.
        mConnState = STATE_NULL
        if (removeListener){
           mSocketListener = null
        }

        try {
            if (mSocket != null) {
                // An unconnected socket can't be shut down, but is still closed.
                if (mSocket!!.isConnected) {
                    mSocket!!.shutdownInput()
                    mSocket!!.shutdownOutput()
                }
                mSocket!!.close()
                mSocket = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (mInStream != null) {
            try {
                mInStream!!.close()
                mInStream = null
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        if (mOutStream != null) {
            try {
                mOutStream!!.close()
                mOutStream = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun close() {
        release()
        // Set after release, because release resets the state to not connected.
        mConnState = STATE_CLOSE
        mSocketListener = null
    }

    fun addSocketListener(sl: SocketListener?) {
        mSocketListener = sl
    }

    interface SocketListener {
        fun onConnected()
        fun onReadData(data: String)
        fun onConnectFail()
        fun onDisconnect()
    }
}
