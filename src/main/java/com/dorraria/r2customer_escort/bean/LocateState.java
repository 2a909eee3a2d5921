/*
 * Defines three distinct int codes naming the locating, success and failed states.
 */
package com.dorraria.r2customer_escort.bean;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
