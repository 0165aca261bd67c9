package com.pelbelor.math.aphone.event;

/**
 * Posted when the user info is reloaded, so the classmate lists check the class again.
 */
public class ClassmateListRefreshEvent {
}
