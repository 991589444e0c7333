package com.sellarel.android.driver.utils.netconnections

/**
 * Tells whether the network really reaches the server (a connected Wi-Fi may not).
 */
interface IPingNetworkKtx {
    fun isNetConnected(): Boolean
}
