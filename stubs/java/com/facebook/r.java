// Stand-in for the social network SDK's share error, which is not available here.
package com.facebook;

/**
 * Error reported to a share callback.
 */
public class r extends RuntimeException {
    public r(String message) {
        super(message);
    }
}
