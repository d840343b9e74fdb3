/*
 * Shows a four-column grid of camera media, taken either from local files or from the view model's
 * media list depending on the isLocal argument, and lets the user open, select, download or delete
 * items. A MediaViewModel shared with the host activity feeds the adapter through LiveData: the
 * media list, the section maps and a load state that drives the loading indicator and triggers
 * reloads. A host activity that implements the listener interface is told of selection counts and
 * status changes, and calls the public methods to toggle selection mode, select all, filter,
 * download or delete. loadData needs mediaViewModel, which initView assigns, so it must not run
 * before initView.
 */
package com.pelvino.huntingcam.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pelvino.huntingcam.android.R
import com.pelvino.huntingcam.android.bean.Cmd
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.MediaModel
import com.pelvino.huntingcam.android.constant.Constant
import com.pelvino.huntingcam.android.databinding.FragmentMediaListBinding
import com.pelvino.huntingcam.android.interfaces.OnCmdConfirmListener
import com.pelvino.huntingcam.android.ui.adapters.MediaItemAdapter
import com.pelvino.huntingcam.android.ui.base.BaseFragment
import com.pelvino.huntingcam.android.utils.SizeUtils
import com.pelvino.huntingcam.android.viewmodel.MediaViewModel
import com.pelvino.huntingcam.android.views.DeleteMediaDialog

/**
 * Implements OnCmdConfirmListener so that DeleteMediaDialog's confirmation comes back through
 * onCmdConfirm.
 */
class MediaListFragment : BaseFragment<FragmentMediaListBinding>(), OnCmdConfirmListener {

    /**
     * Set from the arguments in onCreate and captured by the adapter when the adapter is first
     * built, so it must be set before the adapter is first touched. It also picks the load and
     * delete calls.
     */
    private var isLocal = false
    private lateinit var mediaViewModel: MediaViewModel
    /**
     * Set only when the attaching context implements the interface. Every call goes through ?., so
     * when no listener is set the events are dropped.
     */
    private var mListener: OnMediaListFragmentInteractionListener? = null

