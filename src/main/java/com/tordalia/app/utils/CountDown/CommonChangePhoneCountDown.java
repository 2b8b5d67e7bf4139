/*
 * Keeps one shared instance with a first-in-first-out queue of TimerTask objects and an int time
 * beginning at 60. push appends to the tail, peek and pop take from the head, and clean drops
 * every queued task.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class CommonChangePhoneCountDown implements CountDownTimerInterface {
    private static CommonChangePhoneCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private CommonChangePhoneCountDown() {} // disallow outsider

    /**
     * Builds the instance on the first call and returns that same object afterwards, so the queue
     * and time are shared state.
     */
    public static CommonChangePhoneCountDown getInstance() {
        if (instance == null) {
            instance = new CommonChangePhoneCountDown();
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
        // Throws NoSuchElementException if the queue is empty, as does pop; test empty()
        // beforehand.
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
