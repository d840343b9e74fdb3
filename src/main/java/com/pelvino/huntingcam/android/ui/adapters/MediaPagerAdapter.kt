/*
 * Supplies a ViewPager2 with two pages and builds a fresh fragment from a creator lambda keyed by
 * page index whenever the pager asks for one.
 */
package com.pelvino.huntingcam.android.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelvino.huntingcam.android.ui.LocalMediaFragment
import com.pelvino.huntingcam.android.ui.MediaListFragment

const val VIDEO_PAGE_INDEX = 0
const val PHOTO_PAGE_INDEX = 1

class MediaPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Index 0 gets MediaListFragment and index 1 gets LocalMediaFragment; the map's size is the
     * page count.
     */
    private val tabFragmentsCreators: Map<Int, () -> Fragment> = mapOf(
        VIDEO_PAGE_INDEX to { MediaListFragment() },
        PHOTO_PAGE_INDEX to { LocalMediaFragment() }
    )

    override fun getItemCount() = tabFragmentsCreators.size

    override fun createFragment(position: Int): Fragment {
        // A position without a creator throws IndexOutOfBoundsException.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }
}
