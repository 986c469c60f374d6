package com.app.scc.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key and its value: a request parameter, a file part or header, or a spinner choice (key =
 * id, value = the text shown).
 */
public class ClsKeyValue {

    /**
     * Both fields are final, so a pair never changes after it is built.
     */
    private final String key;
    /**
     * Any value: text, a boolean, a File for a file part, or a JSONObject/JSONArray that is nested
     * as it is in a JSON body.
     */
    private final Object value;

    public ClsKeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The pair as a one-member JSON object, e.g. {"JobId":"12"}; a null value is written as
     * JSON null. Used for logging the request.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes a key whose value is Java null, so JSONObject.NULL keeps the
            // key in the output.
            jsonObject.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A failure, such as a null key or a non-finite number, is only printed, and the
            // method then returns "{}".
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same text as toJsonString, so a logged list of params shows its pairs.
     */
    @Override
    public String toString() {
        return toJsonString();
    }
}
