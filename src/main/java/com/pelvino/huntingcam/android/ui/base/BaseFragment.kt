/*
 * Inflates the fragment's view binding by reflection, builds a loading dialog once the view
 * exists, and calls two hooks in order: initView from onViewCreated, then initData from
 * onActivityCreated. The binding is valid only between onCreateView and onDestroyView.
 */
package com.pelvino.huntingcam.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.pelvino.huntingcam.android.utils.LoadingUtils
import com.pelvino.huntingcam.android.views.LoadingDialog
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<T : ViewBinding>: Fragment() {

    private var _binding: T? = null

    private var dialog: LoadingDialog? = null

    /**
     * Reading this before onCreateView or after onDestroyView throws, because _binding is null
     * then.
     */
    val binding: T
        get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val type = javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0] as Class<T>
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            java.lang.Boolean.TYPE
        )
        // The inflater parameter is ignored in favour of the fragment's layoutInflater. Passing
        // false for attachToParent leaves attaching the view to the fragment machinery.
        _binding = method.invoke(null, layoutInflater, container, false) as T

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no context, dialog stays null, and the LoadingUtils calls then do nothing.
        dialog = context?.let { LoadingUtils.createLoadingDialog(it, isFullScreen()) }
        initView()
    }

    /**
     * 初始化
     */
    abstract fun initView()

    /**
     * 启动后执行流程
     */
    abstract fun initData()

    /**
     * dialog窗口是否全屏显示
     */
    open fun isFullScreen(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after initView, because onActivityCreated follows onViewCreated.
        initData()
    }



    //加载框显示
    fun showLoading() {

        LoadingUtils.showDialog(dialog)
    }

    //加载框消失
    fun dismissLoading() {
        LoadingUtils.closeDialog(dialog)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the view hierarchy while the fragment object itself may
        // stay alive.
        _binding = null
    }




}
