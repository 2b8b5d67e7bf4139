/*
 * Holds one shared instance with a first-in-first-out TimerTask queue and an int time starting at
 * 60. push enqueues at the tail, peek and pop handle the head, and clean discards all queued
 * tasks.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class PhoneCountDown implements CountDownTimerInterface {
    private static PhoneCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private PhoneCountDown() {} // disallow outsider

    /**
     * Instance is made on the first call and returned unchanged afterwards, so callers share its
     * queue and time.
     */
    public static PhoneCountDown getInstance() {
        if (instance == null) {
            instance = new PhoneCountDown();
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
        // getFirst throws NoSuchElementException if nothing is queued, as does pop; check empty()
        // first.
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
