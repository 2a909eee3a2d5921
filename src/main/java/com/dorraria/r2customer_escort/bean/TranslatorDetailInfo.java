/*
 * Models a JSON reply describing one person's profile: a status code and message, then data.result
 * holding a resume object, a list of experience entries, a list of strings and an untyped list.
 * The nesting runs TranslatorDetailInfo to DataBean to ResultBean, then on to UserResumeBean (with
 * UserindestryBean entries) or to UserexperienceBean (with OtherjianliBean entries), each a static
 * nested Serializable bean with plain accessors and no logic. Many fields are typed Object, so
 * their runtime class depends on how the JSON was parsed; under Gson's defaults a number becomes a
 * Double, an object a map and an array a list. Any link in the chain may be null when the reply
 * leaves that key out.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The compiler does not check the Object and List<?> fields, so whatever value they hold at
 * runtime must itself be Serializable, or writing the object throws NotSerializableException.
 */
public class TranslatorDetailInfo implements Serializable {

    /**
     * Null when the JSON has no data key, so getData().getResult().getUserResume() can fail at any
     * of its three steps.
     */
    private DataBean data;
    /**
     * Free text from the server, returned as is; nothing here reads or interprets it.
     */
    private String msg;
    /**
     * An int, unlike the String status in RedPacketInfo; a missing key leaves 0, so a reply
     * without status cannot be told apart from one whose status is 0.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Holds a single result object rather than a list as in RedPacketInfo, so a JSON array under
     * result would not bind here.
     */
    public static class DataBean implements Serializable {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Groups four independent parts of the profile; each may be absent, and an empty JSON
         * array binds to an empty list rather than null.
         */
        public static class ResultBean implements Serializable {

            private UserResumeBean userResume;
            /**
             * Two levels of list: getUserexperience().get(i).getOtherjianli().get(j) reaches one
             * entry, so an empty outer list and an entry with an empty or null inner list both
             * yield no OtherjianliBean.
             */
            private List<UserexperienceBean> userexperience;
            /**
             * Elements bind as Strings; under Gson a JSON number becomes its text (5 becomes "5"),
             * while an object element makes parsing fail.
             */
            private List<String> pinglun;
            /**
             * The element type is left open, so each element is whatever the parser builds for it
             * (under Gson a map, list, String, Double, Boolean or null), and readers must check
             * and cast.
             */
            private List<?> userdate;

            public UserResumeBean getUserResume() {
                return userResume;
            }

            public void setUserResume(UserResumeBean userResume) {
                this.userResume = userResume;
            }

            public List<String> getPinglun() {
                return pinglun;
            }

            public void setPinglun(List<String> pinglun) {
                this.pinglun = pinglun;
            }

            public List<UserexperienceBean> getUserexperience() {
                return userexperience;
            }

            public void setUserexperience(List<UserexperienceBean> userexperience) {
                this.userexperience = userexperience;
            }

            /**
             * Returns List<?>, so callers can read elements only as Object and cannot add anything
             * but null without an unchecked cast.
             */
            public List<?> getUserdate() {
                return userdate;
            }

            /**
             * Accepts a list of any element type, so nothing constrains what later readers of
             * getUserdate() will find.
             */
            public void setUserdate(List<?> userdate) {
                this.userdate = userdate;
            }


            /**
             * Wraps a single list; the extra object level mirrors the JSON shape, where each
             * experience entry is an object whose otherjianli key holds the records.
             */
            public static class UserexperienceBean implements Serializable {
                private List<OtherjianliBean> otherjianli;

                public List<OtherjianliBean> getOtherjianli() {
                    return otherjianli;
                }

                public void setOtherjianli(List<OtherjianliBean> otherjianli) {
                    this.otherjianli = otherjianli;
                }

                /**
                 * Only userid, id and richengid (int) and meetingname (String) are typed; the rest
                 * are Object, so callers cast them according to what the server sent.
                 */
                public static class OtherjianliBean implements Serializable {

                    /**
                     * Object fields take whatever JSON value arrives; under Gson's default number
                     * handling 3 arrives as Double 3.0, so String.valueOf on it gives "3.0", not
                     * "3".
                     */
                    private Object jinglimonth;
                    private Object type;
                    private Object address;
                    private Object userExperience;
                    /**
                     * userid and id come from separate keys; each stays 0 when absent, and 0 is
                     * also what a JSON null leaves in an int field under Gson.
                     */
                    private int userid;
                    private Object jianlitime;
                    private Object time;
                    private int id;
                    private Object info;
                    private Object category;
                    /**
                     * richengid is an int, so a non-numeric string under this key makes parsing
                     * fail rather than being stored.
                     */
                    private int richengid;
                    private Object language;
                    /**
                     * The only String field in this bean; a JSON number here is kept as its text.
                     */
                    private String meetingname;
                    private Object meetingfrom;
                    private Object jingliyear;

