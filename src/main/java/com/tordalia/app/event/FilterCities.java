package com.tordalia.app.event;

/**
 * Posted on each change of the city search text; carries the text typed.
 */
public class FilterCities {

	private String inputContent;

	public FilterCities(String inputContent) {
		this.inputContent = inputContent;
	}

	public String getInputContent() {
		return inputContent;
	}
}
