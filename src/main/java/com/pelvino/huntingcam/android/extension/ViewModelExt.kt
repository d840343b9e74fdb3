/*
 * Runs a suspend block in the ViewModel's scope, calls onComplete however it ends, and reports
 * uncaught failures to onError.
 */
package com.pelvino.huntingcam.android.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvino.huntingcam.android.bean.ErrorSelfBean
import com.pelvino.huntingcam.android.interfaces.NetErrorInterface
import com.pelvino.huntingcam.android.utils.LogUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (NetErrorInterface) -> Unit = {},
    onComplete: () -> Unit = {}
) {
    var exceptionHandler:CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Uncaught failures reach onError as UNKNOWN_ERROR, not the original exception.
        // Cancellation skips this handler. This runs after onComplete.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtil.d("launch","exception:::"+exception)
            onError.invoke(ErrorSelfBean(ErrorSelfBean.UNKNOWN_ERROR,"error"))
        }
    }
    // The handler is attached to this root coroutine, so a failure in block reaches it instead of
    // crashing.
    viewModelScope.launch(exceptionHandler) {
        try {
            block()
        } finally {
            onComplete()
        }
    }
}
