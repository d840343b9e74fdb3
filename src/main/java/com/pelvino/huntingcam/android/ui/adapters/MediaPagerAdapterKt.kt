@file:JvmName("MediaPagerAdapterKt")

package com.pelvino.huntingcam.android.ui.adapters

/**
 * Page positions used as keys in MediaPagerAdapter; they must stay contiguous from 0.
 */
const val VIDEO_PAGE_INDEX = 0
const val PHOTO_PAGE_INDEX = 1
