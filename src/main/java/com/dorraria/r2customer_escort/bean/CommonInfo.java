/*
 * Adds to BaseResult a public data field holding one RegisterResult string.
 */
package com.dorraria.r2customer_escort.bean;

public class CommonInfo extends BaseResult {

    public RegisterResult data;

    public class RegisterResult {
        public String result;
    }
}
