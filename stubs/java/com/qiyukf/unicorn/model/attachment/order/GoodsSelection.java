/*
 * Stands in for the NetEase Qiyu SDK's GoodsSelection (com.qiyukf.unicorn.model.attachment.order),
 * which Maven Central does not serve: which goods the user picked from an order list.
 */
package com.qiyukf.unicorn.model.attachment.order;

public class GoodsSelection {

    private String target;
    private String params;
    private String label;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
