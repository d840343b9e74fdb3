package com.pelvino.huntingcam.android.utils

import android.content.Context
import android.net.wifi.WifiManager

object SystemUtils {

    /**
     * Wi-Fi 是否已开启
     */
    fun isWifiOpened(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * The Wi-Fi DHCP gateway as dotted text. The int holds the address little-endian, so its
     * lowest byte is the first part, e.g. 0xFE01A8C0 gives "192.168.1.254".
     */
    fun getWifiRemoteIp(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val gateway = wifiManager.dhcpInfo.gateway
        return String.format(
            "%d.%d.%d.%d",
            gateway and 0xFF, gateway shr 8 and 0xFF, gateway shr 16 and 0xFF, gateway shr 24 and 0xFF
        )
    }
}
