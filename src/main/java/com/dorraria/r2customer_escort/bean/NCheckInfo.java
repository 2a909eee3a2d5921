package com.dorraria.r2customer_escort.bean;

/**
 * Answer of the card checks (checkCardNumber, addCardPasswd): only status and msg are read.
 */
public class NCheckInfo extends BaseInfo {
}
