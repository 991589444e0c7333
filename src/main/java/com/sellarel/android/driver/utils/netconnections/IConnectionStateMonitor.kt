package com.sellarel.android.driver.utils.netconnections

import androidx.lifecycle.LiveData

/**
 * Watches the device's network: whether it is usable, and whether the Android version is too old
 * for network callbacks (then the caller listens for connectivity broadcasts itself).
 */
interface IConnectionStateMonitor {
    fun setupConnectionStateMonitor()
    fun getObserver(): LiveData<Boolean>
    fun getApiBelowLiveData(): LiveData<Boolean>
}
