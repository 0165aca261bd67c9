/*
 * Declares a public class with no fields or methods of its own.
 */
package com.pelbelor.math.aphone.util;

public class EmptyHelper {
}
