package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which is neither served nor reachable here: an ad that a
 * listener is told about.
 */
public interface Ad {
}
