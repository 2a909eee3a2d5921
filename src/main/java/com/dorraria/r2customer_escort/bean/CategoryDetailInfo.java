/*
 * Holds the service category tree parsed from the server: getData().getResult() gives the groups,
 * each group's getSecondgroup() its subgroups, and each subgroup's getData() the entries with a
 * name, a small image and a big image. The three nested lists are walked from outer to inner. Any
 * level the answer leaves out stays null, so each list needs a check before it is iterated.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * The service categories (getCategoryInfo): data.result is a list of groups, each with secondgroup
 * lists whose data items carry a name and two images.
 */
public class CategoryDetailInfo extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {

            private List<SecondgroupBean> secondgroup;

            public List<SecondgroupBean> getSecondgroup() {
                return secondgroup;
            }

            public static class SecondgroupBean {

                /**
                 * This field is named data like the envelope's own field, but it is the list of
                 * entries inside one subgroup.
                 */
                private List<DataDetailBean> data;

                public List<DataDetailBean> getData() {
                    return data;
                }

                public static class DataDetailBean {

                    private String name;
                    private String smallimage;
                    private String bigimage;

                    public String getName() {
                        return name;
                    }

                    public String getSmallimage() {
                        return smallimage;
                    }

                    public String getBigimage() {
                        return bigimage;
                    }
                }
            }
        }
    }
}
