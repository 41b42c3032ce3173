/* Stand-in for the Facebook Audience Network banner (not rebuilt here): called members only; no ad ever loads. */
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
