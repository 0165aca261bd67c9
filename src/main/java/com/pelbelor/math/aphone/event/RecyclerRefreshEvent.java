package com.pelbelor.math.aphone.event;

/**
 * Posted when catalog scores change, so the knowledge map redraws.
 */
public class RecyclerRefreshEvent {
}
