/*
 * Home response with three read-only lists: Hxms entries, Glas entries and a recentGameList of Gs
 * entries, beside the error code and message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Glas;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.data.model.Hxms;

import java.util.List;

public class GameHomeResp extends BaseResp {

    private List<Hxms> hxms;
    private List<Glas> glas;
    private List<Gs> recentGameList;

    public List<Hxms> getHxms() {
        return hxms;
    }

    public List<Glas> getGlas() {
        return glas;
    }

    public List<Gs> getRecentGameList() {
        return recentGameList;
    }
}
