/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.pelbelor.math.aphone.entity;

public class ToadyGoldCountEntity {
}
