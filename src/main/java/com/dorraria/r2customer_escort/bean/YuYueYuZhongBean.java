package com.dorraria.r2customer_escort.bean;

/**
 * One row of a published order's needs: a language and how many interpreters (as text). The
 * row's index the callers pass is not kept.
 */
public class YuYueYuZhongBean {

    private String languages;
    private String people;

    public YuYueYuZhongBean(int index, String languages, String people) {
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
