/*
 * Asks the server to start password recovery for the user described by a UserBean, running the
 * request off the UI thread. doInBackground posts ws_type forgot_password with the bean's userName
 * and userEmail. parse turns the JSON reply into 0 for server status 1, or 1 otherwise, and stores
 * the status_code text in mesg. onPostExecute closes the progress dialog if the caller is an
 * Activity, alerts on failure codes and sends the tag and result to the Handler.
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
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPassProcess extends AsyncTask<Void, Void, Integer>{

	private int						tagFirst	= 0;

	public Context					caller;

	public Handler					handler;

	public ProgressDialog			mProgressDialog;

	public int						tag;

	public String					mesg;
	/**
	 * Must be non-null before execute, since doInBackground reads its fields; a null bean ends as
	 * -3 through the general catch.
	 */
	private UserBean userbean;

	public ForgotPassProcess(Context caller, Handler handler, int Tag,
			UserBean userbean) {
		super();
		this.caller = caller;
		this.handler = handler;
		this.tag = Tag;
		this.userbean=userbean;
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

		int result = 0;
		try {
			String url = Const.SERVER_URL;
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("ws_type", "forgot_password"));
			params.add(new BasicNameValuePair("user_name", userbean.userName));
			params.add(new BasicNameValuePair("user_email", userbean.userEmail));
			ApiResponse apiResponse = WebInterface.doPost(url, params);
			// Example: a 200 reply whose JSON has status 3 gives result 1 and an alert showing its
			// status_code. A 404 stays 404 and raises no alert.
			result = apiResponse.code;
			if (apiResponse.code == 200) {
				if (apiResponse.response != null && !apiResponse.response.equals("")) {
					result = parse(apiResponse.response);
				} else {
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

	@Override
	protected void onPostExecute(Integer result) {

		Message msg = new Message();

		if (caller instanceof Activity) {
			mProgressDialog.dismiss();
		}
		msg.what = tag;
		msg.arg1 = result;
		if (result == 0) {
			// tagFirst is the only payload, so a Handler learns of success from arg1 being 0
			// rather than from obj.
			msg.obj = tagFirst;
		} else if (result == 1 || result == 2) {

			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "நினைவூட்டல்", mesg, R.drawable.networkerror,
					3);
		} else if (result == -1 || result == -2 || result == -3) {
			Log.debug("" + getClass(), mesg);
			Utils.showTost(
					caller,
					"நினைவூட்டல்",
					"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
					R.drawable.networkerror, 3);
		}
		handler.sendMessage(msg);
	}

	public int parse(String response) {
		int result = 0;
		try {
			JSONObject jsonDoc = new JSONObject(response);
			result = jsonDoc.getInt("status");
			mesg = jsonDoc.getString("status_code");
			if (result == 1) {
				result = 0;
			} else {
				result = 1;
			}
		} catch (Exception e) {
			// -1 here also covers a reply that is not JSON or that lacks status or status_code.
			result = -1;
			Log.error(getClass() + " :: parse()", e);
			e.printStackTrace();
		}
		return result;
	}

}
