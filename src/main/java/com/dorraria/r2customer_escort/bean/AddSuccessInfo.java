package com.dorraria.r2customer_escort.bean;

/**
 * Answer of adding an authorised card user (addImpowerUser); nothing beyond the envelope is read.
 */
public class AddSuccessInfo extends BaseInfo {
}
