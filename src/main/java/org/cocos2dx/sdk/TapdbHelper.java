/*
 * Sends player and payment data to TapDB. The constructor reads the TapDB id and channel from
 * string resources. If either is empty or "nil", it clears the shared initFlag and skips
 * TapDB.init, and while that flag is false every other method returns early. loginUpData and
 * iosPayFinishData parse JSON text, read fixed keys and pass them to TapDB; parse errors are
 * printed and the input is dropped.
 */
package org.cocos2dx.sdk;

import android.app.Activity;

import com.cq.games.R;
import com.tapdb.sdk.TapDB;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class TapdbHelper {
	private final String TAG = "TapdbHelper";

    private static TapdbHelper sInstance = null;
    private static Activity activity;
    /**
     * Starts true and is reset by the constructor; each upload and lifecycle method reads it
     * before calling TapDB.
     */
    public static boolean initFlag = true;
    
    public TapdbHelper(Activity _activity) {
    	activity = _activity;
    	
        String tapdbId = activity.getString(R.string.tapdb_id);
        String tapdbChannel = activity.getString(R.string.tapdb_channel);
        
		if(tapdbId.equals("") || tapdbId.equals("nil")
				|| tapdbChannel.equals("") || tapdbChannel.equals("nil")){
			TapdbHelper.initFlag = false;
			return;
		} else{
			TapdbHelper.initFlag = true;
		}
		
        TapDB.init(activity, tapdbId, tapdbChannel, "");
    }
    
    /**
     * Only the first call constructs the instance and reads the resources; Activities passed later
     * are ignored.
     */
    public static TapdbHelper init(Activity _activity) {
        if (sInstance == null) {
            sInstance = new TapdbHelper(_activity);
        }
        return sInstance;
    }
    
    public static TapdbHelper getInstance() {
        return sInstance;
    }
    
    /*
    **上传玩家等级数据
    */
    public static void loginUpData(String jsonStr) {
		if(!TapdbHelper.initFlag){
			return;
		}
		
		
		try {
			// Needs playerid, roleName, an integer userLv and serverId; a missing key throws
			// before any TapDB setter runs, so nothing is sent.
			JSONObject jsonObject = new JSONObject(jsonStr);

			String playerid = jsonObject.getString("playerid");
			String roleName = jsonObject.getString("roleName");
			int userLv = jsonObject.getInt("userLv");
			String serverId = jsonObject.getString("serverId");

			TapDB.setUser(playerid);
			TapDB.setName(roleName);
			TapDB.setLevel(userLv);
			TapDB.setServer(serverId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }

    /*
    **上传充值的数据
    */
    public static void iosPayFinishData(String jsonStr) {
		if(!TapdbHelper.initFlag){
			return;
		}
		
		try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Every field is read before TapDB is touched, so a missing key leaves the user and
            // the charges unchanged.
            String playerid = jsonObject.getString("playerid");
            String orderId = jsonObject.getString("orderId");
            String productId = jsonObject.getString("product");
            // The price arrives as a string and is sent in hundredths, taken exactly from its
            // decimal text with the fraction cut off, e.g. "12.5" becomes 1250, "4.99" 499.
            Float price = Float.valueOf(jsonObject.getString("price"));
            String currencyType = jsonObject.getString("currency");
            
            TapDB.setUser(playerid);
        	// The user is set first, then the charge is reported with the fixed channel value
        	// "gp".
        	TapDB.onCharge(orderId, productId, new BigDecimal(price.toString()).movePointRight(2).intValue(), currencyType, "gp");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    //lifecycle
	public void onResume() {
 		if(!TapdbHelper.initFlag){
			return;
		}
		
 		// Uses the Activity stored by the constructor.
 		TapDB.onResume(activity);
 	}
 	
 	public void onStop() {
 		if(!TapdbHelper.initFlag){
			return;
		}
		
 		TapDB.onStop(activity);
 	}
}
