/*
 * Provides helpers for lazily resolved ViewModels. createViewModelLazy hands the class, the store
 * producer and the factory producer to ViewModelLazy. ViewModelLazy builds or fetches the
 * ViewModel the first time value is read and then caches it.
 */
package app.viewmodel2

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.extras.Extras
import kotlin.reflect.KClass

@MainThread
public fun <VM : ViewModel> createViewModelLazy(
    fragment: Fragment,
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    extrasProducer: () -> Extras,
    factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> {

    // The producers are invoked only when value is first read, not when this Lazy is created.
    return ViewModelLazy(viewModelClass, storeProducer, factoryProducer)
}

/**
 * Forces the lazy owner, creating it if it has not been resolved yet.
 */
public fun Lazy<ViewModelStoreOwner>.unwrap(): ViewModelStoreOwner = value

/** The same, called on the fragment as androidx's createViewModelLazy is. */
@JvmName("fragmentViewModelLazy")
@MainThread
fun <VM : ViewModel> Fragment.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    extrasProducer: () -> Extras,
    factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(this, viewModelClass, storeProducer, extrasProducer, factoryProducer)

/** An activity's view-model extras: none beyond the factory's. */
val ViewModelStoreOwner.defaultViewModelCreationExtras: Extras
    get() = Extras.EmptyExtras
