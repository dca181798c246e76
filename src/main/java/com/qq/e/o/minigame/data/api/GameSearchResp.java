/*
 * Search response carrying the matching Gs games beside the error fields.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Gs;

import java.util.List;

public class GameSearchResp extends BaseResp {

    private List<Gs> gameList;

    public List<Gs> getGameList() {
        return gameList;
    }
}
