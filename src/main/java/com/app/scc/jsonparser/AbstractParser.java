/*
 * Base for response parsers: subclasses keep the shared response, fill it in parse(), and may
 * override parseArrayList, which does nothing by default.
 */
package com.app.scc.jsonparser;

import com.app.scc.network.ClsNetworkResponse;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AbstractParser {

    public static final String JSON_ERROR = "Response not well formed, please try again";

    public ClsNetworkResponse clsResponse;

    public void parseArrayList(JSONArray jsonArray) throws JSONException {
    }

    public abstract ClsNetworkResponse parse();
}
