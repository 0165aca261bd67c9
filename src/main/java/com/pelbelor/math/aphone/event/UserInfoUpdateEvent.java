package com.pelbelor.math.aphone.event;

/**
 * Posted when the logged-in user's info has been reloaded from the server.
 */
public class UserInfoUpdateEvent {
}
