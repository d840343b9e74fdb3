/*
 * Inflates the activity's view binding by reflection from the generic type argument and sets its
 * root as content. It then creates one loading dialog, which showLoading and dismissLoading share.
 */
package com.pelvino.huntingcam.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.pelvino.huntingcam.android.utils.LoadingUtils
import com.pelvino.huntingcam.android.views.LoadingDialog
import java.lang.reflect.ParameterizedType

open class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    val binding: T by lazy {
        // This works only when the concrete class extends BaseActivity directly with a concrete
        // binding, e.g. BaseActivity<ActivityMainBinding>. An intermediate generic subclass makes
        // the cast or the lookup fail.
        val type = javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0] as Class<T>
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        (method.invoke(null, layoutInflater) as T)
    }

   private lateinit var dialog: LoadingDialog //加载框的对象

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       setContentView(binding.root)

       // dialog is lateinit, so calling showLoading or dismissLoading before onCreate throws.
       dialog = LoadingUtils.createLoadingDialog(this, isFullScreen())
   }


    /**
     * dialog窗口是否全屏显示
     */
    open fun isFullScreen(): Boolean {
        return false
    }

    //加载框显示
    fun showLoading() {

        LoadingUtils.showDialog(dialog)
    }

    //加载框消失
    fun dismissLoading() {
        LoadingUtils.closeDialog(dialog)
    }


}
