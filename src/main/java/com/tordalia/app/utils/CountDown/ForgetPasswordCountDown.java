/*
 * One shared instance keeps a first-in-first-out queue of TimerTask objects plus an int time that
 * starts at 60. push queues at the tail, peek and pop access the head, and clean clears all
 * pending tasks.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class ForgetPasswordCountDown implements CountDownTimerInterface {
    private static ForgetPasswordCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private ForgetPasswordCountDown() {} // disallow outsider

    /**
     * Creates the instance on first use and hands back the same one afterwards, so queue contents
     * and time are shared.
     */
    public static ForgetPasswordCountDown getInstance() {
        if (instance == null) {
            instance = new ForgetPasswordCountDown();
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
        // On an empty queue this throws NoSuchElementException, like pop; call empty() first.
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
