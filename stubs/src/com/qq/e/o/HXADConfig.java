/* Stand-in for the vendor's ad SDK config HXADConfig: fixed values instead of a config fetched from an ad network. */
package com.qq.e.o;

import java.util.HashMap;
import java.util.Map;

public class HXADConfig {

    public static boolean DEBUG = false;

    // Values handed to the H5 game by h5GameInit.
    public static int giif = 0;
    public static int giisp = 0;

    // In-game ads: a random 1..100 above this picks an interstitial, otherwise a full-screen video.
    public static int gifr = 50;

    // Ad positions that have an ad; 45 is the home list's native-ad slot.
    public static Map<Integer, Integer> gadsMap = new HashMap<>();

    static {
        gadsMap.put(45, 1);
    }

    public static String getADTypeMsg(int type) {
        switch (type) {
            case 1:
                return "banner";
            case 2:
                return "interstitial";
            case 5:
                return "reward video";
            case 7:
                return "fullscreen video";
            default:
                return "ad type " + type;
        }
    }

    public static String getADStateMsg(int state) {
        switch (state) {
            case 0:
                return "success";
            case 1:
                return "failed";
            case 2:
                return "clicked";
            case 3:
                return "closed";
            case 4:
                return "rewarded";
            default:
                return "state " + state;
        }
    }
}
