/*
 * Singleton keeping a FIFO queue of TimerTask objects and an int time that begins at 60. push adds
 * tasks at the end, peek and pop use the oldest one, and clean removes all queued tasks at once.
 */
package com.tordalia.app.utils.CountDown;

import java.util.LinkedList;
import java.util.TimerTask;

public class MobileChangeApproveCountDown implements CountDownTimerInterface {
    private static MobileChangeApproveCountDown instance;
    private int time = 60;
    private LinkedList<TimerTask> storage = new LinkedList<TimerTask>();

    private MobileChangeApproveCountDown() {} // disallow outsider

    /**
     * The first call creates the instance and later calls return it, so queue and time are shared
     * across all callers.
     */
    public static MobileChangeApproveCountDown getInstance() {
        if (instance == null) {
            instance = new MobileChangeApproveCountDown();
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
        // Throws NoSuchElementException when the queue is empty, and pop does too; guard both with
        // empty().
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
