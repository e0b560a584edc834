/*
 * Two nested holders: a year with its term list, and a single term name. The outer class declares
 * no fields of its own, and both nested types have getters only.
 */
package com.im.hiss.httpbean;

import java.util.List;

/**
 * getTermByUniversity 接口：data 为学年列表，每个学年带它的学期列表；由 Gson 读入
 */
public class GetTermByUniversityRS {

    public static class DataBean {
        private String year;
        private List<TermlistBean> termlist;

        public String getYear() {
            return year;
        }

        public List<TermlistBean> getTermlist() {
            return termlist;
        }
    }

    public static class TermlistBean {
        private String term;

        public String getTerm() {
            return term;
        }
    }
}
