package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * The languages an order can ask for, read from the "td" cache: data.result.language is a list of
 * names.
 */
public class LuangageBean extends DataInfo<LuangageBean.ResultBean> {

    public static class ResultBean {

        private List<String> language;

        public List<String> getLanguage() {
            return language;
        }
    }
}
