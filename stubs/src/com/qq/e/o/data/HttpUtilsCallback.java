/* Stand-in for the vendor's SDK interface HttpUtilsCallback: the game server's answer, delivered on the main thread. */
package com.qq.e.o.data;

public interface HttpUtilsCallback {

    void onSuccess(int commandId, String body);

    void onFailed(int commandId, Throwable throwable);
}
