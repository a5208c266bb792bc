/*
 * Holds app-wide settings: an HTTP timeout, drawable ids used as toast icons, the preference file
 * and database names, paths under external storage, the server endpoint, SharedPreferences key
 * names and a logging switch.
 */
package com.velmerel.plmgs.util;

import android.content.Context;
import android.os.Environment;

import com.velmerel.plmgs.R;

public class Const {
	
    public static Context CONTEXT;
    
    /**
     * 1000 * 60 * 4 = 240000 milliseconds, which is four minutes.
     */
    public static final int HTTP_TIMEOUT = 1000 * 60 * 4;
    public static final int ICON_ERROR = R.drawable.error;
    public static final int ICON_WARNING = R.drawable.warning;
    public static final int ICON_INFO = R.drawable.info;
    public static final int ICON_NETWORK_ERROR= R.drawable.networkerror;
    
    public static final String PREF_FILE 				= "plgms_PREF";
    public static String DB_NAME 						= "plgms_DB";
    
    /**
     * Evaluated once when the class is first loaded; the directory and zip paths below are built
     * from it at that moment, so reassigning APP_HOME later does not move them.
     */
    public static String APP_HOME 				= Environment.getExternalStorageDirectory().getPath() + "/PoliceTracker";
    public static String THUMBNAIL_DIR 			= APP_HOME + "/Thumbnail";
    public static String IMAGE_DIR 				= APP_HOME + "/Images";
    public static String DIR_LOG  				= APP_HOME + "/Log"; 
    public static String DIR_DATA 				= APP_HOME + "/data"; 
    public static String LOG_ZIP 				= APP_HOME + "/plgms.zip"; 
    public static String SERVER_URL 			= "https://service-host.example/plmgs/web_service_for_mobile_app.php"; 
   
    public static String PREF_RQ_USERID			="PREF_RQ_USERID";
    public static String PREF_RQ_EMAIL			="PREF_RQ_EMAIL ";
    public static String PREF_RQ_PASSWORD		="PREF_RQ_PASSWORD";
    public static String PREF_RQ_USERNAME		="PREF_RQ_USERNAME";
    public static String PREF_DISPLAY_NAME		="PREF_DISPLAY_NAME";
    public static String PREF_SUPPO_EMAIl		="PREF_SUPPO_EMAIl";
    public static String PREF_SUPPO_PHONE		="PREF_SUPPO_PHONE";
    public static String PREF_IS_SIGNIN			="PREF_IS_SIGNIN";
    
    public static boolean LOG = true;

}
