/*
 * Plain holder for six string values with getters and setters. There is no parsing or validation:
 * each value is kept exactly as set.
 */
package com.im.hiss.beansI;

public class BeanGlobalConfig {

    /**
     * Every field starts null until its setter is called.
     */
    private String id;
    private String memberId;
    private String cexam;
    private String calbum;

    private String csearch;
    private String cinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCexam() {
        return cexam;
    }

    public void setCexam(String cexam) {
        this.cexam = cexam;
    }

    public String getCalbum() {
        return calbum;
    }

    public void setCalbum(String calbum) {
        this.calbum = calbum;
    }

    public String getCsearch() {
        return csearch;
    }

    public void setCsearch(String csearch) {
        this.csearch = csearch;
    }

    public String getCinfo() {
        return cinfo;
    }

    public void setCinfo(String cinfo) {
        this.cinfo = cinfo;
    }
}
