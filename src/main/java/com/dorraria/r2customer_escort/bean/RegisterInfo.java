/*
 * Holds a reply as public fields read directly rather than through accessors: data.result gives
 * card details, a customer id, an invitation code, a token and a list of red-packet entries, with
 * the remaining reply fields inherited from BaseResult.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

public class RegisterInfo extends BaseResult {

    public RegisterDetailInfo data;

    /**
     * Unlike the static nested beans in the other classes, these three are inner classes, so each
     * instance is tied to an enclosing RegisterInfo and direct construction needs outer.new
     * RegisterDetailInfo().
     */
    public class RegisterDetailInfo {

        public RegisterDetailInfos result;
    }

    public class RegisterDetailInfos {

        public String cardNumber;
        public String cardStatus;
        public String cardType;
        public String customerId;
        public String invitationCode;
        public String logoimage;
        public String bind;
        public String phonenumber;
        public List<RedpackListBean> redpackList;
        public String token;
    }

    /**
     * Uses the same field names as RedPacketInfo.DataBean.ResultBean but has no selection flag, so
     * converting between the two needs a field-by-field copy.
     */
    public class RedpackListBean {

        public String createTime;
        public String formatetime;
        public String redpackState;
        public String redpackValidEndtime;
        public String redpackDesc;
        public String orderId;
        public String redpackName;
        public String redpackId;
        public String redpackAmount;
        public String redpackValidStarttime;
        public String yn;
        public String redpackFromType;
        public String redpackType;
        public String orderQuota;
        public String userId;
        public String couponId;
    }
}
