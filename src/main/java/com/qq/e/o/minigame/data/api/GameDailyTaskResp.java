/*
 * Daily task response with today's duration, today's count of watched videos and a Task list, all
 * read-only beside the error fields.
 */
package com.qq.e.o.minigame.data.api;

import com.qq.e.o.minigame.data.model.Task;

import java.util.List;

public class GameDailyTaskResp extends BaseResp {

    private int todayDuration;
    private int todayWatchVideoNumber;
    private List<Task> taskList;

    public int getTodayDuration() {
        return todayDuration;
    }

    public int getTodayWatchVideoNumber() {
        return todayWatchVideoNumber;
    }

    public List<Task> getTaskList() {
        return taskList;
    }
}
