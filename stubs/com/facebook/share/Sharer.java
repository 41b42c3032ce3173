/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook.share;

public interface Sharer {
    final class Result {
        public String getPostId() {
            return null;
        }
    }
}
