package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * The industries offered as filter tags (getCategory): data.result.string is a list of names.
 */
public class CategoryBean extends DataInfo<CategoryBean.ResultBean> {

    public static class ResultBean {

        private List<String> string;

        public List<String> getString() {
            return string;
        }
    }
}
