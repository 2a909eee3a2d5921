package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * The languages an order can ask for, read from the "td" cache: data.result.language is a list of
 * names.
 */
public class LuangageBean extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private List<String> language;

            public List<String> getLanguage() {
                return language;
            }
        }
    }
}
