/*
 * Plain holder pairing an index string with a University; fields come from the two-argument
 * constructor or the setters and stay null otherwise.
 */
package com.im.hiss.model;

public class Contact {
    private String index;

    private University unversity;

    public Contact() {
    }

    public Contact(String index, University unversity) {
        this.index = index;
        this.unversity = unversity;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public University getUnversity() {
        return unversity;
    }

    public void setUnversity(University unversity) {
        this.unversity = unversity;
    }
}
