package com.sellarel.android.driver.login.utils;

import com.sellarel.android.driver.Config;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

/**
 * Points Config's server URL sets at a company: the main set from its url, the backup set from
 * url_backup (none when it has no backup), each with the company's ports and paths. In debug mode
 * url_debug and url_path_debug are used when the company has them.
 */
public class CompUrlConfiguration {

    private final CompInfoObj compInfoObj;

    public CompUrlConfiguration(CompInfoObj compInfoObj) {
        this.compInfoObj = compInfoObj;
    }

    public void buildCompUrl() {
        String host = compInfoObj.getUrl();
        String path = compInfoObj.getUrl_path();
        if (Config.IS_DEBUG && !isEmpty(compInfoObj.getUrl_debug())) {
            host = compInfoObj.getUrl_debug();
            path = isEmpty(compInfoObj.getUrl_path_debug()) ? path : compInfoObj.getUrl_path_debug();
        }
        Config.mainServerUrls = buildUrls(host, path);
        Config.backupServerUrls = isEmpty(compInfoObj.getUrl_backup()) ? null : buildUrls(compInfoObj.getUrl_backup(), path);
    }

    private Config.ServerUrls buildUrls(String host, String path) {
        String rpcPath = compInfoObj.getJsonRpc() != null ? compInfoObj.getJsonRpc() : "";
        Config.ServerUrls urls = new Config.ServerUrls();
        urls.SERVER_BASE_URL = "http://" + host + ":" + compInfoObj.getPort() + "/";
        urls.SERVER_MAIN_URL = urls.SERVER_BASE_URL + (path != null ? path : "");
        urls.SERVER_RPC_URL = urls.SERVER_BASE_URL + rpcPath;
        urls.SERVER_BASE_URL_GPS = "http://" + host + ":" + compInfoObj.getPort_gps() + "/";
        urls.SERVER_RPC_GPS_URL = urls.SERVER_BASE_URL_GPS + rpcPath;
        urls.SERVER_RPC_VOUCHER_URL = "http://" + host + ":" + compInfoObj.getPort_voucher();
        urls.SERVER_RPC_BASE_PAYMENT_RECEIPT_URL = urls.SERVER_BASE_URL + "receipt";
        urls.SERVER_APK_URL = urls.SERVER_BASE_URL + "apk/driver.apk";
        urls.COMP_NAME = compInfoObj.getSystem_comp();
        return urls;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
