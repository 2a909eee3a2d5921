/*
 * Holds one paged listing response of person profiles. The top level carries status, message and a
 * Data wrapper; Data holds a Result, and Result holds the page of Datas entries together with the
 * totalpage, total, limit and size counters. Each Datas entry is a flat profile record with a
 * nested list of Userindestry rows. All types only store and return values through setter and
 * getter pairs, with no paging arithmetic or validation done here. The nested types are non-static
 * inner classes, so each instance keeps a reference to its enclosing HomeInterpreterBean.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer holder; its inner classes need an enclosing instance to be created, as in bean.new
 * Datas().
 */
public class HomeInterpreterBean implements Serializable{

    /**
     * Primitive int, so an unset status reads as 0 and cannot be told apart from a real zero.
     */
    private int status;
    /**
     * Starts null; the profile page is reached as getData().getResult().getDatas(), and each link
     * returns null until its setter runs, so the chain throws NullPointerException if any step is
     * missing.
     */
    private Data data;
    private String msg;
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }
    /**
     * One row of a Datas entry's userindestry list; it carries its own userid, which nothing
     * checks against the owning entry's userid.
     */
    public class Userindestry implements Serializable{

        /**
         * id and userid are primitive ints and read 0 when unset.
         */
        private int id;

        private String hangye;

        private String userIndestry;

        private int userid;
        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setHangye(String hangye) {
            this.hangye = hangye;
        }
        public String getHangye() {
            return hangye;
        }

        public void setUserIndestry(String userIndestry) {
            this.userIndestry = userIndestry;
        }
        public String getUserIndestry() {
            return userIndestry;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * Single-field wrapper between the top-level bean and Result, adding only one level of
     * nesting.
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
     * Page envelope: datas is the current page, and the four int counters are stored as given
     * rather than derived from datas, so getSize() and getDatas().size() can disagree if they are
     * set that way.
     */
    public class Result implements Serializable{

        /**
         * Null until setDatas runs; the setter keeps the passed list reference without copying.
         */
        private List<Datas> datas;

        public void setDatas(List<Datas> datas) {
            this.datas = datas;
        }
        public List<Datas> getDatas() {
            return datas;
        }

        /**
         * Fields of this class are declared next to their accessors rather than at the top; all
         * four counters are ints that default to 0.
         */
        private int totalpage;

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }
        public int getTotalpage() {
            return totalpage;
        }

        private int total;

        public void setTotal(int total) {
            this.total = total;
        }
        public int getTotal() {
            return total;
        }

        private int limit;

        public void setLimit(int limit) {
            this.limit = limit;
        }
        public int getLimit() {
            return limit;
        }

        private int size;

        public void setSize(int size) {
            this.size = size;
        }
        public int getSize() {
            return size;
        }
    }

    /**
     * Flat profile record in which every value is set and read independently; apart from
     * userindestry, no field holds another object.
     */
    public class Datas implements Serializable{

        /**
         * Age is text, so ordering profiles by it needs parsing first; compared as strings, "30"
         * sorts after "100".
         */
        private String age;

        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int appflag;

        private String bgimage;

        private String country;

        /**
         * Fields ending in 1 and 2 (education, intime, outtime, school, major) form two parallel
         * entries held as separate fields rather than a list, so a third entry would need new
         * fields and accessors.
         */
        private String education1;

        private String education2;

        private int id;

        private String image;

        private String intime1;

        private String intime2;

        private String is51job;

        private String isVuser;

        /**
         * money, jiaochuanmoney and tongchuanmoney are all text, so comparing or summing them
         * requires parsing each one, and a non-numeric value fails only at that parse.
         */
        private String jiaochuanmoney;

        private String language;

        private String logoimage;

        private String major1;

        private String major2;

        private String money;

        private String othercountry;

        private String outtime1;

        private String outtime2;

        private String pdfurl;

        /**
         * Stored as text with no range check, so whatever value is supplied is kept as given.
         */
        private String percent;

        private String realusername;

        private String school1;

        private String school2;

        private String serviceevaluate;

        private String servicetime;

        //性别
        private String sex;

        /**
         * Three separate text fields rather than a list; each is set and read on its own, and none
         * depends on another being set.
         */
        private String step1;

        private String step2;

        private String step3;

        /**
         * A String here, while the booking Result keeps its time as a long, so code handling both
         * must convert one form.
         */
        private String time;

        private String tongchuanmoney;

        private String type;

        private String userResume;

        private String usercurwork;

        private String useremail;

        private String userfirendlist;

        /**
         * Primitive int, 0 when unset.
         */
        private int userid;

        /**
         * Null until setUserindestry runs; each element carries its own id and userid.
         */
        private List<Userindestry> userindestry;

        private String username;

        private String usernumber;

        private String userphonenumber;

        private String userqq;

        private String usertechnical;

        private String video;

        private String videoimage;

        private String voice;

        private String workaddress;

        private String worktime;

        private String worktype;

        private String workyears;

        public void setUserid(int userid) {
            this.userid = userid;
        }
        public int getUserid() {
            return userid;
        }

        public void setUseremail(String useremail) {
            this.useremail = useremail;
        }
        public String getUseremail() {
            return useremail;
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

        public void setUserphonenumber(String userphonenumber) {
            this.userphonenumber = userphonenumber;
        }
        public String getUserphonenumber() {
            return userphonenumber;
        }

        public void setMoney(String money) {
            this.money = money;
        }
        public String getMoney() {
            return money;
        }

        /**
         * Stores the passed list reference without copying, so later edits to that list are
         * visible through getUserindestry.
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

        public void setAge(String age) {
            this.age = age;
        }
        public String getAge() {
            return age;
        }

        public void setBgimage(String bgimage) {
            this.bgimage = bgimage;
        }
        public String getBgimage() {
            return bgimage;
        }

        public void setIs51job(String is51job) {
            this.is51job = is51job;
        }
        public String getIs51job() {
            return is51job;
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

        /**
         * Stores the int as given; no range of allowed values is checked.
         */
        public void setAppflag(int appflag) {
            this.appflag = appflag;
        }
        public int getAppflag() {
            return appflag;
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

        public void setUsername(String username) {
            this.username = username;
        }
        public String getUsername() {
            return username;
        }
    }



}
