/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
