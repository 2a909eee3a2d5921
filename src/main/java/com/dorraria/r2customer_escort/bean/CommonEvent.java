/*
 * Carries a message given at construction, plus optional count and person strings that stay null
 * until their setters run.
 */
package com.dorraria.r2customer_escort.bean;

public class CommonEvent {

    private String mMsg;
    private String mCount;
    private String mPerson;

    public String getPerson() {
        return mPerson;
    }

    public void setPerson(String person) {
        mPerson = person;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    /**
     * The only constructor, so a message must be supplied up front, though setMsg can replace it
     * later.
     */
    public CommonEvent(String msg) {
        mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
