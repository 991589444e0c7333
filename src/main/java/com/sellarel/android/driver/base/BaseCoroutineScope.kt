package com.sellarel.android.driver.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine scope for background work: a failing child does not cancel the others, and failures
 * go to the subclass's handler.
 */
abstract class BaseCoroutineScope : CoroutineScope {

    abstract val handler: CoroutineExceptionHandler

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO + handler
}
