/*
 * Collects a Wi-Fi SSID and password. Once both are non-empty, it passes them with the Cmd and
 * index 0 to onCmdConfirmListener and closes. Cancel closes without reporting anything.
 */
package com.pelvino.huntingcam.android.views

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd

class WifiSettingDialog(context: Context, private val cmd: Cmd) : BaseSettingDialog(context, cmd),
    View.OnClickListener {

    // Wi-Fi 名称
    private lateinit var ssidEditText: AppCompatEditText

    // Wi-Fi 密码
    private lateinit var pwdEditText: AppCompatEditText

    override fun getLayoutId(): Int = R.layout.dialog_wifi_setting_layout

    override fun initView() {
        super.initView()
        ssidEditText = findViewById(R.id.ssidEditText)
        pwdEditText = findViewById(R.id.pwdEditText)
        findViewById<AppCompatButton>(R.id.actionCancel).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.actionConfirm).setOnClickListener(this)
    }

    /**
     * Clicks from views other than the two buttons fall through the when and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionCancel -> {
                dismiss()
            }
            R.id.actionConfirm -> {
                var ssid = ssidEditText.text.toString()
                var pwd = pwdEditText.text.toString()
                // Empty input shows a toast and returns early, leaving the dialog open for
                // correction. isEmpty lets whitespace-only text through.
                if (ssid.isEmpty()) {
                    Toast.makeText(context, "请输入Wi-Fi名称", Toast.LENGTH_SHORT).show()
                    return
                }
                if (pwd.isEmpty()) {
                    Toast.makeText(context, "请输入Wi-Fi密码", Toast.LENGTH_SHORT).show()
                    return
                }
                // The text is read again from the fields rather than from ssid and pwd. This gives
                // the same values, since nothing changes the fields in between.
                onCmdConfirmListener?.onCmdConfirm(
                        cmd,
                        0,
                        ssidEditText.text.toString(),
                        pwdEditText.text.toString()
                )
                dismiss()
            }
        }
    }
}
