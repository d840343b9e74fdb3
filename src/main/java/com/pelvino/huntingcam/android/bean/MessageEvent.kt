/*
 * Empty marker class with no members, so its instances carry no data.
 */
package com.pelvino.huntingcam.android.bean

class MessageEvent
