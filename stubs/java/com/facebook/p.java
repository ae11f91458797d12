// Stand-in for the social network SDK's share callback, which is not available here.
package com.facebook;

/**
 * Share callback: a() on cancel, a(r) on error, a(Object) with the share result on success.
 */
public interface p {
    void a();

    void a(r error);

    void a(Object result);
}
