package com.dorraria.r2customer_escort.bean;

/**
 * The server envelope's status and msg with getters. The fields stay the ones BaseResult declares,
 * so Gson sees each JSON key once.
 */
public class BaseInfo extends BaseResult {

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
