/*
 * Extends BaseResult with a public data field carrying one RegisterInfo result string.
 */
package com.dorraria.r2customer_escort.bean;

public class IsRegisterInfo extends BaseResult {

    public RegisterInfo data;

    public class RegisterInfo {
        public String result;
    }
}
