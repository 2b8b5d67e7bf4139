/*
 * Singleton storing TimerTask objects in first-in-first-out order plus an int time whose default
 * is 60. push appends to the tail, peek and pop read or remove the head, and clean drops every
 * stored task.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

/**
 * 验证码倒计时单例
 * 
 */

public class RegisterCountDown implements CountDownTimerInterface {
    private static RegisterCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private RegisterCountDown() {} // disallow outsider

    /**
     * Constructs the instance on the first call and reuses it afterwards, so the queue and time
     * are shared by all callers.
     */
    public static RegisterCountDown getInstance() {
        if (instance == null) {
            instance = new RegisterCountDown();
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
        // When the queue is empty this throws NoSuchElementException, and so does pop; check
        // empty() first.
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
