/*
 * Callbacks for UpdateChecker: onChecking from checkForUpdate when online, the other two from
 * showUpdateIfNeeded.
 */
package com.welrivia.listener;

public interface UpdateListener {
	public void onChecking();
	public void onUpdateAvailable();
	public void onUpdateFailed();
}
