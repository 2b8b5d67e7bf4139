/*
 * Keeps one process-wide first-in, first-out queue of TimerTask objects behind a lazily created
 * singleton. push adds at the tail, while peek and pop read the head; LinkedList getFirst and
 * removeFirst throw NoSuchElementException on an empty list, so callers check empty() first.
 */
package com.tordalia.app.utils;

import java.util.LinkedList;
import java.util.TimerTask;

public class TimerTaskList
{
    private static TimerTaskList instance;
    private LinkedList<TimerTask>storage;
    public static int time=60;
    private TimerTaskList(){
        storage=new LinkedList<TimerTask>();
    }
    public static TimerTaskList getInstance() {
        if (instance == null) {
            instance = new TimerTaskList();
        }
        return instance;
    }

    public void push(TimerTask task)
    {
        if(storage==null){
            storage=new LinkedList<TimerTask>();
        }
        storage.addLast(task);
    }
    public TimerTask peek()
    {
        return storage.getFirst();
    }
    public TimerTask pop(){
        return storage.removeFirst();
    }
    public boolean empty(){
        return storage.isEmpty();
    }

    public void clean(){
        if(!empty()){
            storage.clear();
        }

    }
}
