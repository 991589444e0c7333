package com.sellarel.android.driver.utils.netconnections

import com.sellarel.android.driver.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import javax.inject.Inject

/**
 * "Pings" the dispatch server (the company's RPC server, or the universal login server before a
 * company is known) by opening a TCP connection to it, off the calling thread.
 */
class PingNetworkKtx @Inject constructor() : IPingNetworkKtx {

    override fun isNetConnected(): Boolean = runBlocking(Dispatchers.IO) {
        try {
            val url = Config.getServerUrls()?.SERVER_RPC_URL?.takeIf { it.isNotEmpty() } ?: LOGIN_URL
            val uri = URI(url)
            val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
            Socket().use { it.connect(InetSocketAddress(uri.host, port), TIMEOUT_MS) }
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private const val LOGIN_URL = "http://driverlogin.example:8091/driverlogin/login"
        private const val TIMEOUT_MS = 3000
    }
}
