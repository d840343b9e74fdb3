package com.pelvino.huntingcam.android.bean

object LYCmd {
    /**
     * Camera host: the system property "camera.host", 192.168.1.254 when it is unset.
     */
    val LY_HOST: String get() = System.getProperty("camera.host", "192.168.1.254")
    /**
     * Camera base address. It ends with a slash.
     */
    val LY_IP: String get() = "http://$LY_HOST/"
    //mode
    const val MODE_PHOTO = 0
    const val MODE_MOVIE = 1
    const val MODE_PLAYBACK = 2

    /**
     * Cmd compares these as strings, e.g. FORMAT.toString() is "3010". The same text keys the
     * preferences map.
     */
    const val CAPTURE = 1001        //拍摄
    const val RECORD = 2001         //录像
    const val MODE_CHANGE = 3001    //模式改变
    const val FORMAT = 3010         //格式化
    const val SET_WIFI_PWD = 3004  //修改wifi密码
    const val SET_WIFI_SSID = 3003  //修改wifi名
    const val SET_DATE = 3005       //设置日期
    const val SET_TIME = 3006       //设置时间
    const val RECORD_TIME = 2016    // 用于获取录制视频时的时长
    const val CHANGE_NAME = 9010    //修改用户昵称
    const val GET_VERSION = 3012    // 获取版本
    const val DEFAULT_SETTING = 3011// 恢复出厂设置
    const val SAVE_WIFI_SETTING = 3021 //保存wifi设置
    const val ALL_SETTING_VALUE = 3014 //获取所有设置值
    const val GET_MODE = 3016               //获取当前模式
    const val DELETE_MEDIA = 4003           // 删除文件

}
