/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
