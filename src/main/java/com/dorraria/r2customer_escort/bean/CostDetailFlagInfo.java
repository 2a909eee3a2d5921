package com.dorraria.r2customer_escort.bean;

/**
 * A card top-up or repayment record in detail (getConsumeDetail, type "1" or "2"): data.result holds
 * orderid, consumeTime and cardMoney, keys it shares with a spending record (CostDetailInfo).
 */
public class CostDetailFlagInfo extends DataInfo<CostDetailInfo.ResultBean> {
}
