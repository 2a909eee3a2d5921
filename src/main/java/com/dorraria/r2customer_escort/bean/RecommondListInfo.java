/*
 * Holds the sign-ups for a published order: getData().getResult() gives one group per requested
 * language. Each group has its service id, the needed, signed-up and chosen counts as text, and
 * the list of interpreter resumes. Only acceptedNum, choiceNum and each resume's selected flag
 * have setters, so the screen can update counts and marks in place after parsing. Being
 * Serializable lets a group and its resumes go into a Bundle and be rebuilt on the other side as a
 * copy.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The interpreters who signed up for a published order (getOrderRecommendList): data.result lists
 * one group per language with the asked, accepted and chosen counts and the resumes. Groups and
 * resumes are Serializable because they travel in a Bundle.
 */
public class RecommondListInfo extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * A group serialises only if every field does too: the Strings, the list the parser builds
         * and the AllResumeListBean items all qualify.
         */
        public static class ResultBean implements Serializable {

            private String serviceid;
            private String language;
            //需求人数
            private String askNum;
            //报名人数
            private String acceptedNum;
            //已选人数
            private String choiceNum;
            private List<AllResumeListBean> allResumeList;

            public String getServiceid() {
                return serviceid;
            }

            public String getLanguage() {
                return language;
            }

            public String getAskNum() {
                return askNum;
            }

            public String getAcceptedNum() {
                return acceptedNum;
            }

            public void setAcceptedNum(String acceptedNum) {
                this.acceptedNum = acceptedNum;
            }

            public String getChoiceNum() {
                return choiceNum;
            }

            /**
             * Counts are kept as text, so an update means parsing and writing the string back. For
             * example, choiceNum "2" becomes "3" after one more pick. askNum has no setter and
             * stays as parsed.
             */
            public void setChoiceNum(String choiceNum) {
                this.choiceNum = choiceNum;
            }

            public List<AllResumeListBean> getAllResumeList() {
                return allResumeList;
            }

            public static class AllResumeListBean implements Serializable {

                private String id;
                private String userid;
                private String logoimage;
                private String usernumber;
                private String language;
                //出生日期 "yyyy-MM-dd"
                private String age;
                private String sex;
                private String price;
                /**
                 * Starts false after parsing unless the answer carries a selected key, and changes
                 * only through setSelected.
                 */
                private boolean selected;

                public String getId() {
                    return id;
                }

                public String getUserid() {
                    return userid;
                }

                public String getLogoimage() {
                    return logoimage;
                }

                public String getUsernumber() {
                    return usernumber;
                }

                public String getLanguage() {
                    return language;
                }

                public String getAge() {
                    return age;
                }

                public String getSex() {
                    return sex;
                }

                public String getPrice() {
                    return price;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
