/*
 * Shows a swipeable help guide: a ViewPager2 backed by CardViewAdapter, with a tip text, a step
 * counter and one button that follow the selected page. The page-change callback is the one place
 * that rewrites the button label, the tip and the counter, so both swiping and the button's own
 * page change go through it. On the last page the button closes the screen instead of moving on.
 */
package com.pelvino.huntingcam.android.ui

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.ui.adapters.CardViewAdapter
import com.pelvino.huntingcam.android.ui.base.BaseActivity
import com.pelvino.huntingcam.android.databinding.ActivityHelpBinding

class HelpActivity : BaseActivity<ActivityHelpBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
        binding.apply {
            toolbarLayout.titleView.text = getString(R.string.help)
            toolbarLayout.toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
            viewpager.adapter = CardViewAdapter()
            viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val adapter = viewpager.adapter
                    // The last index is itemCount - 1; with 3 items, for example, only position 2
                    // shows got_it, and positions 0 and 1 show next_step.
                    if ((adapter != null && position == adapter.itemCount - 1)) {
                        actionNextStep.text = getString(R.string.got_it)
                    } else {
                        actionNextStep.text = getString(R.string.next_step)
                    }
                    // Only positions 0 to 2 have a tip; any later page keeps the text the previous
                    // page set.
                    when (position) {
                        0 -> {
                            helpTipsView.text = getString(R.string.click_the_up_button_to_turn_on_the_camera_wifi)
                        }
                        1 -> {
                            helpTipsView.text = getString(R.string.open_the_settings_on_the_phone_and_connect_the_camera_to_wifi)
                        }
                        2 -> {
                            helpTipsView.text = getString(R.string.click_the_connect_camera_on_the_homepage_of_app)
                        }
                    }
                    // The counter is one-based: with 3 items, position 0 reads "1/3" and position
                    // 2 reads "3/3".
                    stepTextView.text = String.format("%d/%d", position + 1, adapter?.itemCount)
                }
            })
            actionNextStep.setOnClickListener {
                val adapter = viewpager.adapter
                // This uses the same last-page test as onPageSelected, so the button closes the
                // screen exactly when its label reads got_it. Otherwise it smooth-scrolls one
                // page, which fires onPageSelected to refresh the texts.
                if ((adapter != null && viewpager.currentItem == adapter.itemCount - 1)) {
                    onBackPressed()
                } else {
                    viewpager.setCurrentItem(viewpager.currentItem + 1, true)
                }
            }
        }
    }
}
