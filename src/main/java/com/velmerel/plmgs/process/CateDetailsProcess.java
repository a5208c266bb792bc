/*
 * Fetches the level list for one category from the server in the background and hands it to a
 * Handler. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground posts
 * ws_type get_level_data with cat_id and turns the reply into a result code, while parse fills
 * levelsArray and mesg. onPostExecute then dismisses the dialog, shows an alert for failure codes
 * and sends one Message whose what is the caller's tag and whose arg1 is the result code.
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
import com.velmerel.plmgs.bean.LevelBean;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CateDetailsProcess extends AsyncTask<Void, Void, Integer>{

	/**
	 * Holds the entry being built in parse; each loop pass replaces it with a new bean before
	 * adding it to levelsArray.
	 */
	private LevelBean				levelBean;

	private ArrayList<LevelBean>	levelsArray;

	public Context					caller;

	public Handler					handler;

	public ProgressDialog			mProgressDialog;

	public int						tag;

	/**
	 * Server text from status_code, set by parse and shown as the alert body when the result is 1.
	 */
	public String					mesg;

	private String catId;

	public CateDetailsProcess(Context caller, Handler handler, int Tag,
			String catId) {
		super();
		this.caller = caller;
		this.handler = handler;
		this.tag = Tag;
		this.catId = catId;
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
			params.add(new BasicNameValuePair("ws_type", "get_level_data"));
			params.add(new BasicNameValuePair("cat_id", catId));
			ApiResponse apiResponse = WebInterface.doPost(url, params);
			// A non-200 HTTP code stays as the result. For example, a 500 reaches the Handler in
			// arg1 with no alert, since onPostExecute only alerts for 1, 2 and -1 to -3.
			result = apiResponse.code;
			if (apiResponse.code == 200) {
				if (apiResponse.response != null
						&& !apiResponse.response.equals("")) {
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
		// Only a result of 0 attaches the parsed list; for every other code obj stays null.
		if (result == 0) {
			msg.obj = levelsArray;
		} else if (result == 1 || result == 2) {
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "Alert", mesg, R.drawable.networkerror,
					3);
		} else if (result == -1 || result == -2 || result == -3) {
			Log.debug("" + getClass(), mesg);
			Utils.showTost(caller, "Alert", "Unable to get responce from server",
					R.drawable.networkerror, 3);
		}
		handler.sendMessage(msg);
	}

	public int parse(String response) {
		int result = 0;
		levelsArray = new ArrayList<LevelBean>();
		try {
			JSONObject jsonDoc = new JSONObject(response);
			result = jsonDoc.getInt("status");
			mesg = jsonDoc.getString("status_code");
			if (result == 1) {
				result = 0;
				JSONArray levelArray = jsonDoc.getJSONObject("data")
						.getJSONArray("level");
				for (int i = 0; i < levelArray.length(); i++) {
					levelBean = new LevelBean();
					JSONObject levelObj = levelArray.getJSONObject(i);

					// getString throws when any of these five keys is missing, so one incomplete
					// entry turns the whole parse into -1.
					levelBean.catid = levelObj.getString("cat_id");
					levelBean.name = levelObj.getString("name");
					levelBean.category_description = levelObj
							.getString("category_description");
					levelBean.slug = levelObj.getString("slug");
					levelBean.cateCount = levelObj.getString("category_count");
					levelsArray.add(levelBean);
				}
				return result;
			} else {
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
