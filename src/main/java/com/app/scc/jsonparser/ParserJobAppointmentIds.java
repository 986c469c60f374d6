/*
 * Checks whether the job appointments held locally still match the ones the server reports. parse
 * saves the token, expiry and MailCount to PreferenceData. When Status is true and ConcatIds is
 * non-null, it splits the comma-separated ids, drops "0" entries and compares the rest through
 * isNotMatched with the ids read from the local job appointment table. Any difference sets the
 * response's jobRecordChanged flag, which is otherwise left as it was.
 */
package com.app.scc.jsonparser;

import com.app.scc.database.DatabaseTables;
import com.app.scc.database.QueryDatabase;
import com.app.scc.network.ClsNetworkResponse;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESCRIPTION        : For Job Appointment Ids API
 * 
 */

public class ParserJobAppointmentIds extends AbstractParser implements
		DatabaseTables {

	public ParserJobAppointmentIds(ClsNetworkResponse cls) {
		super.clsResponse = cls;
	}

	/***********************************
	 * Function to parse response, compare server job ids with local ones and set response status
	 * 
	 ***********************************/
	@Override
	public ClsNetworkResponse parse() {
		try {
			JSONObject rootObj = new JSONObject(clsResponse.getResult_String());

			boolean status = rootObj.optBoolean("Status");
			String message = rootObj.optString("Message");
			String token = rootObj.optString("Token");
			String tokenExpiredTime = rootObj.optString("TokenExpiredTime");
			boolean isPasswordChanged = rootObj.optBoolean("IsPasswordChanged");
			boolean isTokenExpired = rootObj.optBoolean("Expired");
			PreferenceData.setToken(token);
			PreferenceData.setTokenExpiredTime(tokenExpiredTime);
			String mail_count = rootObj.optString("MailCount");
			Utility.log("TAG", "MailCount :: " + mail_count);
			PreferenceData.setMailCount(mail_count);
			// A missing or null ConcatIds skips the comparison entirely, leaving jobRecordChanged
			// untouched.
			if (status && !rootObj.isNull("ConcatIds")) {
				String concateId = rootObj.optString("ConcatIds");

				if (Utility.isNotEmpty(concateId)) {
					String[] splitArrray = concateId.split(",");
					ArrayList<String> serverArrayList = new ArrayList<String>();
					// For example, "12,0,15" becomes [12, 15]. A value of only "0" leaves the list
					// empty, which counts as changed without querying the database.
					for (String removeZeroId : splitArrray) {
						if(!removeZeroId.equals("0"))
							serverArrayList.add(removeZeroId);
					}
					if(serverArrayList.size() > 0){
						ArrayList<String> localArrayList = QueryDatabase.getInstance().getJobAppointmentIdsFromJobAppointment();
						if(isNotMatched(serverArrayList,localArrayList))
							clsResponse.setJobRecordChanged(true);
					}else{
						clsResponse.setJobRecordChanged(true);
					}
				} else {
					// An empty id string means the server lists no appointments, so any locally
					// stored id counts as a change.
					ArrayList<String> localArrayList = QueryDatabase.getInstance().getJobAppointmentIdsFromJobAppointment();
					if(localArrayList.size() > 0)
						clsResponse.setJobRecordChanged(true);
				}
			}
			clsResponse.setSuccess(status);
			clsResponse.setTokenExpired(isTokenExpired);
			clsResponse.setIsPasswordChanged(isPasswordChanged);
			clsResponse.setObject(null);
			clsResponse.setDispMessage(Utility.filter(message));
			clsResponse.setResult_String(null);
		} catch (JSONException e) {
			e.printStackTrace();
			clsResponse.setSuccess(false);
			clsResponse.setDispMessage("Response not well formed, please try again");
		}
		return clsResponse;
	}

	private String[] getZeroRemovableArray(String[] arrray) {
		int j = 0;
		for (int i = 0; i < arrray.length; i++) {
			if (arrray[i].equals(0)) {
				arrray[j++] = arrray[i];
			}
		}
		String[] copy_array = new String[j];
		System.arraycopy(arrray, 0, copy_array, 0, j);
		return copy_array;
	}

	/**
	 * Compares the lists as sets in both directions: ids that local has and the server lacks, and
	 * ids that the server has and local lacks. For server [1,2] and local [2,3], each difference
	 * holds one id, so it returns true. Order and duplicates don't matter, because removeAll drops
	 * every occurrence.
	 */
	private boolean isNotMatched(ArrayList<String> serverList,
			ArrayList<String> locaList) {

		boolean isNotMatched = false;

		Utility.log("tag", "Array server : " + serverList.toString());
		Utility.log("tag", "Array local : " + locaList.toString());

		ArrayList<String> differenceOne = new ArrayList<String>(locaList);
		ArrayList<String> differenceTwo = new ArrayList<String>(serverList);
		differenceOne.removeAll(serverList);
		differenceTwo.removeAll(locaList);

		if (differenceOne.size() > 0 || differenceTwo.size() > 0)
			isNotMatched = true;

		Utility.log("tag", "isNotMatched :: " + isNotMatched);

		return isNotMatched;
	}
}
