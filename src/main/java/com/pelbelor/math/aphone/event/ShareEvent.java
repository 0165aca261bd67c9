package com.pelbelor.math.aphone.event;

/**
 * Posted by JoinClassSuccessDialog's "invite classmates" button; MySchoolClassActivity shares the
 * class invitation.
 */
public class ShareEvent {
}
