/*
 * Collects a feedback message with the reporting app's package name and a JSON object of extra
 * details. getExtras returns the held object itself, so callers add fields by putting into it
 * directly, as RateAppActivity does, and each put changes this report.
 */
package com.welrivia.model;

import org.json.JSONObject;

public class FeedbackReport {

	private int code;
	private String packageName;
	private String description;

	private JSONObject extras;

	public FeedbackReport() {
		this.code = 0;
		this.packageName = "";
		this.description = "";

		this.extras = new JSONObject();
	}

	public String getDescription() {
		return description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public JSONObject getExtras() {
		return extras;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
