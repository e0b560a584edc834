/*
 * A plain holder for an activity type's id and name, with a no-argument constructor and setters so
 * it can be filled field by field.
 */
package com.im.hiss.beansI;

/**
 * 活动类型：ID和名称(searchActivityType 接口返回)
 */
public class BeanSearchActivityType {
    private String id;
    private String name;

    public BeanSearchActivityType() {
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
}
