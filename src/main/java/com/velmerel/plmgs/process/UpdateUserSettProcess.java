/*
 * Sends the user's new display name, email and password to the server in the background and
 * reports the outcome to a Handler. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground posts the form and turns the reply into a result code, and parse stores the
 * returned user fields in Pref when the server reports success. onPostExecute closes the dialog,
 * shows a toast for failures, and sends a Message whose what is the caller's tag and whose arg1 is
 * the code. The mesg field is filled by parse and read by onPostExecute, so it only has server
 * text when a reply was parsed.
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
import com.velmerel.plmgs.bean.UserBean;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateUserSettProcess extends AsyncTask<Void, Void, Integer> {

	public Context caller;
	public Handler handler;
	public String mesg;
	public int tag;
	public ProgressDialog mProgressDialog;
	private int tagFirst = 0;
	private UserBean userbean;

	public UpdateUserSettProcess(Context caller, Handler handler, int Tag,
			UserBean userbean) {
		this.caller = caller;
		this.handler = handler;
		this.tag = Tag;
		this.userbean = userbean;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		// Result codes: 0 success, 1 server-reported failure, -1 empty or unparsable reply, -2
		// unknown host, -3 any other exception.
		Integer ret = 0;
		try {
			String url = Const.SERVER_URL;
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ws_type",
					"update_setting_info"));
			// The id and user_name come from saved preferences rather than userbean, and are an
			// empty string if nothing was stored.
			nameValuePairs.add(new BasicNameValuePair("id", Pref.getValue(
					caller, Const.PREF_RQ_USERID, "")));
			nameValuePairs.add(new BasicNameValuePair("user_name", Pref
					.getValue(caller, Const.PREF_RQ_USERNAME, "")));
			nameValuePairs.add(new BasicNameValuePair("display_name",
					userbean.displayName));
			nameValuePairs.add(new BasicNameValuePair("user_email",
					userbean.userEmail));
			nameValuePairs.add(new BasicNameValuePair("new_password",
					userbean.password));
			ApiResponse response = WebInterface.doPost(url, nameValuePairs);
			// Any HTTP status other than 200 is kept as the result, so a 500 reaches the handler
			// as arg1 500 with no toast.
			ret = response.code;
			if (response.code == 200) {
				if (response.response != null && !response.response.equals("")) {
					ret = parse(response.response);
				} else {
					ret = -1;
				}
			}
		} catch (UnknownHostException e) {
			ret = -2;
			Log.error(getClass() + " :: doInBackground()", e);
			e.printStackTrace();
		} catch (Exception e) {
			ret = -3;
			Log.error(getClass() + " :: doInBackground()", e);
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Message msg = new Message();
		// The dialog is dismissed only when the caller is an Activity; for any other Context it
		// stays on screen.
		if (caller instanceof Activity) {
			mProgressDialog.dismiss();
		}
		msg.what = tag;
		msg.arg1 = result;
		if (result == 0) {
			// On success obj carries tagFirst, which is 0 in this class.
			msg.obj = tagFirst;
		} else if (result == 1 || result == 2) {
			// Codes 1 and 2 show the server's status_code text that parse stored in mesg.
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "நினைவூட்டல்", mesg,
					R.drawable.networkerror, 3);
		} else if (result == -1 || result == -2 || result == -3) {
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "நினைவூட்டல்",
					"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
					R.drawable.networkerror, 3);
		}

		// The message is sent for every result, including HTTP codes that none of the branches
		// above match.
		handler.sendMessage(msg);
	}

	public int parse(String response) {
		int ret = 0;
		userbean = new UserBean();
		try {
			JSONObject jdata = new JSONObject(response);
			// A status of 1 becomes 0 (success) and any other status becomes 1; for example,
			// {"status":0,"status_code":"x"} yields 1 with mesg "x".
			ret = jdata.getInt("status");
			mesg = jdata.getString("status_code");
			if (ret == 1) {
				ret = 0;
				JSONObject jsonobj = jdata.getJSONObject("data");

				// The four keys are stored one by one, so a missing later key such as user_email
				// throws after user_id is already saved, and the result becomes -1.
				Pref.setValue(caller, Const.PREF_RQ_USERID,
						jsonobj.getString("user_id"));
				Pref.setValue(caller, Const.PREF_RQ_EMAIL,
						jsonobj.getString("user_email"));
				Pref.setValue(caller, Const.PREF_RQ_USERNAME,
						jsonobj.getString("user_login"));
				Pref.setValue(caller, Const.PREF_DISPLAY_NAME,
						jsonobj.getString("display_name"));
			} else {
				ret = 1;
			}

		} catch (Exception e) {
			// Malformed JSON or a missing status, status_code or data key ends here as -1.
			ret = -1;
			Log.error(getClass() + " :: parse()", e);
			e.printStackTrace();
		}
		return ret;
	}
}
