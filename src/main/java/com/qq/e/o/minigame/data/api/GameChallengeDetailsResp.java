/*
 * Challenge-details response with a list of Rule entries beside the error fields.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Rule;

import java.util.List;

public class GameChallengeDetailsResp extends BaseResp {

    private List<Rule> ruleList;

    public List<Rule> getRuleList() {
        return ruleList;
    }
}
