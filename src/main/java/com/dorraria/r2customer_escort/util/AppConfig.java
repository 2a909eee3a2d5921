package com.dorraria.r2customer_escort.util;

/**
 * Build switches.
 */
public class AppConfig {

    /** true: Alipay is charged the order's real price; false: the test price "0.01". */
    public static boolean isTrue = true;
}
