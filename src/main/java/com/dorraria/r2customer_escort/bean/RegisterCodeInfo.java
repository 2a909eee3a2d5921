package com.dorraria.r2customer_escort.bean;

/**
 * Answer of the card phone code request (setphonecode): only status is read.
 */
public class RegisterCodeInfo extends BaseInfo {
}
