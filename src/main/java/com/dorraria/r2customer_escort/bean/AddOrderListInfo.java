package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The interpreters picked for an order (execSelectUserList exec=get): data.result is a list.
 * ResultBean is Serializable because the picked list travels in a Bundle.
 */
public class AddOrderListInfo extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {

            //选择记录id
            private int id;
            //译员id
            private int userid;
            //如 "中文-英语"
            private String language;
            private String userlogo;
            private String usernumber;

            public int getId() {
                return id;
            }

            public int getUserid() {
                return userid;
            }

            public String getLanguage() {
                return language;
            }

            public String getUserlogo() {
                return userlogo;
            }

            public String getUsernumber() {
                return usernumber;
            }
        }
    }
}
