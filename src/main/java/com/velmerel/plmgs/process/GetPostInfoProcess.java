/*
 * Fetches the post list for one category on a background thread and passes the parsed list to the
 * caller's Handler. doInBackground posts ws_type and cat_id to Const.SERVER_URL and turns the HTTP
 * outcome into an integer result. When the body is a non-empty 200 response, it calls parse, which
 * fills postArray for onPostExecute to attach on the UI thread. The result travels in arg1 and the
 * constructor's tag in what, so one Handler can tell several tasks apart. Unlike the other
 * processes here, this one shows no progress dialog.
 */
package com.velmerel.plmgs.process;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.ApiResponse;
import com.velmerel.plmgs.bean.PostBean;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPostInfoProcess extends AsyncTask<Void, Void, Integer> {

	public Context caller;
	public Handler handler;
	public ProgressDialog mProgressDialog;
	/**
	 * Set from the response's status_code before the status is checked, so it holds the server's
	 * text for success and failure alike; it stays null when the request fails before parse runs.
	 */
	public String mesg;
	private PostBean postBean;
	/**
	 * Rebuilt on every parse call and attached to the message only when the result is 0.
	 */
	private ArrayList<PostBean> postArray;
	public int tag;
	private String catId;

	
	public GetPostInfoProcess(Context caller, Handler handler, int Tag,String catId) {
		this.caller = caller;
		this.handler = handler;
		tag = Tag;
		this.catId = catId;
	}

	@Override
	protected void onPreExecute() {}


	@Override
	protected Integer doInBackground(Void... params) {

		int result = 0;

		try {

			String url = Const.SERVER_URL;
			System.out.println("=========CATE ID::::::::::::::"+catId);
			
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("ws_type", "get_thirukural_list"));
			pairs.add(new BasicNameValuePair("cat_id", catId));
			ApiResponse apiResponse = WebInterface.doPost(url, pairs);

			// Any non-200 HTTP code, e.g. 404, is returned unchanged; onPostExecute matches none
			// of its branches for it, so the Handler gets 404 in arg1 and no toast is shown.
			result = apiResponse.code;
			if (apiResponse.code == 200) {
				if (apiResponse.response != null && !apiResponse.response.equals("")) {
					// A 200 with a null or empty body yields -1, the same code parse uses for
					// malformed JSON.
					result = parse(apiResponse.response);
				} else {
					result = -1;
				}
			}
		} catch (UnknownHostException e) {
			// -2 marks a failed host lookup and -3 any other exception thrown by the request,
			// since parse catches its own errors.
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
		msg.what = tag;
		msg.arg1 = result;
		if(result == 0) 
		{
			// Only on success does obj carry the list, so receivers must check arg1 before reading
			// obj.
			msg.obj = postArray;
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
		// Reset before parsing, so an exception partway through leaves a partial list; that list
		// is never sent because the result becomes -1.
		postArray = new ArrayList<PostBean>();
		try {
			JSONObject jsonDoc = new JSONObject(response);
			result = jsonDoc.getInt("status");
			mesg = jsonDoc.getString("status_code");

			// Status 1 maps to 0 and every other status to 1; e.g. a response with status 0
			// returns 1, and the toast shows its status_code text.
			if (result == 1)
			{
				result = 0;
				JSONArray postsArray = jsonDoc.getJSONArray("data");
				for(int i=0 ; i < postsArray.length();i++)
				{
					postBean = new PostBean();
					JSONObject postObj= postsArray.getJSONObject(i);

					// Each getString throws if its key is missing, which abandons the whole list
					// and makes parse return -1.
					postBean.post_id = postObj.getString("post_id");
					postBean.post_date = postObj.getString("post_date");
					postBean.post_date_gmt = postObj.getString("post_date_gmt");
					postBean.post_content = postObj.getString("post_content");
					postBean.post_title = postObj.getString("post_title");
					postBean.post_excerpt = postObj.getString("post_excerpt");
					postBean.subcategory = postObj.getString("subcategory");
					postBean.title = postObj.getString("title");
					postBean.meaning = postObj.getString("meaning");			
					
					postArray.add(postBean);
				}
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
