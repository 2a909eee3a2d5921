/*
 * Holds a nested tree of response data: the top level carries a message, an int status and one
 * Data, Data wraps one Result, Result carries four int counters and a list of Datas records, each
 * Datas holds a list of UserResumelist entries, and each of those holds a list of Userindestry
 * entries. Each setter stores its argument as given and each getter returns the stored field, so
 * nothing is validated, copied or derived anywhere in the tree. The five nested types are inner
 * classes, so every instance belongs to an enclosing OrderBean, and reading deep values means
 * walking getData, getResult and getDatas in turn.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder; its default constructor leaves msg and data null and status 0 until setters
 * run. An instance must exist before any nested object can be created in code, because each nested
 * class is an inner class built with an expression such as order.new Data().
 */
public class OrderBean implements Serializable {

    /**
     * Free text stored as given; nothing in this tree reads it.
     */
    private String msg;
    /**
     * Stays 0 when never set; nothing in this tree reads or interprets the value, so its meaning
     * lies with whoever fills it.
     */
    private int status;
    /**
     * Null until setData runs, so a chain like getData().getResult().getDatas() can throw
     * NullPointerException at any step whose holder was never filled.
     */
    private Data data;
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    /**
     * Replaces the whole subtree at once; the previous Data is no longer reachable from this
     * object.
     */
    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }

    /**
     * Leaf of the tree, one per element of a UserResumelist's userindestry list. As an inner class
     * it keeps a hidden reference to the OrderBean it was created under, and serializing it writes
     * that OrderBean too.
     */
    public class Userindestry implements Serializable {
        private int id;
        /**
         * hangye and userIndestry are separate Strings with no link enforced between them; both
         * are stored as given.
         */
        private String hangye;
        /**
         * Held as an int, so an absent value reads back as 0, not null.
         */
        private int userid;
        private String userIndestry;
        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setHangye(String hangye) {
            this.hangye = hangye;
        }
        public String getHangye() {
            return hangye;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setUserIndestry(String userIndestry) {
            this.userIndestry = userIndestry;
        }
        public String getUserIndestry() {
            return userIndestry;
        }

    }

    /**
     * One entry of a Datas record's userResumelist. Only id, userid and appflag are ints; every
     * other value, including age, money, percent and the time fields, is a String, so any
     * arithmetic or date handling needs parsing by the caller, who must also handle text that does
     * not parse.
     */
    public class UserResumelist implements Serializable {
        private String language;
        private int id;
        private String type;
        private String country;
        private String useremail;
        /**
         * Nested list of Userindestry entries; null when never set and possibly empty, so callers
         * should iterate only after a null check.
         */
        private List<Userindestry> userindestry;
        /**
         * step1, step2 and step3 are three independent String slots; nothing here ties them to an
         * order or checks that earlier ones are set.
         */
        private String step1;
        private String step2;
        private String step3;
        private String image;
        private String voice;
        private String video;
        private String videoimage;
        /**
         * isVuser and is51job are Strings rather than booleans, so a check must match the exact
         * text supplied.
         */
        private String isVuser;
        private String serviceevaluate;
        private String servicetime;
        private String username;
        /**
         * age is text, not a number, so comparing two ages as Strings orders them lexically: "9"
         * sorts after "10".
         */
        private String age;
        private String is51job;
        private String bgimage;
        private String logoimage;
        private String sex;
        /**
         * money, tongchuanmoney and jiaochuanmoney are all Strings; summing them needs parsing
         * first, since "100" + "50" concatenates to "10050" rather than giving 150.
         */
        private String money;
        private int userid;
        private String userphonenumber;
        /**
         * time, servicetime and worktime are stored as raw text with no parsing here.
         */
        private String time;
        private String percent;
        /**
         * The 1 and 2 suffixes form two parallel slots of school, major, education, intime and
         * outtime; slot 2 is declared together here, while education1, intime1 and outtime1 are
         * declared at the end of the field list.
         */
        private String school1;
        private String major1;
        private String education2;
        private String intime2;
        private String outtime2;
        private String school2;
        private String major2;
        private String userResume;
        private String realusername;
        private String userfirendlist;
        private String usernumber;
        private String userqq;
        private String workaddress;
        private String worktime;
        private String usercurwork;
        private String usertechnical;
        /**
         * appflag is an int, so a missing value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int appflag;
        private String tongchuanmoney;
        /**
         * Stored as given with no format check; callers that open it must handle a null or
         * malformed value.
         */
        private String pdfurl;
        private String jiaochuanmoney;
        private String workyears;
        private String othercountry;
        private String worktype;
        private String education1;
        private String intime1;
        private String outtime1;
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

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setCountry(String country) {
            this.country = country;
        }
        public String getCountry() {
            return country;
        }

        public void setUseremail(String useremail) {
            this.useremail = useremail;
        }
        public String getUseremail() {
            return useremail;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getUserindestry, and the reverse.
         */
        public void setUserindestry(List<Userindestry> userindestry) {
            this.userindestry = userindestry;
        }
        public List<Userindestry> getUserindestry() {
            return userindestry;
        }

        public void setStep1(String step1) {
            this.step1 = step1;
        }
        public String getStep1() {
            return step1;
        }

        public void setStep2(String step2) {
            this.step2 = step2;
        }
        public String getStep2() {
            return step2;
        }

        public void setStep3(String step3) {
            this.step3 = step3;
        }
        public String getStep3() {
            return step3;
        }

        public void setImage(String image) {
            this.image = image;
        }
        public String getImage() {
            return image;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
        public String getVoice() {
            return voice;
        }

        public void setVideo(String video) {
            this.video = video;
        }
        public String getVideo() {
            return video;
        }

        public void setVideoimage(String videoimage) {
            this.videoimage = videoimage;
        }
        public String getVideoimage() {
            return videoimage;
        }

        public void setIsVuser(String isVuser) {
            this.isVuser = isVuser;
        }
        public String getIsVuser() {
            return isVuser;
        }

        public void setServiceevaluate(String serviceevaluate) {
            this.serviceevaluate = serviceevaluate;
        }
        public String getServiceevaluate() {
            return serviceevaluate;
        }

        public void setServicetime(String servicetime) {
            this.servicetime = servicetime;
        }
        public String getServicetime() {
            return servicetime;
        }

        public void setUsername(String username) {
            this.username = username;
        }
        public String getUsername() {
            return username;
        }

        public void setAge(String age) {
            this.age = age;
        }
        public String getAge() {
            return age;
        }

        public void setIs51job(String is51job) {
            this.is51job = is51job;
        }
        public String getIs51job() {
            return is51job;
        }

        public void setBgimage(String bgimage) {
            this.bgimage = bgimage;
        }
        public String getBgimage() {
            return bgimage;
        }

        public void setLogoimage(String logoimage) {
            this.logoimage = logoimage;
        }
        public String getLogoimage() {
            return logoimage;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getSex() {
            return sex;
        }

        public void setMoney(String money) {
            this.money = money;
        }
        public String getMoney() {
            return money;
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

        public void setTime(String time) {
            this.time = time;
        }
        public String getTime() {
            return time;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
        public String getPercent() {
            return percent;
        }

        public void setSchool1(String school1) {
            this.school1 = school1;
        }
        public String getSchool1() {
            return school1;
        }

        public void setMajor1(String major1) {
            this.major1 = major1;
        }
        public String getMajor1() {
            return major1;
        }

        public void setEducation2(String education2) {
            this.education2 = education2;
        }
        public String getEducation2() {
            return education2;
        }

        public void setIntime2(String intime2) {
            this.intime2 = intime2;
        }
        public String getIntime2() {
            return intime2;
        }

        public void setOuttime2(String outtime2) {
            this.outtime2 = outtime2;
        }
        public String getOuttime2() {
            return outtime2;
        }

        public void setSchool2(String school2) {
            this.school2 = school2;
        }
        public String getSchool2() {
            return school2;
        }

        public void setMajor2(String major2) {
            this.major2 = major2;
        }
        public String getMajor2() {
            return major2;
        }

        public void setUserResume(String userResume) {
            this.userResume = userResume;
        }
        public String getUserResume() {
            return userResume;
        }

        public void setRealusername(String realusername) {
            this.realusername = realusername;
        }
        public String getRealusername() {
            return realusername;
        }

        public void setUserfirendlist(String userfirendlist) {
            this.userfirendlist = userfirendlist;
        }
        public String getUserfirendlist() {
            return userfirendlist;
        }

        public void setUsernumber(String usernumber) {
            this.usernumber = usernumber;
        }
        public String getUsernumber() {
            return usernumber;
        }

        public void setUserqq(String userqq) {
            this.userqq = userqq;
        }
        public String getUserqq() {
            return userqq;
        }

        public void setWorkaddress(String workaddress) {
            this.workaddress = workaddress;
        }
        public String getWorkaddress() {
            return workaddress;
        }

        public void setWorktime(String worktime) {
            this.worktime = worktime;
        }
        public String getWorktime() {
            return worktime;
        }

        public void setUsercurwork(String usercurwork) {
            this.usercurwork = usercurwork;
        }
        public String getUsercurwork() {
            return usercurwork;
        }

        public void setUsertechnical(String usertechnical) {
            this.usertechnical = usertechnical;
        }
        public String getUsertechnical() {
            return usertechnical;
        }

        public void setAppflag(int appflag) {
            this.appflag = appflag;
        }
        public int getAppflag() {
            return appflag;
        }

        public void setTongchuanmoney(String tongchuanmoney) {
            this.tongchuanmoney = tongchuanmoney;
        }
        public String getTongchuanmoney() {
            return tongchuanmoney;
        }

        public void setPdfurl(String pdfurl) {
            this.pdfurl = pdfurl;
        }
        public String getPdfurl() {
            return pdfurl;
        }

        public void setJiaochuanmoney(String jiaochuanmoney) {
            this.jiaochuanmoney = jiaochuanmoney;
        }
        public String getJiaochuanmoney() {
            return jiaochuanmoney;
        }

        public void setWorkyears(String workyears) {
            this.workyears = workyears;
        }
        public String getWorkyears() {
            return workyears;
        }

        public void setOthercountry(String othercountry) {
            this.othercountry = othercountry;
        }
        public String getOthercountry() {
            return othercountry;
        }

        public void setWorktype(String worktype) {
            this.worktype = worktype;
        }
        public String getWorktype() {
            return worktype;
        }

        public void setEducation1(String education1) {
            this.education1 = education1;
        }
        public String getEducation1() {
            return education1;
        }

        public void setIntime1(String intime1) {
            this.intime1 = intime1;
        }
        public String getIntime1() {
            return intime1;
        }

        public void setOuttime1(String outtime1) {
            this.outtime1 = outtime1;
        }
        public String getOuttime1() {
            return outtime1;
        }

    }

    /**
     * Single-field wrapper between the top level and Result; an instance holding a null result is
     * valid here, so readers must check getResult before use.
     */
    public class Data implements Serializable {
        private Result result;
        public void setResult(Result result) {
            this.result = result;
        }
        public Result getResult() {
            return result;
        }

    }

    /**
     * Holds the counters size, total, limit and totalpage as ints next to the datas list. Each is
     * stored as received: none is computed from another or checked against datas, so size need not
     * equal datas.size(), and totalpage need not match total divided by limit.
     */
    public class Result implements Serializable {
        private int size;
        /**
         * List of Datas records; null when never set, and the getter hands back this same list, so
         * edits through it change this Result.
         */
        private List<Datas> datas;
        private int total;
        /**
         * A limit of 0 is simply stored; nothing here divides by it, so callers deriving a page
         * count from total and limit must guard against 0.
         */
        private int limit;
        private int totalpage;
        public void setSize(int size) {
            this.size = size;
        }
        public int getSize() {
            return size;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setDatas(List<Datas> datas) {
            this.datas = datas;
        }
        public List<Datas> getDatas() {
            return datas;
        }

        public void setTotal(int total) {
            this.total = total;
        }
        public int getTotal() {
            return total;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
        public int getLimit() {
            return limit;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }
        public int getTotalpage() {
            return totalpage;
        }

    }

    /**
     * One record inside Result.datas, with ints for id, userid and servicemoney and Strings for
     * everything else, plus its own nested list of UserResumelist entries.
     */
    public class Datas implements Serializable {
        private int id;
        private String payflag;
        private String peoplenumber;
        private String estimate;
        /**
         * servcetimebegin and servcetimeend are kept as raw text; this class never parses or
         * compares them, so it does not check that the begin comes before the end.
         */
        private String servcetimebegin;
        private String servcetimeend;
        private int userid;
        private String deleteflag;
        /**
         * servicemoney is an int while budget and estimate are Strings, so comparing them means
         * parsing budget or estimate first; an absent servicemoney reads as 0.
         */
        private int servicemoney;
        private String isLiveandfeed;
        private String meetinguser;
        private String meetingaddress;
        private String meetingcity;
        private String meetinginfo;
        private String fapiao;
        private String serviceType;
        /**
         * The is-prefixed values are Strings, not booleans, so a test must compare against the
         * exact text the data uses.
         */
        private String isInsurance;
        private String isSign;
        private String isTraffic;
        private String isSafe;
        private String nodebook;
        private String budget;
        private String time;
        private String servicename;
        private String meetinguserphone;
        /**
         * orderlist is a single String, separate from the typed userResumelist list below; nothing
         * keeps the two in step.
         */
        private String orderlist;
        /**
         * Nested UserResumelist entries for this record; null when never set.
         */
        private List<UserResumelist> userResumelist;
        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setPayflag(String payflag) {
            this.payflag = payflag;
        }
        public String getPayflag() {
            return payflag;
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

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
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
        /**
         * Returns 0 both when the value was 0 and when it was never set.
         */
        public int getServicemoney() {
            return servicemoney;
        }

        public void setIsLiveandfeed(String isLiveandfeed) {
            this.isLiveandfeed = isLiveandfeed;
        }
        public String getIsLiveandfeed() {
            return isLiveandfeed;
        }

        public void setMeetinguser(String meetinguser) {
            this.meetinguser = meetinguser;
        }
        public String getMeetinguser() {
            return meetinguser;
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

        public void setTime(String time) {
            this.time = time;
        }
        public String getTime() {
            return time;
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

        public void setOrderlist(String orderlist) {
            this.orderlist = orderlist;
        }
        public String getOrderlist() {
            return orderlist;
        }

        /**
         * Stores the given list itself without copying, so the caller and this record share one
         * list afterwards.
         */
        public void setUserResumelist(List<UserResumelist> userResumelist) {
            this.userResumelist = userResumelist;
        }
        /**
         * May return null; check it before iterating the entries.
         */
        public List<UserResumelist> getUserResumelist() {
            return userResumelist;
        }

    }
}
