package com.dorraria.r2customer_escort.bean;

/**
 * One row of a published order's needs: a language and how many interpreters (as text).
 */
public class YuYueYuZhongBean {

    private int index;
    private String languages;
    private String people;

    public YuYueYuZhongBean(int index, String languages, String people) {
        this.index = index;
        this.languages = languages;
        this.people = people;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }
}
