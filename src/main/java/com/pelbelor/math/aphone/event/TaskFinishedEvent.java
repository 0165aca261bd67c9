package com.pelbelor.math.aphone.event;

/**
 * Posted when a task is done (the share is recorded), so the home task list reloads.
 */
public class TaskFinishedEvent {
}
