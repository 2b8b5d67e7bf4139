/*
 * Singleton holding a FIFO queue of TimerTask objects and an int time initialised to 60. New tasks
 * go to the tail through push; peek and pop work on the head; clean removes everything queued.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class CommonPhoneCountDown implements CountDownTimerInterface {
    private static CommonPhoneCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private CommonPhoneCountDown() {} // disallow outsider

    /**
     * First call constructs the instance and every later call returns it, so all users share one
     * queue and time.
     */
    public static CommonPhoneCountDown getInstance() {
        if (instance == null) {
            instance = new CommonPhoneCountDown();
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
        // getFirst throws NoSuchElementException on an empty queue, so pop and peek need a prior
        // empty() check.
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
