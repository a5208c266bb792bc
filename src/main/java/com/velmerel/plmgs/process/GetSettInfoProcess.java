/*
 * Loads the signed-in user's settings from the server and saves them to preferences, showing an
 * indeterminate, non-cancelable progress dialog meanwhile. The request sends ws_type and the user
 * id stored in preferences. parse writes three fields from the response's data object, and
 * onPostExecute reports the integer result to the Handler. The dialog is created in onPreExecute
 * and dismissed in onPostExecute, so both callbacks depend on the task being started through
 * execute.
 */
package com.velmerel.plmgs.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.ApiResponse;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetSettInfoProcess extends AsyncTask<Void, Void, Integer> {

	public Context caller;
	public Handler handler;
	public ProgressDialog mProgressDialog;
	public String mesg;
	private int tagFirst = 0;
	public int tag;
	
	public GetSettInfoProcess(Context caller, Handler handler, int Tag) {
		this.caller = caller;
		this.handler = handler;
		tag = Tag;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}


	@Override
	protected Integer doInBackground(Void... params) {

		int result = 0;

		try {
			
			String url = Const.SERVER_URL;
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("ws_type", "get_setting_info"));
			// A missing stored user id is sent as an empty string rather than left out, so the
			// server decides what an empty id means.
			pairs.add(new BasicNameValuePair("id", Pref.getValue(caller, Const.PREF_RQ_USERID,"")));

			ApiResponse apiResponse = WebInterface.doPost(url, pairs);

			// Non-200 codes pass through unchanged and reach the Handler in arg1 without a toast,
			// since no branch below matches them.
			result = apiResponse.code;
			if (apiResponse.code == 200) {
				if (apiResponse.response != null && !apiResponse.response.equals("")) {
					result = parse(apiResponse.response);
				} else {
					// A 200 with no body counts as -1, the same as unparsable JSON.
					result = -1;
				}
			}
		} catch (UnknownHostException e) {
			result = -2;
			Log.error(getClass() + " :: doInBackground()", e);
			e.printStackTrace();
		} catch (Exception e) {
			result = -3;
			Log.error(getClass() + " :: doInBackground()", e);
			e.printStackTrace();
		}

		return result;
	}

	// 0: success, 1/2: server reported a message, -1/-2/-3: no usable response
	@Override
	protected void onPostExecute(Integer result) {
		Message msg = new Message();

		// The dialog is dismissed only when caller is an Activity; for any other Context it
		// remains showing.
		if(caller instanceof Activity)
		mProgressDialog.dismiss();
		msg.what = tag;
		msg.arg1 = result;
		if(result == 0) 
		{
			// tagFirst is always 0, so on success obj is just Integer 0 and the fetched values are
			// read from preferences instead.
			msg.obj = tagFirst;
		}
		else if(result == 1 || result == 2)
		{
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "நினைவூட்டல்", mesg,R.drawable.networkerror, 3);
		}
		else if (result == -1 || result == -2 || result == -3) 
		{
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "நினைவூட்டல்", "முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",R.drawable.networkerror, 3);
		}
		handler.sendMessage(msg);
	}
	
	public int parse(String response) {
		int result = 0;
		try {
			JSONObject jsonDoc = new JSONObject(response);
			result = jsonDoc.getInt("status");
			mesg = jsonDoc.getString("status_code");

			if (result == 1)
			{
				// Status 1 becomes 0 and any other status becomes 1, which shows the server's
				// status_code text as a toast.
				result=0;
				JSONObject settingObj = jsonDoc.getJSONObject("data");

				// The response's userid field is stored under the username key, replacing the
				// value LoginProcess saved there; if a later key is missing, earlier writes stay
				// saved while the result becomes -1.
				Pref.setValue(caller, Const.PREF_RQ_USERNAME, settingObj.getString("userid"));
				Pref.setValue(caller, Const.PREF_RQ_EMAIL, settingObj.getString("user_email"));
				Pref.setValue(caller, Const.PREF_DISPLAY_NAME, settingObj.getString("display_name"));

			} 
			else 
			{
				result = 1;
			}
		} catch (Exception e) {
			result = -1;
			Log.error(getClass() + " :: parse()", e);
			e.printStackTrace();
		}

		return result;
	}
}
