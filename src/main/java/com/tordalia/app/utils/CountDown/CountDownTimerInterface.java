package com.tordalia.app.utils.CountDown;

import java.util.TimerTask;

/**
 * A verification-code countdown: a first-in, first-out queue of the timer tasks that tick it,
 * and the seconds left.
 */
public interface CountDownTimerInterface {

	void push(TimerTask task);

	TimerTask peek();

	TimerTask pop();

	boolean empty();

	void clean();

	int getTime();

	void setTime(int time);
}
