/*
 * Abstract base for a main coroutine dispatcher that also implements Delay.
 */
package app.threading

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal abstract class MainDispatcherBase : MainCoroutineDispatcher(), Delay
