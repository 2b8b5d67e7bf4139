/*
 * Shared single instance that stores TimerTask objects in first-in-first-out order together with
 * an int time defaulting to 60. push appends, peek and pop read or remove the oldest task, and
 * clean empties the store.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

/**
 * 短信激活倒计时单例
 * 
 */

public class MobileApproveCountDown implements CountDownTimerInterface {
    private static MobileApproveCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private MobileApproveCountDown() {} // disallow outsider

    /**
     * Built on the first call and reused on each later one, so every caller sees the same tasks
     * and time.
     */
    public static MobileApproveCountDown getInstance() {
        if (instance == null) {
            instance = new MobileApproveCountDown();
        }
        return instance;
    }

    @Override
    public void push(TimerTask task) {
        if (storage == null) {
            storage = new LinkedList<TimerTask>();
        }
        storage.addLast(task);
    }

    @Override
    public TimerTask peek() {
        // getFirst raises NoSuchElementException when no task is stored; pop behaves the same, so
        // check empty() before either.
        return storage.getFirst();
    }

    @Override
    public TimerTask pop() {
        return storage.removeFirst();
    }

    @Override
    public boolean empty() {
        return storage.isEmpty();
    }

    @Override
    public void clean() {
        if (!empty()) {
            storage.clear();
        }

    }

    @Override
    public int getTime() {
        return time;
    }

    @Override
    public void setTime(int time) {
        this.time = time;
    }
}
