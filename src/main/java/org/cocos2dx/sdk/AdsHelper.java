/*
 * Wraps the UpAds client for a Lua game. A single instance, created once by init with the host
 * Activity, builds the client from string resources and listens for the ad closing. Lua calls the
 * static methods with two function handles. showVideo stores them on the instance before showing
 * the ad, and the close listener later calls one of them and releases both.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.util.Log;

import com.cq.games.R;
import com.up.ads.UpAds;
import com.up.ads.UpAdsListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsHelper {
	private final String TAG = "AdsHelper";
	
	/**
	 * Set only by the first init call; the static methods read it without creating it, so init
	 * must run before them.
	 */
	private static AdsHelper sInstance = null;
	private static Activity activity;
	private UpAds mAdsClient = null;
	
	/**
	 * Lua function handles from the bridge; -1 means none is stored, and then adPlaySuccess and
	 * adPlayFail do nothing.
	 */
	private int mLuaAdsSuccessCallback = -1;
	private int mLuaAdsFailCallback = -1;
	
	
	
    public AdsHelper(Activity _activity) {
    	activity = _activity;
        initAds();
    }
    
    /**
     * Later calls return the first instance and ignore the Activity passed in.
     */
    public static AdsHelper init(Activity _activity) {
        if (sInstance == null) {
            sInstance = new AdsHelper(_activity);
        }
        return sInstance;
    }
    
    public static AdsHelper getInstance() {
        return sInstance;
    }
    
    private void initAds() {
        mAdsClient = UpAds.initialize(activity, getAdsParameter());
        mAdsClient.setUpAdsListener(new UpAdsListener() {
			@Override
			public void onClosed(int paramInt) {
				Log.d(TAG, "onClosed "+paramInt);
				// Close code 0 counts as a completed play and -1 as a failure; any other code
				// calls neither Lua callback.
				if(paramInt == 0){
					adPlaySuccess();
				}else if(paramInt == -1){
					adPlayFail();
				}
				
			}
		});
    }

    /**
     * A JSONException is printed, and the object is returned holding only the keys put before the
     * failure.
     */
    public JSONObject getAdsParameter() {
    	JSONObject object = new JSONObject();
		try {
			object.put("ad_type", activity.getString(R.string.ad_type));
			object.put("fb_placement_id", activity.getString(R.string.fb_placement_id));
			object.put("gp_ads", activity.getString(R.string.gp_ads));
			object.put("gp_ads_video", activity.getString(R.string.gp_ads_video));
			object.put("adt_ads", activity.getString(R.string.adt_ads));
			object.put("adt_ads_video", activity.getString(R.string.adt_ads_video));
			object.put("max_sdk_key", activity.getString(R.string.max_sdk_key));
			object.put("max_unit_id", activity.getString(R.string.ad_unit_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
    }
    
    //广告是否加载完成
    public static String getAdsLoad() {		
    	// The answer is sent to Lua as the string "1" or "0".
    	if(sInstance.mAdsClient.isReady()) {
    		return "1";
    	} else {
    		return "0";
    	}
    }
    
    public static void showPubVideo(final int lnAdsCallback, final int lnFailCallback) {
 		showVideo(lnAdsCallback, lnFailCallback);
    }
    
    public static void showRewardedVideo(final int lnAdsCallback, final int lnFailCallback) {
    	showVideo(lnAdsCallback, lnFailCallback);
 	}
    
    public static void showVideo(final int lnAdsCallback, final int lnFailCallback) {
    	if(sInstance.mAdsClient != null) {
    		// The handles are stored before show so the close listener can reach them; each call
    		// replaces the previous pair.
    		sInstance.mLuaAdsSuccessCallback = lnAdsCallback;
			sInstance.mLuaAdsFailCallback = lnFailCallback;
			sInstance.mAdsClient.show();
    	} else {
    		// With no client, failure is reported at once through the stored fail handle; nothing
    		// is called while it is still -1.
    		sInstance.adPlayFail();
    	}
    }
    
    // 广告
 	private void adPlaySuccess() {
 		// Only the success handle is checked, but both handles are released after the call.
 		if(mLuaAdsSuccessCallback != -1) {
 			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaAdsSuccessCallback, "success");
 			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsSuccessCallback);
 			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsFailCallback);
 		}
 	}
 	
 	private void adPlayFail() {
 		if(mLuaAdsFailCallback != -1) {
 			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaAdsFailCallback, "Has some problem. Please try again! ");
 			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsSuccessCallback);
 			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsFailCallback);
 		}
 	}
 	
 	//lifecycle
 	public void onResume() {
 		// Relies on the constructor having set the client through initAds.
 		mAdsClient.onResume();
 	}
 	
 	public void onPause() {
 		mAdsClient.onPause();
 	}
}
