/*
 * Holds the details of an app offered for update, filled by UpdateService and carried into
 * UpdateActivity through intent extras. The constructor sets every string to empty, so length and
 * comparison calls on a fresh instance work; setters accept null, which readIntentExtras passes
 * when an extra is missing.
 */
package com.welrivia.model;

public class AppUpdateInfo {

	private int versionCode;
	private String packageName;
	private String description;
	private String name;
	private String iconUrl;

	public AppUpdateInfo() {
		packageName = "";
		name = "";
		iconUrl = "";
		this.description = "";
		this.versionCode = 0;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
