/*
 * Holds one booking-detail response as a plain object tree. The top level carries a numeric
 * status, a message and a Data wrapper. Data holds a single Result, and Result carries the order's
 * meeting, payment and fee fields, one OrderInfo and a list of UserResumelist groups, each holding
 * a list of Userlist entries. Every class only stores and returns values through setter and getter
 * pairs, with nothing computed, validated or defaulted beyond Java's own field defaults. All
 * nested types are non-static inner classes, so each instance keeps a reference to its enclosing
 * BookingDetailsBean and is serialized along with it under Java serialization.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer holder for the whole response; because the nested classes are inner classes, code that
 * builds them outside this class needs an existing BookingDetailsBean instance, as in bean.new
 * Result().
 */
public class BookingDetailsBean implements Serializable{

    /**
     * Primitive int, so it reads back as 0 when never set, and a status of zero cannot be told
     * apart from a missing one.
     */
    private int status;
    /**
     * Starts null; the booking record is reached as getData().getResult(), and either step returns
     * null until its setter has run, so a chained call throws NullPointerException before then.
     */
    private Data data;
    private String msg;
    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    /**
     * Order-level record attached to a Result through setOrderInfo; it keeps its own order id,
     * user id, service money and time, separate from the same-named fields on Result, and nothing
     * here keeps the two sets in step.
     */
    public class OrderInfo implements Serializable{

        /**
         * apps and flag are free text; the class accepts any value, including null, and attaches
         * no meaning to either.
         */
        private String apps;

        private String flag;
        //订单类型
        private String type;
        //用户id
        private int userid;

        /**
         * The service, sum and manger amounts are held as text, unlike the int servicemoney on
         * Result, so any arithmetic needs parsing first, and a non-numeric value fails only at
         * that parse.
         */
        private String servicemoney;

        private String summoney;

        private String mangermoney;
        //订单开始时间
        private String time;

        /**
         * Text order identifier, kept apart from the int id below; Result has its own orderid, and
         * nothing copies one into the other.
         */
        private String orderid;

        /**
         * Primitive int, so it reads 0 when unset rather than null.
         */
        private int id;

        //部分退单的工单id
        private int workorderid;

        private String zhifubaoid;

        /**
         * Kept as a single String rather than a list, so any structure inside it has to be parsed
         * by whoever reads it.
         */
        private String orderHistory;


        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setServicemoney(String servicemoney) {
            this.servicemoney = servicemoney;
        }
        public String getServicemoney() {
            return servicemoney;
        }

        public void setSummoney(String summoney) {
            this.summoney = summoney;
        }
        public String getSummoney() {
            return summoney;
        }

