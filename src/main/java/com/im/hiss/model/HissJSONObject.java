/*
 * JSONObject copied by re-parsing the source's text, whose getString returns an empty string where
 * the base throws for a null value, matched by the message ending in "is null."; other errors are
 * rethrown.
 */
package com.im.hiss.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HissJSONObject extends JSONObject {
    public HissJSONObject(JSONObject json) throws JSONException {
        super(json.toString());
    }

    @Override
    public String getString(String s) throws JSONException {
        try {
            return super.getString(s);
        } catch (JSONException e) {
            if (e.getMessage().endsWith("is null.")) {
                return "";
            } else {
                throw e;
            }
        }
    }
}
