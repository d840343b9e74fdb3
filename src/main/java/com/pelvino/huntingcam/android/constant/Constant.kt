/*
 * Holds two string keys for intent extras carrying media data.
 */
package com.pelvino.huntingcam.android.constant

object Constant {

    const val INTENT_MEDIA_MODEL = "intent_media_model"

    const val INTENT_MEDIA_LIST = "intent_media_list"

}
