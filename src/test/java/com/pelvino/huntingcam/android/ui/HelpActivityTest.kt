/*
 * Opens HelpActivity from MainActivity's help button and steps through its three ViewPager2 pages
 * with the next-step button. On each page it checks the counter text, the tip string, the button
 * label, and that the page's image ends up a GifDrawable. A click on the last page's button
 * finishes the activity.
 */
package com.pelvino.huntingcam.android.ui

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The help pages, opened by the main screen's help button. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Test
    fun threePagesThenGotItCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.actionToHelp).performClick()
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // ViewPager2's first child is its internal RecyclerView, which gives each page's view by
        // position.
        val pages = help.findViewById<ViewPager2>(R.id.viewpager).getChildAt(0) as RecyclerView
        val next = help.findViewById<TextView>(R.id.actionNextStep)
        val tips = listOf(R.string.click_the_up_button_to_turn_on_the_camera_wifi,
            R.string.open_the_settings_on_the_phone_and_connect_the_camera_to_wifi,
            R.string.click_the_connect_camera_on_the_homepage_of_app)
        for (page in 0..2) {
            // Page 0 is shown first, so only later pages need a click.
            if (page > 0) next.performClick()
            // Half a second of looper time lets the page change and posted updates finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The counter is 1-based: page 0 reads 1/3.
            assertEquals("${page + 1}/3", help.findViewById<TextView>(R.id.stepTextView).text.toString())
            assertEquals(help.getString(tips[page]), help.findViewById<TextView>(R.id.helpTipsView).text.toString())
            assertEquals(help.getString(if (page == 2) R.string.got_it else R.string.next_step), next.text.toString())
            val image = pages.layoutManager!!.findViewByPosition(page) as ImageView
            // Glide loads the GIF asynchronously, so the test waits for it.
            CameraRule.waitFor { image.drawable is GifDrawable }
            assertFalse(help.isFinishing)
        }
        next.performClick()
        assertTrue(help.isFinishing)
    }
}
