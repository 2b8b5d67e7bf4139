/*
 * Process-wide singleton that keeps a first-in-first-out queue of TimerTask objects and an
 * adjustable int time that starts at 60. push adds at the tail, peek and pop read the head, and
 * clean empties the queue.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class AccountCountDown implements CountDownTimerInterface {
    private static AccountCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private AccountCountDown() {} // disallow outsider

    /**
     * The instance is created on the first call and returned on every later call, so all callers
     * share one queue and one time value.
     */
    public static AccountCountDown getInstance() {
        if (instance == null) {
            instance = new AccountCountDown();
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
        // getFirst throws NoSuchElementException on an empty queue, so check empty() before
        // calling this or pop.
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
