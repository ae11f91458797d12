// Stand-in for the social network SDK's share result, which is not available here.
package com.facebook.share;

/**
 * Result handed to a share callback when sharing succeeds.
 */
public final class b_2 {
}
