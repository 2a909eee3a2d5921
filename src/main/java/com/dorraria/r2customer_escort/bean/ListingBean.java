package com.dorraria.r2customer_escort.bean;

/**
 * A row of the booking's listing; the booking screen only keeps an empty list of them.
 */
public class ListingBean {
}