        public void setMangermoney(String mangermoney) {
            this.mangermoney = mangermoney;
        }
        public String getMangermoney() {
            return mangermoney;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
        public String getOrderid() {
            return orderid;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
        public String getFlag() {
            return flag;
        }

        public void setTime(String time) {
            this.time = time;
        }
        public String getTime() {
            return time;
        }

        public void setApps(String apps) {
            this.apps = apps;
        }
        public String getApps() {
            return apps;
        }

        /**
         * Primitive int, so an order that never had this set reads back as 0, not null.
         */
        public void setWorkorderid(int workorderid) {
            this.workorderid = workorderid;
        }

        public int getWorkorderid() {
            return workorderid;
        }

        public void setZhifubaoid(String zhifubaoid) {
            this.zhifubaoid = zhifubaoid;
        }

        public String getZhifubaoid() {
            return zhifubaoid;
        }

        public void setOrderHistory(String orderHistory) {
            this.orderHistory = orderHistory;
        }

        public String getOrderHistory() {
            return orderHistory;
        }
    }

    /**
     * One person entry inside a UserResumelist group; it carries its own language and serviceid,
     * and nothing checks them against the group's fields of the same name.
     */
    public class Userlist implements Serializable{
        private String language;
        /**
         * id, userid and serviceid are primitive ints, so an entry with any of them unset reports
         * 0 rather than null.
         */
        private int id;
        private int userid;
        /**
         * Phone number kept as text, so leading zeros and a leading plus sign survive unchanged.
         */
        private String userphonenumber;
        //用户名
        private String username;
        //口译员工号
        private String usernumber;
        private String logoimage;
        private int serviceid;
        /**
         * Start and end are plain strings with no ordering check, so an endtime earlier than
         * starttime is stored without error.
         */
        private String starttime;
        private String endtime;
        /**
         * Stored as text, not a number or enum, so whatever value is supplied is kept as given.
         */
        private String stat;
        public void setLanguage(String language) {
            this.language = language;
        }
        public String getLanguage() {
            return language;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setUserphonenumber(String userphonenumber) {
            this.userphonenumber = userphonenumber;
        }
        public String getUserphonenumber() {
            return userphonenumber;
        }

        public void setUsername(String username) {
            this.username = username;
        }
        public String getUsername() {
            return username;
        }

        public void setUsernumber(String usernumber) {
            this.usernumber = usernumber;
        }
        public String getUsernumber() {
            return usernumber;
        }

        public void setLogoimage(String logoimage) {
            this.logoimage = logoimage;
        }
        public String getLogoimage() {
            return logoimage;
        }

        public void setServiceid(int serviceid) {
            this.serviceid = serviceid;
        }
        public int getServiceid() {
            return serviceid;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
        public String getStarttime() {
            return starttime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
        public String getEndtime() {
            return endtime;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }
        public String getStat() {
            return stat;
        }
    }

    /**
     * Groups Userlist entries under one language and serviceid; Result.getUserResumelist returns a
     * list of these, giving two levels of lists to walk.
     */
    public class UserResumelist implements Serializable{


        private String language;
        private int serviceid;
        /**
         * Null until setUserlist runs; the setter keeps the passed list reference, so later
         * changes to that list show through getUserlist.
         */
        private List<Userlist> userlist;
        public void setUserlist(List<Userlist> userlist) {
            this.userlist = userlist;
        }
        public List<Userlist> getUserlist() {
            return userlist;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
        public String getLanguage() {
            return language;
        }

        public void setServiceid(int serviceid) {
            this.serviceid = serviceid;
        }
        public int getServiceid() {
            return serviceid;
        }


    }


    /**
     * Single-field wrapper between the top-level bean and Result; it adds no logic, only one level
     * of nesting.
     */
    public class Data implements Serializable{

        private Result result;

        public void setResult(Result result) {
            this.result = result;
        }
        public Result getResult() {
            return result;
        }
    }

    /**
     * Main booking record: payment details, meeting details, fee totals, the nested OrderInfo and
     * the grouped person lists all live here as independent fields with no cross-checks between
     * them.
     */
    public class Result implements Serializable{

        //优惠金额
        private String redpackMoney;

        private String orderid;

        //支付时间
        private long payTime;
        //实际支付金额
        private String payMoney;
        //账户余额
        private String cardMoney;
        //订单更新时间
        private String updateTime;

        /**
         * Held as text, so leading zeros are kept and the value is returned exactly as set.
         */
        private String cardNumber;
        //支付方式
        private String payType;


        //审核中的理由
        private String askinfo;
        //会议分类
        private String categoryType;
        //订单类型
        private String orderType;
        //订单服务费的信息汇总
        private String servicemoneyinfo;



        /**
         * Result, UserResumelist and Userlist each hold a language field, and this class does not
         * relate them to one another.
         */
        private String language;
        private int id;
        private int userid;
        private String companyName;
        /**
         * A single String rather than a list of objects, unlike userResumelist, so its contents
         * are opaque to this class.
         */
        private String orderlist;
        private String payflag;
        private String meetingaddress;
        private String meetingcity;
        private String meetinginfo;
        private String fapiao;
        private String youjiaddress;
        private String serviceType;
        /**
         * isInsurance, isSign, isTraffic and isSafe, like payflag, deleteflag, isLiveandfeed and
         * isshow, are Strings rather than booleans, so the getters return whatever text was set,
         * and an unset flag reads null rather than false.
         */
        private String isInsurance;
        private String isSign;
        private String isTraffic;
        private String isSafe;
        private String nodebook;
        private String budget;
        private String deleteflag;
        /**
         * An int here while OrderInfo.servicemoney is a String, so a fractional amount cannot be
         * held in this field.
         */
        private int servicemoney;
        /**
         * Begin and end service times are strings with no ordering check; the field and accessor
         * names keep the spelling servcetime, and a rename changes the property name these
         * accessors expose.
         */
        private String servcetimebegin;
        private String servcetimeend;
        private String isLiveandfeed;
        /**
         * Head count is text, so it must be parsed before any numeric comparison, and a blank or
         * non-numeric value fails only at that parse.
         */
        private String peoplenumber;
        private String estimate;
        /**
         * A long, unlike OrderInfo.time, which is a String, so comparing the two order times needs
         * a conversion on one side.
         */
        private long time;
        private String meetinguser;
        /**
         * int like servicemoney; for example a total of 1999.5 cannot be stored here, while the
         * String amounts elsewhere in this class can carry it.
         */
        private int totalmoney;
        private String servicename;
        private String meetinguserphone;
        private String industryTag;
        private String orderComment;
        /**
         * Two-level list: each UserResumelist groups Userlist entries, so reaching one person
         * takes getUserResumelist().get(i).getUserlist().get(j), and both levels start null.
         */
        private List<UserResumelist> userResumelist;
        private String isshow;
        //大类型图片
        private String categoryimage;

        /**
         * Null until setOrderInfo runs, so getOrderInfo().getOrderid() throws NullPointerException
         * before then.
         */
        private OrderInfo orderInfo;


        /**
         * redpackMoney, payMoney and cardMoney are Strings, so any derived figure requires
         * parsing; for example subtracting a redpackMoney of "10.50" from a summoney of "100"
         * means parsing both to get 89.50.
         */
        public String getRedpackMoney() {
            return redpackMoney;
        }

        public void setRedpackMoney(String redpackMoney) {
            this.redpackMoney = redpackMoney;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        /**
         * Returns 0 when no pay time was set, because payTime is a primitive long.
         */
        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getCardMoney() {
            return cardMoney;
        }

        public void setCardMoney(String cardMoney) {
            this.cardMoney = cardMoney;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getAskinfo() {
            return askinfo;
        }

        public void setAskinfo(String askinfo) {
            this.askinfo = askinfo;
        }

        public String getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getServicemoneyinfo() {
            return servicemoneyinfo;
        }

        public void setServicemoneyinfo(String servicemoneyinfo) {
            this.servicemoneyinfo = servicemoneyinfo;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
        public String getLanguage() {
            return language;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
        public String getCompanyName() {
            return companyName;
        }

        public void setOrderlist(String orderlist) {
            this.orderlist = orderlist;
        }
        public String getOrderlist() {
            return orderlist;
        }

        public void setPayflag(String payflag) {
            this.payflag = payflag;
        }
        public String getPayflag() {
            return payflag;
        }

        public void setMeetingaddress(String meetingaddress) {
            this.meetingaddress = meetingaddress;
        }
        public String getMeetingaddress() {
            return meetingaddress;
        }

        public void setMeetingcity(String meetingcity) {
            this.meetingcity = meetingcity;
        }
        public String getMeetingcity() {
            return meetingcity;
        }

        public void setMeetinginfo(String meetinginfo) {
            this.meetinginfo = meetinginfo;
        }
        public String getMeetinginfo() {
            return meetinginfo;
        }

        public void setFapiao(String fapiao) {
            this.fapiao = fapiao;
        }
        public String getFapiao() {
            return fapiao;
        }

        public void setYoujiaddress(String youjiaddress) {
            this.youjiaddress = youjiaddress;
        }
        public String getYoujiaddress() {
            return youjiaddress;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
        public String getServiceType() {
            return serviceType;
        }

        public void setIsInsurance(String isInsurance) {
            this.isInsurance = isInsurance;
        }
        public String getIsInsurance() {
            return isInsurance;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }
        public String getIsSign() {
            return isSign;
        }

        public void setIsTraffic(String isTraffic) {
            this.isTraffic = isTraffic;
        }
        public String getIsTraffic() {
            return isTraffic;
        }

        public void setIsSafe(String isSafe) {
            this.isSafe = isSafe;
        }
        public String getIsSafe() {
            return isSafe;
        }

        public void setNodebook(String nodebook) {
            this.nodebook = nodebook;
        }
        public String getNodebook() {
            return nodebook;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }
        public String getBudget() {
            return budget;
        }

        public void setDeleteflag(String deleteflag) {
            this.deleteflag = deleteflag;
        }
        public String getDeleteflag() {
            return deleteflag;
        }

        public void setServicemoney(int servicemoney) {
            this.servicemoney = servicemoney;
        }
        public int getServicemoney() {
            return servicemoney;
        }
        public void setServcetimebegin(String servcetimebegin) {
            this.servcetimebegin = servcetimebegin;
        }
        public String getServcetimebegin() {
            return servcetimebegin;
        }

        public void setServcetimeend(String servcetimeend) {
            this.servcetimeend = servcetimeend;
        }
        public String getServcetimeend() {
            return servcetimeend;
        }
        public void setIsLiveandfeed(String isLiveandfeed) {
            this.isLiveandfeed = isLiveandfeed;
        }
        public String getIsLiveandfeed() {
            return isLiveandfeed;
        }

        public void setPeoplenumber(String peoplenumber) {
            this.peoplenumber = peoplenumber;
        }
        public String getPeoplenumber() {
            return peoplenumber;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }
        public String getEstimate() {
            return estimate;
        }

        public void setTime(long time) {
            this.time = time;
        }
        public long getTime() {
            return time;
        }

        public void setMeetinguser(String meetinguser) {
            this.meetinguser = meetinguser;
        }
        public String getMeetinguser() {
            return meetinguser;
        }
        public void setTotalmoney(int totalmoney) {
            this.totalmoney = totalmoney;
        }
        public int getTotalmoney() {
            return totalmoney;
        }

        public void setServicename(String servicename) {
            this.servicename = servicename;
        }
        public String getServicename() {
            return servicename;
        }

        public void setMeetinguserphone(String meetinguserphone) {
            this.meetinguserphone = meetinguserphone;
        }
        public String getMeetinguserphone() {
            return meetinguserphone;
        }

        public void setIndustryTag(String industryTag) {
            this.industryTag = industryTag;
        }
        public String getIndustryTag() {
            return industryTag;
        }

        public void setOrderComment(String orderComment) {
            this.orderComment = orderComment;
        }

        public String getOrderComment() {
            return orderComment;
        }

        /**
         * Stores the passed list reference without copying, so later edits to that list are
         * visible through getUserResumelist.
         */
        public void setUserResumelist(List<UserResumelist> userResumelist) {
            this.userResumelist = userResumelist;
        }
        public List<UserResumelist> getUserResumelist() {
            return userResumelist;
        }

        public void setIsshow(String isshow) {
            this.isshow = isshow;
        }
        public String getIsshow() {
            return isshow;
        }

        public void setCategoryimage(String categoryimage) {
            this.categoryimage = categoryimage;
        }
        public String getCategoryimage() {
            return categoryimage;
        }

        /**
         * Stores the given OrderInfo as is; passing null clears it.
         */
        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }
    }



}
