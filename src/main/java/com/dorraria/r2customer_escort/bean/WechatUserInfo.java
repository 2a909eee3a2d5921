package com.dorraria.r2customer_escort.bean;

/**
 * WeChat's user info (sns/userinfo), not the app server's envelope: nickname, sex, headimgurl and
 * unionid at the top level.
 */
public class WechatUserInfo {

    private String nickname;
    private String sex;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
