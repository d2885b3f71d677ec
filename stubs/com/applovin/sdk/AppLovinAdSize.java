// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.sdk;

/**
 * Only BANNER exists here.
 */
public enum AppLovinAdSize { BANNER }
