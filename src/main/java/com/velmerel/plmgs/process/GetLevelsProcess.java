/*
 * Loads a list of level entries in the background for an id posted under a parameter name the
 * caller chooses, then delivers the list to a Handler. doInBackground sends ws_type get_level_data
 * with keyVal as the key and catId as the value. parse rebuilds levelsArray from data.level and
 * stores status_code in mesg. onPostExecute runs on the UI thread after doInBackground: it closes
 * the progress dialog for Activity callers, alerts on failure codes and sends a Message with the
 * tag in what, the result code in arg1 and, only on 0, the list in obj.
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

public class GetLevelsProcess extends AsyncTask<Void, Void, Integer> {

    /**
     * Holds the entry being filled during parse; it is shared instance state, replaced on each
     * loop pass.
     */
    private LevelBean              levelBean;

    /**
     * Rebuilt by every parse call and handed to the Handler as obj only when the result is 0.
     */
    private ArrayList<LevelBean>   levelsArray;

    public Context                 caller;

    public Handler                 handler;

    public ProgressDialog          mProgressDialog;

    public int                     tag;

    public String                  mesg;

    private String                 catId;
    /**
     * Used as the parameter name for catId. For example, keyVal "cat_id" with catId "7" posts
     * cat_id=7 next to ws_type=get_level_data.
     */
    private String                 keyVal;

    public GetLevelsProcess(Context caller, Handler handler, int Tag,
                            String catId, String keyVal) {
        super();
        this.caller = caller;
        this.handler = handler;
        this.tag = Tag;
        this.catId = catId;
        this.keyVal = keyVal;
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
            params.add(new BasicNameValuePair(keyVal, catId));
            ApiResponse apiResponse = WebInterface.doPost(url, params);
            result = apiResponse.code;
            if (apiResponse.code == 200) {
                // A null or empty body counts as -1, the same code as an unparseable reply, so
                // both show the fixed server error alert.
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
        // Codes outside 0, 1, 2 and -1 to -3, such as a raw HTTP 503, skip both alerts but still
        // reach the Handler.
        if (result == 0) {
            msg.obj = levelsArray;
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
        // Created before parsing so the list exists even when status is not 1 or parsing fails,
        // though in those cases it is not sent.
        levelsArray = new ArrayList<LevelBean>();
        try {
            JSONObject jsonDoc = new JSONObject(response);
            result = jsonDoc.getInt("status");
            mesg = jsonDoc.getString("status_code");
            if (result == 1) {
                // Set before the array is read. If an entry fails to parse, the catch reports -1
                // and no list is delivered.
                result = 0;
                JSONArray levelArray = jsonDoc.getJSONObject("data")
                        .getJSONArray("level");
                for (int i = 0; i < levelArray.length(); i++) {
                    levelBean = new LevelBean();
                    JSONObject levelObj = levelArray.getJSONObject(i);

                    // Each entry needs all five string keys; getString throws on a missing one,
                    // and the catch turns the whole call into -1.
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
                // Any server status other than 1, such as 0, becomes 1 so that onPostExecute shows
                // mesg as the alert body.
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
