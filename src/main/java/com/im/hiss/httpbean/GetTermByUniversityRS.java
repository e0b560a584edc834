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

        public void setYear(String year) {
            this.year = year;
        }

        public List<TermlistBean> getTermlist() {
            return termlist;
        }

        public void setTermlist(List<TermlistBean> termlist) {
            this.termlist = termlist;
        }
    }

    public static class TermlistBean {
        private String term;

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }
    }
}