    /**
     * Registered at construction, since result launchers must be registered before the fragment is
     * started. The list reloads only when DownloadActivity or a viewer (after a delete) returns
     * RESULT_OK.
     */
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadData()
            }
        }

    /**
     * onSelectItemCountChange forwards the adapter's count and select-all flag. onChangeStatus
     * fires only on a Success load state with code 100.
     */
    interface OnMediaListFragmentInteractionListener {
        fun onSelectItemCountChange(count: Int, isSelectAll: Boolean)
        fun onChangeStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isLocal = it.getBoolean("isLocal", false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMediaListFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    private val loadStateObserver = Observer<LoadState> { loadState ->
        when (loadState) {
            is LoadState.Loading -> {
                showLoading()
            }
            is LoadState.Success -> {
                // Only code 100 notifies the host and reloads the list. Any other Success code
                // just hides the loading indicator.
                if (loadState.code == 100) {
                    mListener?.onChangeStatus()
                    loadData()
                }
                dismissLoading()
            }
            is LoadState.Error -> {
                dismissLoading()
            }
        }
    }

    private val mediaListObserver = Observer<List<MediaModel>> {
        // toMutableList makes a new list, so originalList is not the same instance that setList
        // receives.
        adapter.originalList = it.toMutableList()
        adapter.setList(it)
    }

    private val sectionMapObserver = Observer<Map<String, List<MediaModel>>> {
        adapter.sectionMap = it
    }

    private val sectionIndexMapObserver = Observer<Map<String, Int>> {
        adapter.sectionIndexMap = it
    }

    /**
     * The same instance given to the adapter. The click handler resolves positions against it with
     * mediaData[position].
     */
    private lateinit var mediaData: MutableList<MediaModel>

    /**
     * Assigns mediaData as a side effect, so mediaData stays uninitialized until the adapter is
     * first accessed. Reading it before then throws UninitializedPropertyAccessException.
     */
    private val adapter by lazy {
        mediaData = ArrayList()
        return@lazy MediaItemAdapter(mediaData, isLocal)
    }

    override fun initView() {
        // The span count of 4 must match the column checks below, where column 3 is treated as the
        // last column.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Wider margin on the outer side of the first and last grid column; date rows
                // take a whole row, so the column is the span index, not the position
                val column = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                outRect.top = SizeUtils.dp2px(2F)
                when {
                    // Example: column 0 gets 14dp on the left and 2dp on the right, column 3 the
                    // mirror of that, and columns 1 and 2 get 2dp on each side, all with 2dp on
                    // top.
                    column == 0 -> {
                        outRect.left = SizeUtils.dp2px(14F)
                        outRect.right = SizeUtils.dp2px(2F)
                    }
                    column == 3 -> {
                        outRect.left = SizeUtils.dp2px(2F)
                        outRect.right = SizeUtils.dp2px(14F)
                    }
                    else -> {
                        outRect.left = SizeUtils.dp2px(2F)
                        outRect.right = SizeUtils.dp2px(2F)
                    }
                }
            }
        })
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.adapter = adapter
        // In selection mode a tap toggles selection; otherwise a photo opens the photo viewer, a
        // video the video viewer, and other types do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectable) {
                adapter.selectMedia(position)
            } else {
                val model = mediaData[position]
                if (model.type == MediaModel.TYPE_IMAGE) {
                    val intent = Intent(requireContext(), PhotoActivity::class.java)
                    intent.putExtra(Constant.INTENT_MEDIA_MODEL, model)
                    startActivityLauncher.launch(intent)
                } else if (model.type == MediaModel.TYPE_VIDEO) {
                    val intent = Intent(requireContext(), VideoActivity::class.java)
                    intent.putExtra(Constant.INTENT_MEDIA_MODEL, model)
                    startActivityLauncher.launch(intent)
                }
            }
        }
        // A child-view click toggles selection whether or not selection mode is on.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.selectMedia(position)
        }
        adapter.setOnAdapterStatusChangeListener(object :
            MediaItemAdapter.OnAdapterStatusChangeListener {
            override fun onSelectItemCountChange(count: Int, isSelectAll: Boolean) {
                mListener?.onSelectItemCountChange(count, isSelectAll)
            }
        })
        // Scoping the view model to the activity shares it with anything else in that activity.
        // Binding the observers to viewLifecycleOwner stops updates once the view is destroyed.
        mediaViewModel = ViewModelProvider(requireActivity())[MediaViewModel::class.java]
        mediaViewModel.mediaList.observe(viewLifecycleOwner, mediaListObserver)
        mediaViewModel.sectionMap.observe(viewLifecycleOwner, sectionMapObserver)
        mediaViewModel.sectionIndexMap.observe(viewLifecycleOwner, sectionIndexMapObserver)
        mediaViewModel.loadState.observe(viewLifecycleOwner, loadStateObserver)
    }

    /**
     * notifyDataSetChanged rebinds every row so that all items reflect the new mode.
     */
    fun changeSelectStatus() {
        adapter.selectable = !adapter.selectable
        adapter.notifyDataSetChanged()
    }

    fun getSelectStatus(): Boolean {
        return adapter.selectable
    }

    fun selectAllMedia() {
        adapter.selectAllMedia()
    }

    fun cancelSelectAllMedia() {
        adapter.cancelSelectAllMedia()
    }

    private fun getSelectItems(): List<MediaModel> {
        return adapter.getSelectItems()
    }

    /**
     * Passes the type string as the constraint to the adapter's Filter.
     */
    fun filter(type: String) {
        adapter.filter.filter(type)
    }

    /**
     * Starts DownloadActivity only when something is selected. A RESULT_OK return reloads the list
     * through the launcher.
     */
    fun downloadMedia() {
        if (getSelectItems().isNotEmpty()) {
            val intent = Intent(requireContext(), DownloadActivity::class.java)
            // The selection is copied into an ArrayList because putParcelableArrayListExtra
            // requires one.
            intent.putParcelableArrayListExtra(Constant.INTENT_MEDIA_LIST, ArrayList(
                getSelectItems()
            ))
            startActivityLauncher.launch(intent)
        } else {
            Toast.makeText(requireContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is deleted here. Deletion waits for the dialog to call onCmdConfirm.
     */
    fun deleteMedia() {
        if (getSelectItems().isNotEmpty()) {
            val deleteMediaDialog = DeleteMediaDialog(requireContext())
            deleteMediaDialog.setOnConfirmListener(this)
            deleteMediaDialog.show()
        } else {
            Toast.makeText(requireContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        if (isLocal) {
            mediaViewModel.loadLocalMedia()
        } else {
            mediaViewModel.getMediaList()
        }
    }

    /**
     * The command and its parameters are ignored. The selection is read again at confirm time and
     * deleted through the local or the non-local view model call.
     */
    override fun onCmdConfirm(cmd: Cmd?, index: Int, par: String, par2: String) {
        if (isLocal) {
            mediaViewModel.deleteLocalMedia(getSelectItems())
        } else {
            mediaViewModel.deleteMedia(getSelectItems())
        }
    }

    companion object {
        /**
         * Stores the flag under the "isLocal" key, which onCreate reads back with a default of
         * false when it is absent.
         */
        fun newInstance(isLocal: Boolean) =
            MediaListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isLocal", isLocal)
                }
            }
    }
}
