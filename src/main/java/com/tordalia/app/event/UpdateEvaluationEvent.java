package com.tordalia.app.event;

/**
 * Posted after a rescue order was evaluated or its invoice asked: the order screens reload.
 */
public class UpdateEvaluationEvent {

	public String flag;

	public UpdateEvaluationEvent(String flag) {
		this.flag = flag;
	}
}