                    public int getUserid() {
                        return userid;
                    }

                    public void setUserid(int userid) {
                        this.userid = userid;
                    }

                    public String getMeetingname() {
                        return meetingname;
                    }

                    public void setMeetingname(String meetingname) {
                        this.meetingname = meetingname;
                    }
                    /**
                     * Returns the raw value; a JSON null and a missing key both give null here, so
                     * the two cannot be distinguished.
                     */
                    public Object getJingliyear() {
                        return jingliyear;
                    }

                    public void setJingliyear(Object jingliyear) {
                        this.jingliyear = jingliyear;
                    }

                    public Object getJinglimonth() {
                        return jinglimonth;
                    }

                    public void setJinglimonth(Object jinglimonth) {
                        this.jinglimonth = jinglimonth;
                    }

                    public Object getMeetingfrom() {
                        return meetingfrom;
                    }

                    public void setMeetingfrom(Object meetingfrom) {
                        this.meetingfrom = meetingfrom;
                    }


                    public Object getJianlitime() {
                        return jianlitime;
                    }

                    public void setJianlitime(Object jianlitime) {
                        this.jianlitime = jianlitime;
                    }

                    public int getRichengid() {
                        return richengid;
                    }

                    public void setRichengid(int richengid) {
                        this.richengid = richengid;
                    }


                    public Object getUserExperience() {
                        return userExperience;
                    }

                    public void setUserExperience(Object userExperience) {
                        this.userExperience = userExperience;
                    }

                    public Object getTime() {
                        return time;
                    }

                    public void setTime(Object time) {
                        this.time = time;
                    }

                    public Object getCategory() {
                        return category;
                    }

                    public void setCategory(Object category) {
                        this.category = category;
                    }

                    public Object getAddress() {
                        return address;
                    }

                    public void setAddress(Object address) {
                        this.address = address;
                    }


                    public Object getLanguage() {
                        return language;
                    }

                    public void setLanguage(Object language) {
                        this.language = language;
                    }


                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getType() {
                        return type;
                    }

                    public void setType(Object type) {
                        this.type = type;
                    }



                    public Object getInfo() {
                        return info;
                    }

                    public void setInfo(Object info) {
                        this.info = info;
                    }

                }
            }

            /**
             * A flat profile record that mixes String, int, Object and one typed list; the
             * numbered fields (education1, school1, major1, intime1, outtime1 and the same with 2)
             * are two parallel slots with no list behind them, so a third would need new fields.
             */
            public static class UserResumeBean implements Serializable {

                /**
                 * money, jiaochuanmoney, percent and tongchuanmoney are Object, so their class
                 * follows the JSON token: a quoted value stays a String while a bare number
                 * becomes a Double under Gson, and callers must handle both.
                 */
                private Object money;
                private Object jiaochuanmoney;
                private Object percent;
                /**
                 * age is a String, so a JSON number such as 30 binds as "30" under Gson;
                 * arithmetic needs Integer.parseInt first, which throws on empty text.
                 */
                private String age;
                private String usernumber;
                private Object image;
                private String language;
                private String resumePdfPath;
                private Object outtime1;
                private Object outtime2;
                private String workaddress;
                /**
                 * appflag is the only int here besides the two ids; a missing key leaves 0.
                 */
                private int appflag;
                private Object intime1;
                private Object intime2;
                private String bgimage;
                private String userInfo;
                private String type;
                private String userqq;
                private String country;
                private String useremail;
                private String sex;
                /**
                 * userid and id are distinct int keys, both 0 when absent.
                 */
                private int userid;
                private Object pdfurl;
                private Object major1;
                private Object video;
                private Object videoimage;
                private Object voice;
                private Object isVuser;
                private String workyears;
                private Object major2;
                /**
                 * step1 and step2 are Strings but step3 is Object, so code that treats the three
                 * alike must handle step3 separately.
                 */
                private String step1;
                private String servicetime;
                private String serviceevaluate;
                private String step2;
                private String education1;
                private String logoimage;
                private String school1;
                private String school2;
                private String education2;
                private String userphonenumber;
                private String time;
                private Object tongchuanmoney;
                private Object step3;
                private Object is51job;
                private String worktype;
                private String othercountry;
                private Object realusername;
                /**
                 * An Object field that shares its name with the outer userResume but holds a
                 * separate value inside this bean; getUserResume() here returns it raw, not as a
                 * UserResumeBean.
                 */
                private Object userResume;
                private Object userfirendlist;
                private int id;
                private String usercurwork;
                private String worktime;
                private String usertechnical;
                private Object username;
                /**
                 * The only typed list in this bean; entries bind to UserindestryBean, and an empty
                 * array gives an empty list.
                 */
                private List<UserindestryBean> userindestry;

