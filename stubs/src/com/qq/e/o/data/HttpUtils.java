/* Stand-in for the vendor's SDK class HttpUtils: POSTs each request as JSON to the game server address from EncryptUtils. */
package com.qq.e.o.data;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qq.e.o.HXADConfig;
import com.qq.e.o.utils.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(4);
    private static final Gson GSON = new Gson();

    public static void sendGameInitReq(Object req, HttpUtilsCallback callback) {
        send(101001, req, callback);
    }

    public static void sendGameHomeReq(Object req, HttpUtilsCallback callback) {
        send(101002, req, callback);
    }

    public static void sendGameSearchReq(Object req, HttpUtilsCallback callback) {
        send(101003, req, callback);
    }

    public static void sendGameSignConfigReq(Object req, HttpUtilsCallback callback) {
        send(101004, req, callback);
    }

    public static void sendGameSignReq(Object req, HttpUtilsCallback callback) {
        send(101005, req, callback);
    }

    public static void sendGameDailyTaskReq(Object req, HttpUtilsCallback callback) {
        send(101006, req, callback);
    }

    public static void sendGameDailyCompleteReq(Object req, HttpUtilsCallback callback) {
        send(101007, req, callback);
    }

    public static void sendGameChallengeReq(Object req, HttpUtilsCallback callback) {
        send(101008, req, callback);
    }

    public static void sendGameChallengeDetailsReq(Object req, HttpUtilsCallback callback) {
        send(101009, req, callback);
    }

    public static void sendGameChallengeCompleteReq(Object req, HttpUtilsCallback callback) {
        send(101010, req, callback);
    }

    public static void sendGameExchangeStoreReq(Object req, HttpUtilsCallback callback) {
        send(101011, req, callback);
    }

    public static void sendGameExchangeReq(Object req, HttpUtilsCallback callback) {
        send(101012, req, callback);
    }

    public static void sendGameExchangeRecordReq(Object req, HttpUtilsCallback callback) {
        send(101013, req, callback);
    }

    public static void sendGameCoinRecordReq(Object req, HttpUtilsCallback callback) {
        send(101014, req, callback);
    }

    public static void sendGameLuckyConfigReq(Object req, HttpUtilsCallback callback) {
        send(101015, req, callback);
    }

    public static void sendGameLuckyReq(Object req, HttpUtilsCallback callback) {
        send(101016, req, callback);
    }

    public static void sendGameLuckyExchangeReq(Object req, HttpUtilsCallback callback) {
        send(101017, req, callback);
    }

    public static void sendGameLuckyRecordReq(Object req, HttpUtilsCallback callback) {
        send(101018, req, callback);
    }

    public static void sendGameDataReportReq(Object req, HttpUtilsCallback callback) {
        send(101019, req, callback);
    }

    public static void sendGameVerifyCodeReq(Object req, HttpUtilsCallback callback) {
        send(101020, req, callback);
    }

    private static void send(int commandId, Object req, HttpUtilsCallback callback) {
        EXECUTOR_SERVICE.execute(new WorkR(EncryptUtils.getHXGameNetworkAddress(HXADConfig.DEBUG), commandId, req,
                EncryptUtils.getHXGameEncryptKey(HXADConfig.DEBUG), callback));
    }

    public static class WorkR implements Runnable {

        private final String url;
        private final int commandId;
        private final Object req;
        private final HttpUtilsCallback callback;

        // The key is accepted as the callers pass it; no encryption is applied.
        public WorkR(String url, int commandId, Object req, String key, HttpUtilsCallback callback) {
            this.url = url;
            this.commandId = commandId;
            this.req = req;
            this.callback = callback;
        }

        @Override
        public void run() {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                final String body = post();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(commandId, body);
                    }
                });
            } catch (final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(commandId, e);
                    }
                });
            }
        }

        private String post() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + commandId).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(GSON.toJson(req).getBytes(StandardCharsets.UTF_8));
                out.close();
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for command " + commandId);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        }
    }
}
