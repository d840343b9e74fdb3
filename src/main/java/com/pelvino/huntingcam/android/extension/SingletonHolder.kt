package com.pelvino.huntingcam.android.extension

/**
 * Companion base for a class built from one argument: the first getInstance creates the instance
 * under a lock, later calls return it and ignore their argument.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
    }
}
