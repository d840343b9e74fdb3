/*
 * Converts between dp and px using the system display density, rounding by adding 0.5 before
 * truncating. At density 2.0, 15 dp gives 30 px and 15 px gives 8 dp (7.5 + 0.5).
 */
package com.pelvino.huntingcam.android.utils

import android.content.res.Resources

object SizeUtils {

     fun px2dp( pxValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

     fun dp2px( dpValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }



    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }
}
