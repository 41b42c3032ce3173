/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
