/*
 * A LiveData that delivers each value only once: setValue raises a pending flag, and the wrapped
 * observer clears that flag on the first delivery.
 */
package com.gallelio.viewmodels

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

@MainThread
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    override fun setValue(value: T?) {
        // The flag is raised before super.setValue, which dispatches to observers.
        mPending.set(true)
        super.setValue(value)
    }

    fun call() {
        // Sends an event that carries no payload.
        value = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }
}
