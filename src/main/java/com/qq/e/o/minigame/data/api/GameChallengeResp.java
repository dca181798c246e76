/*
 * Challenge response holding a list of TaskGame entries beside the error code and message.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.TaskGame;

import java.util.List;

public class GameChallengeResp extends BaseResp {

    private List<TaskGame> taskGameList;

    public List<TaskGame> getTaskGameList() {
        return taskGameList;
    }
}
