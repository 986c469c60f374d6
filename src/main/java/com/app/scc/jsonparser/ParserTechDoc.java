/*
 * Turns a tech-document parts response into two in-memory lists instead of database rows. parse()
 * reads Data.CommonPartList into the main list and Data.CommonPartSimilarModelList into a second
 * list, using the same field mapping for both. It attaches the lists to the response through
 * setObject and setObjectSameData. Unlike the list parsers that save to the database, it stores
 * the token only when Status is true and Data is present.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.model.ClsTechDocParts;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserTechDoc extends AbstractParser implements DatabaseTables {

    public ParserTechDoc(ClsNetworkResponse _clsResponse) {

        clsResponse = _clsResponse;
    }

    @Override
    public ClsNetworkResponse parse() {

        try {
            JSONObject jsonObj = new JSONObject(clsResponse.getResult_String());

            boolean status = jsonObj.optBoolean("Status");
            String message = jsonObj.optString("Message");
            String token = jsonObj.optString("Token");
            String tokexpirationTime = jsonObj.optString("TokenExpiredTime");
            boolean isPasswordChanged = jsonObj.optBoolean("IsPasswordChanged");
            boolean tokenExpired = jsonObj.optBoolean("Expired");
            // Both lists are created before the Status check, so the caller always receives
            // non-null lists, which are empty when Status is false or Data is null.
            ArrayList<ClsTechDocParts> arrTechDocsParts = new ArrayList<>();
            ArrayList<ClsTechDocParts> arrTechDocsPartsSame = new ArrayList<>();

            if (status) {
                if (!jsonObj.isNull("Data")) {
                    JSONObject jobj = jsonObj.getJSONObject("Data");
                    // Both arrays are fetched before either loop runs, so if either key is
                    // missing, the exception fires before any item is parsed or the token is
                    // saved.
                    JSONArray dataArray = jobj.getJSONArray("CommonPartList");
                    JSONArray dataSimilarArray = jobj.getJSONArray("CommonPartSimilarModelList");

                    // Placed inside the success branch, so a failed response or a null Data leaves
                    // the saved token and expiry unchanged.
                    PreferenceData.setToken(token);
                    PreferenceData.setTokenExpiredTime(tokexpirationTime);

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject partsObj = dataArray.getJSONObject(i);

                        ClsTechDocParts objParts = new ClsTechDocParts();
                        // Every field, Quantity included, is kept as a string, and a missing key
                        // becomes an empty string.
                        objParts.setPartNo(partsObj.optString("PartNumber"));
                        objParts.setComment(partsObj.optString("Comment"));
                        objParts.setQty(partsObj.optString("Quantity"));
                        objParts.setModelNumber(partsObj.optString("ModelNumber"));
                        objParts.setDescription(partsObj.optString("Description"));

                        arrTechDocsParts.add(objParts);
                    }

                    // Same mapping as the loop above, but the items go into the second list, which
                    // the caller reads through setObjectSameData.
                    for (int i = 0; i < dataSimilarArray.length(); i++) {
                        JSONObject partsObj = dataSimilarArray.getJSONObject(i);

                        ClsTechDocParts objParts = new ClsTechDocParts();
                        objParts.setPartNo(partsObj.optString("PartNumber"));
                        objParts.setComment(partsObj.optString("Comment"));
                        objParts.setQty(partsObj.optString("Quantity"));
                        objParts.setModelNumber(partsObj.optString("ModelNumber"));
                        objParts.setDescription(partsObj.optString("Description"));

                        arrTechDocsPartsSame.add(objParts);
                    }

                }
            }

            clsResponse.setSuccess(status);
            clsResponse.setTokenExpired(tokenExpired);
            clsResponse.setIsPasswordChanged(isPasswordChanged);
            // The main list is the response's object and the similar-model list is its second data
            // slot; callers must read each from the matching getter.
            clsResponse.setObject(arrTechDocsParts);
            clsResponse.setObjectSameData(arrTechDocsPartsSame);
            clsResponse.setDispMessage(Utility.filter(message));
            clsResponse.setResult_String(null);

        } catch (JSONException e) {
            // On a parse error neither list is attached, so the response keeps whatever object it
            // held before.
            e.printStackTrace();
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Response not well formed, please try again");
        }

        return clsResponse;
    }

}
