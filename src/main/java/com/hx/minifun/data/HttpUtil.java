/*
 * Sends game requests off the calling thread: each public method picks its own command id and
 * passes the request, game address and key to sendReq, which wraps them in an HttpUtils.WorkR job
 * for a shared pool.
 */
package com.hx.minifun.data;

import com.hx.minifun.data.api.GameInviteReq;
import com.hx.minifun.data.api.GameLoginReq;
import com.qq.e.o.HXADConfig;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.utils.EncryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {

    /**
     * At most four requests run at once; later jobs wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(4);
    /**
     * Address and key are chosen once, at class load, from HXADConfig.DEBUG.
     */
    private static String gameUrl = EncryptUtils.getHXGameNetworkAddress(HXADConfig.DEBUG);
    private static String gameEncryptKey = EncryptUtils.getHXGameEncryptKey(HXADConfig.DEBUG);


    public static void sendGameLoginReq(GameLoginReq req, HttpUtilsCallback callback) {
        sendReq(gameUrl, 101031, req, gameEncryptKey, callback);
    }


    public static void sendGameInviteReq(GameInviteReq req, HttpUtilsCallback callback) {
        sendReq(gameUrl, 101032, req, gameEncryptKey, callback);

    }

    private static void sendReq(String url, int commandId, Object req, String encryptKey, HttpUtilsCallback callback) {
        HttpUtils.WorkR r = new HttpUtils.WorkR(url, commandId, req, encryptKey, callback);
        EXECUTOR_SERVICE.execute(r);
    }

}
