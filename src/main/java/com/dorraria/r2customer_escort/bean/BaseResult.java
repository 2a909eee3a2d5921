/*
 * Holds a response's status and message as public strings.
 */
package com.dorraria.r2customer_escort.bean;

public class BaseResult {
    public String status;
    public String msg;
}
