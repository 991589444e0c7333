/*
 * Publishes network state through two LiveData values. setupConnectionStateMonitor posts whether
 * the platform is below Lollipop, then registers this object as its own network callback, once.
 * After that, a new network posts the ping result and a lost network posts false. Values are
 * posted rather than set, so the callbacks can run on any thread.
 */
package com.sellarel.android.driver.utils.netconnections

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Follows the default network with a ConnectivityManager callback: a new network is reported as
 * usable when the server answers a ping, a lost one as unusable.
 */
class ConnectionStateMonitor @Inject constructor(
    private val context: Context,
    private val pingNetworkKtx: IPingNetworkKtx
) : ConnectivityManager.NetworkCallback(), IConnectionStateMonitor {

    private val observer = MutableLiveData<Boolean>()
    private val apiBelowLiveData = MutableLiveData<Boolean>()
    /**
     * Guards against registering the same callback twice.
     */
    private var registered = false

    @Suppress("DEPRECATION")
    override fun setupConnectionStateMonitor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            apiBelowLiveData.postValue(true)
            return
        }
        apiBelowLiveData.postValue(false)
        // Repeat calls still refresh apiBelowLiveData but keep a single registration.
        if (registered) return
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the callback follows the default network; older versions watch any
            // network with internet capability.
            connectivityManager.registerDefaultNetworkCallback(this)
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this
            )
        }
        registered = true
        // With no connected network, no onAvailable follows, so false is posted now; when
        // connected, the callback supplies the value.
        if (connectivityManager.activeNetworkInfo?.isConnected != true) observer.postValue(false)
    }

    override fun onAvailable(network: Network) {
        // A network being up is not enough; the value is whatever the ping reports.
        observer.postValue(pingNetworkKtx.isNetConnected())
    }

    override fun onLost(network: Network) {
        observer.postValue(false)
    }

    override fun getObserver(): LiveData<Boolean> = observer

    override fun getApiBelowLiveData(): LiveData<Boolean> = apiBelowLiveData
}
