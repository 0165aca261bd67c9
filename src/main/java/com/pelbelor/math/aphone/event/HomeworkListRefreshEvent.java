package com.pelbelor.math.aphone.event;

/**
 * Posted when the user info is reloaded, so the homework list checks the class again.
 */
public class HomeworkListRefreshEvent {
}
