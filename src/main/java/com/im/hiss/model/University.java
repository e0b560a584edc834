/*
 * Plain holder describing one university. The id and name start null, and needCardId defaults to
 * false until it is set.
 */
package com.im.hiss.model;

/**
 * 学校：ID、名称，以及注册时是否需要填写身份证号
 */
public class University {
    private String id;
    private String name;
    private boolean needCardId;

    public University() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This boolean getter uses the get prefix rather than is, so callers must use getNeedCardId().
     */
    public boolean getNeedCardId() {
        return needCardId;
    }

    public void setNeedCardId(boolean needCardId) {
        this.needCardId = needCardId;
    }
}
