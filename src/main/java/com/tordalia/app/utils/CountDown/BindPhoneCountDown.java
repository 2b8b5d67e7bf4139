/*
 * Single shared instance holding a FIFO queue of TimerTask objects and an int time that defaults
 * to 60. Tasks are appended by push, read from the front by peek and pop, and all removed by
 * clean.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class BindPhoneCountDown implements CountDownTimerInterface {
    private static BindPhoneCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private BindPhoneCountDown() {} // disallow outsider

    /**
     * Lazily built on first call; later calls return the same object, so the queue and time
     * persist between callers.
     */
    public static BindPhoneCountDown getInstance() {
        if (instance == null) {
            instance = new BindPhoneCountDown();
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
        return storage.getFirst();
    }

    @Override
    public TimerTask pop() {
        // removeFirst throws NoSuchElementException when nothing is queued; check empty() first.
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
