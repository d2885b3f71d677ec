// Stand-in for the Fyber ad SDK: no ad is ready unless a test serves one.
package com.fyber.requesters;

public enum RequestError {
    UNKNOWN_ERROR;

    /**
     * Just the constant's name here.
     */
    public String getDescription() { return name(); }
}
