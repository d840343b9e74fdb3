/*
 * Fragment on FragmentLocalMediaBinding that overrides both BaseFragment setup hooks with empty
 * bodies, adding nothing beyond its base class.
 */
package com.pelvino.huntingcam.android.ui

import com.pelvino.huntingcam.android.databinding.FragmentLocalMediaBinding
import com.pelvino.huntingcam.android.ui.base.BaseFragment

class LocalMediaFragment : BaseFragment<FragmentLocalMediaBinding>() {
    override fun initView() {
    }

    override fun initData() {
    }


}
