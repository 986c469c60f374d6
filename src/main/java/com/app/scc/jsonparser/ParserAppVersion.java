/*
 * Reads the server's current app version code from a response, stores it in preferences and
 * returns it as the response object. It writes nothing to the database and handles no token.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAppVersion extends AbstractParser implements DatabaseTables {
    public ParserAppVersion(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }

    @Override
    public ClsNetworkResponse parse() {
        try {
            JSONObject json = new JSONObject(clsResponse.getResult_String());
            boolean status = json.optBoolean("Status");
            String msg = json.optString("Message");

            // optInt gives 0 when VersionCode is missing or not numeric, and that 0 is still
            // stored. The value is saved even when Status is false.
            int versionCode = json.optInt("VersionCode");

            PreferenceData.setAppVersionCode(versionCode);

            clsResponse.setSuccess(status);
            clsResponse.setObject(versionCode);
            msg = Utility.filter(msg);
            clsResponse.setDispMessage(msg);
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage(JSON_ERROR);
        }

        return clsResponse;

    }
}