                /**
                 * resumePdfPath is a String while pdfurl is Object; the two bind from different
                 * keys and neither is derived from the other.
                 */
                public String getResumePdfPath() {
                    return resumePdfPath;
                }

                public void setResumePdfPath(String resumePdfPath) {
                    this.resumePdfPath = resumePdfPath;
                }

                public int getUserid() {
                    return userid;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                public String getUserInfo() {
                    return userInfo;
                }

                public void setUserInfo(String userInfo) {
                    this.userInfo = userInfo;
                }

                public String getUseremail() {
                    return useremail;
                }

                public void setUseremail(String useremail) {
                    this.useremail = useremail;
                }

                public String getLogoimage() {
                    return logoimage;
                }

                public void setLogoimage(String logoimage) {
                    this.logoimage = logoimage;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public Object getMoney() {
                    return money;
                }

                public void setMoney(Object money) {
                    this.money = money;
                }

                public String getStep1() {
                    return step1;
                }

                public void setStep1(String step1) {
                    this.step1 = step1;
                }

                public String getStep2() {
                    return step2;
                }

                public void setStep2(String step2) {
                    this.step2 = step2;
                }

                public Object getStep3() {
                    return step3;
                }

                public void setStep3(Object step3) {
                    this.step3 = step3;
                }

                /**
                 * image is Object while logoimage and bgimage are Strings; each binds from its own
                 * key and may hold a different kind of value.
                 */
                public Object getImage() {
                    return image;
                }

                public void setImage(Object image) {
                    this.image = image;
                }

                public Object getVoice() {
                    return voice;
                }

                public void setVoice(Object voice) {
                    this.voice = voice;
                }

                public Object getVideo() {
                    return video;
                }

                public void setVideo(Object video) {
                    this.video = video;
                }

                public Object getVideoimage() {
                    return videoimage;
                }

                public void setVideoimage(Object videoimage) {
                    this.videoimage = videoimage;
                }

                /**
                 * Object rather than boolean, so a JSON true arrives as Boolean.TRUE and a quoted
                 * value as a String; a check has to cover both.
                 */
                public Object getIsVuser() {
                    return isVuser;
                }

                public void setIsVuser(Object isVuser) {
                    this.isVuser = isVuser;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getUserphonenumber() {
                    return userphonenumber;
                }

                public void setUserphonenumber(String userphonenumber) {
                    this.userphonenumber = userphonenumber;
                }

                public String getServiceevaluate() {
                    return serviceevaluate;
                }

                public void setServiceevaluate(String serviceevaluate) {
                    this.serviceevaluate = serviceevaluate;
                }

                public String getServicetime() {
                    return servicetime;
                }

                public void setServicetime(String servicetime) {
                    this.servicetime = servicetime;
                }

                public String getBgimage() {
                    return bgimage;
                }

                public void setBgimage(String bgimage) {
                    this.bgimage = bgimage;
                }

                public Object getIs51job() {
                    return is51job;
                }

                public void setIs51job(Object is51job) {
                    this.is51job = is51job;
                }

                public Object getTongchuanmoney() {
                    return tongchuanmoney;
                }

                public void setTongchuanmoney(Object tongchuanmoney) {
                    this.tongchuanmoney = tongchuanmoney;
                }

                public Object getPdfurl() {
                    return pdfurl;
                }

                public void setPdfurl(Object pdfurl) {
                    this.pdfurl = pdfurl;
                }


                public Object getJiaochuanmoney() {
                    return jiaochuanmoney;
                }

                public void setJiaochuanmoney(Object jiaochuanmoney) {
                    this.jiaochuanmoney = jiaochuanmoney;
                }

                public String getWorkyears() {
                    return workyears;
                }

                public void setWorkyears(String workyears) {
                    this.workyears = workyears;
                }

                public String getOthercountry() {
                    return othercountry;
                }

                public void setOthercountry(String othercountry) {
                    this.othercountry = othercountry;
                }

                public String getWorktype() {
                    return worktype;
                }

                public void setWorktype(String worktype) {
                    this.worktype = worktype;
                }

                public String getEducation1() {
                    return education1;
                }

                public void setEducation1(String education1) {
                    this.education1 = education1;
                }


                public Object getIntime1() {
                    return intime1;
                }

                public void setIntime1(Object intime1) {
                    this.intime1 = intime1;
                }

                public Object getOuttime1() {
                    return outtime1;
                }

                public void setOuttime1(Object outtime1) {
                    this.outtime1 = outtime1;
                }

                public String getSchool1() {
                    return school1;
                }

                public void setSchool1(String school1) {
                    this.school1 = school1;
                }

                public Object getMajor1() {
                    return major1;
                }

                public void setMajor1(Object major1) {
                    this.major1 = major1;
                }

                public String getEducation2() {
                    return education2;
                }

                public void setEducation2(String education2) {
                    this.education2 = education2;
                }


                public Object getIntime2() {
                    return intime2;
                }

                public void setIntime2(Object intime2) {
                    this.intime2 = intime2;
                }

                public Object getOuttime2() {
                    return outtime2;
                }

                public void setOuttime2(Object outtime2) {
                    this.outtime2 = outtime2;
                }

                public String getSchool2() {
                    return school2;
                }

                public void setSchool2(String school2) {
                    this.school2 = school2;
                }

                public Object getMajor2() {
                    return major2;
                }

                public void setMajor2(Object major2) {
                    this.major2 = major2;
                }

                public Object getUserResume() {
                    return userResume;
                }

                public void setUserResume(Object userResume) {
                    this.userResume = userResume;
                }

                public Object getRealusername() {
                    return realusername;
                }

                public void setRealusername(Object realusername) {
                    this.realusername = realusername;
                }

                public Object getUserfirendlist() {
                    return userfirendlist;
                }

                public void setUserfirendlist(Object userfirendlist) {
                    this.userfirendlist = userfirendlist;
                }

                public String getUsernumber() {
                    return usernumber;
                }

                public void setUsernumber(String usernumber) {
                    this.usernumber = usernumber;
                }

                public String getUserqq() {
                    return userqq;
                }

                public void setUserqq(String userqq) {
                    this.userqq = userqq;
                }

                public String getWorkaddress() {
                    return workaddress;
                }

                public void setWorkaddress(String workaddress) {
                    this.workaddress = workaddress;
                }

                public String getWorktime() {
                    return worktime;
                }

                public void setWorktime(String worktime) {
                    this.worktime = worktime;
                }

                public String getUsercurwork() {
                    return usercurwork;
                }

                public void setUsercurwork(String usercurwork) {
                    this.usercurwork = usercurwork;
                }

                public String getUsertechnical() {
                    return usertechnical;
                }

                public void setUsertechnical(String usertechnical) {
                    this.usertechnical = usertechnical;
                }


                public int getAppflag() {
                    return appflag;
                }

                public void setAppflag(int appflag) {
                    this.appflag = appflag;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                /**
                 * A JSON 50 comes back as Double 50.0 under Gson, so ((Number)
                 * getPercent()).intValue() gives 50, while a quoted "50" is a String and that cast
                 * throws ClassCastException.
                 */
                public Object getPercent() {
                    return percent;
                }

                public void setPercent(Object percent) {
                    this.percent = percent;
                }

                public String getLanguage() {
                    return language;
                }

                public void setLanguage(String language) {
                    this.language = language;
                }


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getCountry() {
                    return country;
                }

                public void setCountry(String country) {
                    this.country = country;
                }

                public Object getUsername() {
                    return username;
                }

                public void setUsername(Object username) {
                    this.username = username;
                }

                /**
                 * Returns the stored list itself, not a copy, so changes made through it show up
                 * in this bean.
                 */
                public List<UserindestryBean> getUserindestry() {
                    return userindestry;
                }

                public void setUserindestry(List<UserindestryBean> userindestry) {
                    this.userindestry = userindestry;
                }

                /**
                 * One entry of userindestry: two ints, a String and an Object field, Serializable
                 * like its parent so the list can be written with it.
                 */
                public static class UserindestryBean implements Serializable {

                    private int userid;
                    private String hangye;
                    /**
                     * An Object field that shares its name with the parent's list; it holds
                     * whatever raw JSON value arrives under this key and is not converted into
                     * beans.
                     */
                    private Object userIndestry;
                    private int id;

                    public int getUserid() {
                        return userid;
                    }

                    public void setUserid(int userid) {
                        this.userid = userid;
                    }

                    public String getHangye() {
                        return hangye;
                    }

                    public void setHangye(String hangye) {
                        this.hangye = hangye;
                    }

                    public Object getUserIndestry() {
                        return userIndestry;
                    }

                    public void setUserIndestry(Object userIndestry) {
                        this.userIndestry = userIndestry;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
