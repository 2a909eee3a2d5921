package com.dorraria.r2customer_escort.bean;

/**
 * The server envelope with its payload under data.result, of type T. The beans that extend it
 * declare only T.
 */
public class DataInfo<T> extends BaseInfo {

    private DataBean<T> data;

    public DataBean<T> getData() {
        return data;
    }

    public static class DataBean<T> {

        private T result;

        public T getResult() {
            return result;
        }
    }
}
