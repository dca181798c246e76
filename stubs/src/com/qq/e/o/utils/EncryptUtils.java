/* Stand-in for the vendor's SDK class EncryptUtils: the game server address and key from a setting; no encryption. */
package com.qq.e.o.utils;

public class EncryptUtils {

    public static String getHXGameNetworkAddress(boolean debug) {
        return setting("hx.game.url", "HX_GAME_URL", "http://localhost:8686/game");
    }

    public static String getHXGameEncryptKey(boolean debug) {
        return setting("hx.game.key", "HX_GAME_KEY", "");
    }

    private static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null) {
            value = System.getenv(env);
        }
        return value != null ? value : fallback;
    }
}
