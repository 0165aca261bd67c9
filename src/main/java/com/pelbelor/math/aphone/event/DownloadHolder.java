/*
 * Takes a load state from the constructor; code stays 0 and payload stays null until assigned.
 */
package com.pelbelor.math.aphone.event;

public class DownloadHolder {
    public int code;
    public LoadState state;
    public Object payload;

    public DownloadHolder(LoadState state) {
        this.state = state;
    }

    public enum LoadState {
        LOADING, PAUSE, SUCCESS, FAILURE;
    }
}
