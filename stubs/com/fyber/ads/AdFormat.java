// Stand-in for the Fyber ad SDK: no ad is ready unless a test serves one.
package com.fyber.ads;

public enum AdFormat { REWARDED_VIDEO, OFFER_WALL }
