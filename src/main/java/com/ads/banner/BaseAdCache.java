package com.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Base Ad Functionality class
 * 
 */
abstract class BaseAdCache {

	

	/**
	 * Shared by every instance and overwritten by each constructor, so all instance methods use
	 * the Context passed most recently. The static helpers below take their own Context instead.
	 */
	protected static Context context;
	private static final String AD_CACHING = "cache_pref";
	private static boolean isEulaShowing = false;


	/*
	 *######################################################
	 *######################################################
	 ***************ABSTRACT METHODS**********************
	 *######################################################
	 *######################################################
	 */
	
	/**
	 * Shows a cached ad of the given type
	 * @param adType
	 * @throws Exception
	 */
	public abstract void showCachedAd(final AdConfig.AdType adType)throws Exception;
	
	/**
	 * Abstract method to start a 360. 
	 */
	public abstract void start360BannerAd(final Activity activity);
	
	/**
	 * Abstract method to remove a running 360. 
	 */
	public abstract void remove360BannerAd(final Activity activity);
	
	

	protected static int PLACEMENT_BOTTOM = 12;
	protected static int PLACEMENT_TOP = 10;
	
	
	/**
	 * This method processes the Ad JSON
	 * @param text
	 */
	protected abstract void parseAdJson(String text);
	
	
	/**
	 * This method starts an instance of the default interstitial
	 * @param type
	 */
	public abstract void startInterstitialAd(final AdConfig.AdType type);
	
	
	
	/*
	 *######################################################
	 *######################################################
	 ***************INSTANCE METHODS**********************
	 *######################################################
	 *######################################################
	 */
	
	 
	/**
	 * All variables are initialized here<br>
	 */
	protected BaseAdCache(Context con)throws NullPointerException  {
		// Rejecting null here means the instance methods can call context without checking it.
		if(con == null) throw new NullPointerException(decode(22, 9, 151));
		context = con;
		 
	}
	
	protected static void setEulaShowing(final boolean showing){
		isEulaShowing = showing;
	}
	

	protected static boolean isEulaShowing(){
		return isEulaShowing;
	}
	
	
	/**
	 * Save JSON string to shared preference of context
	 * 
	 * @param type: Ad Type identifier
	 * @param json: JSON string
	 * @throws Exception
	 */
	protected boolean saveJson(final AdConfig.AdType  type, final String json)throws Exception{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(type.toString(), json);
		// 1000 * 60 * 60 * 2 = 7,200,000 ms (2 hours). This fits in an int before it is widened to
		// long by the addition.
		long cacheTime = (1000 * 60 * 60 * 2 + System.currentTimeMillis());//Cached for 2 hrs
		// The expiry key is a fixed prefix plus the type name, so each ad type expires on its own.
		// deleteJson and isAdAvilable must build the same key.
		editor.putLong(decode(2, 58, seed | 0x108) + type, cacheTime);
		
		// commit writes synchronously and returns false if the write failed.
		return editor.commit();
	}
	
	/**
	 * Save Video Ad specific JSON string and the video URL
	 * to shared preference of context
	 * 
	 * @param json: JSON string
	 * @param videoUrl: URL of the Video
	 * @throws Exception
	 */
	protected boolean saveVideoJson(final String json, final String videoUrl)throws Exception{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AdConfig.AdType.video.toString(), json);
		// The URL has its own key, so deleteVideoJson must remove it together with the JSON and
		// the expiry.
		editor.putString(decode(7, seed - 4, seed | 0x105), videoUrl);
		long cacheTime = (1000 * 60 * 60 * 2 + System.currentTimeMillis());//Cached for 2 hrs
		editor.putLong(decode(2, 58, seed | 0x108) + AdConfig.AdType.video.toString(), cacheTime);
		
		return editor.commit();
	}
	
	
	
	/**
	 * Get JSON string from shared preference of context
	 * 
	 * @param t: Ad Type identifier
	 * @throws NullPointerException
	 */
	protected String getJson(final AdConfig.AdType t) throws NullPointerException{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		// Returns null when nothing is stored. Expiry is not checked here; isAdAvilable does that.
		return preferences.getString(t.toString(), null);
	}
	
	/**
	 * Get JSON stored from Video Ads
	 * 
	 * @return: Array containing JSON and video URL
	 * @throws Exception
	 */
	protected String[] getVideoAdJson()throws Exception{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		// Always two elements, JSON first and URL second. Either one is null when absent.
		return new String[] {preferences.getString(AdConfig.AdType.video.toString(), null), preferences.getString(decode(7, seed - 4, seed | 0x105), null)};
	}
	
	
	
	/**
	 * Method to remove cached JSON from shared preference of context
	 * 
	 *@param t: Ad Type identifier
	 *@throws Exception
	 */
	protected void deleteJson(final AdConfig.AdType t)throws Exception{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(t.toString());
		editor.remove(decode(2, 58, seed | 0x108)+t.toString());
		// The built string is discarded, but editor.commit() only runs as an argument here.
		// Dropping this statement would leave the removals unwritten.
		new StringBuilder().append(decode(13, 10, seed | 0x94)).append(t).append(decode(0, 0, 0x46))
				.append(editor.commit());
		Logger.noop();
		
	}
	
	/**
	 * Method to remove Video cached JSON from shared preference of context
	 *
	 *@throws Exception
	 */
	protected void deleteVideoJson()throws Exception{
		SharedPreferences preferences = context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(AdConfig.AdType.video.toString());
		editor.remove(decode(7, seed - 4, seed | 0x105));
		editor.remove(decode(2, 58, seed | 0x108) + AdConfig.AdType.video.toString());
		editor.commit();
	}
	
	/**
	 * Stores whether a SmartWall should be shown
	 * 
	 * @param show
	 * @throws NullPointerException 
	 */
	protected void setSmartWallAd(final boolean show) throws NullPointerException{
		SharedPreferences preferences=context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(decode(11, 58, 0), show);
		editor.commit();
	}
	
	/**
	 * This method returns true or false
	 * depending on if a smartwall should be shown
	 * @return
	 */
	protected boolean isSmartwallAd()throws NullPointerException{
		SharedPreferences preferences=context.getSharedPreferences(
				decode(8, 41, 287), Context.MODE_PRIVATE);
		return preferences.getBoolean(decode(11, 58, 0), false);
	}
	
	
	
	/**
	 * Returns true if a cached ad of the given type has not expired yet.
	 * Expired cached ads are removed.
	 * @param Type
	 * @return
	 * @throws NullPointerException 
	 * @throws Exception
	 */
	protected boolean isAdAvilable(final AdConfig.AdType Type)throws NullPointerException, Exception{
		boolean available = false;
		// With caching disabled this returns false and deletes nothing.
		if(AdConfig.isCachingEnabled()){
			SharedPreferences preferencemanager=
					context.getSharedPreferences(decode(8, 41, 287), 0);
			String xml = preferencemanager.getString(Type.toString(), null);
			// A missing expiry reads as 0, so a stored ad without one counts as expired.
			long emptyCall = preferencemanager.getLong(decode(2, 58, seed | 0x108) + Type, 0);
			
			// A missing or empty JSON returns false without clearing its expiry entry.
			if(xml != null && !xml.equals("")){
				// The comparison is strict: an expiry equal to now counts as expired.
				if(emptyCall > System.currentTimeMillis()) //Cache not expired yet
					available = true; 
				else{ //Cache expired, empty cache
					Logger.warn(decode(13, 9, 301) + Type);
					switch(Type){
						case smartwall:
							// Smartwall JSON containing this marker also owns the video entries,
							// so both are cleared.
							if(xml.contains(decode(3, 2, 155))){
								deleteJson(Type);
								deleteVideoJson();
								// The flag is reset so isSmartwallAd stops reporting an expired
								// smartwall.
								setSmartWallAd(false);
							}else{
								deleteJson(Type);
								setSmartWallAd(false);
							}
							break;
						case video:
							deleteVideoJson();
							break;
						default:
							deleteJson(Type);
							break;
					}
					
				}
			}
		}
		return available;
	}
	
	/**
	 * Sets the next time an ad call is allowed, 10 seconds from now
	 * @param context
	 */
	protected static void setNextAdCallTime(Context context)throws NullPointerException{
		SharedPreferences preferencemanager = context.getSharedPreferences(
				decode(10, 52, seed | 0x11b), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencemanager.edit();
		// 1000 * 10 = 10,000 ms, which is 10 seconds.
		long nextdatecalltime = (1000 * 10 + System.currentTimeMillis());
		// The video time uses the same key name in a different preferences file, so the two times
		// never overwrite each other.
		editor.putLong(decode(7, 57, seed | 0x110), nextdatecalltime);
		editor.commit();
		Logger.info(decode(28, 20, seed << 1) + new Date(nextdatecalltime).toString());
	}
	
	/**
	 * returns the time saved for next time allowed for ad call
	 * @param context
	 * @return
	 * @throws NullPointerException
	 */
	protected static long getNextAdCallTime(Context context)throws NullPointerException{
		SharedPreferences preferencemanager = context.getSharedPreferences(
				decode(10, 52, seed | 0x11b), Context.MODE_PRIVATE);
		// Returns 0 if never set, which is earlier than any current time.
		return preferencemanager.getLong(decode(7, 57, seed | 0x110), 0);
	}
	
	/**
	 * Sets the next time a Video Ad call is allowed, 30 seconds from now
	 */
	protected void setNextVideoAdCall()throws NullPointerException{
		SharedPreferences preferencemanager =  context.getSharedPreferences(
				decode(11, seed - 4, 69), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencemanager.edit();
		// 1000 * 30 = 30,000 ms, which is 30 seconds.
		long nextdatecalltime = (1000 * 30 + System.currentTimeMillis());
		editor.putLong(decode(7, 57, seed | 0x110), nextdatecalltime);
		// The built string is discarded. Only the commit below persists the time.
		new StringBuilder().append(decode(26, 20, 57)).append(new Date(nextdatecalltime).toString());
		Logger.noop();
		editor.commit();
	}
	
	/**
	 * returns the time saved for next time allowed for Video Ad call
	 * @return
	 * @throws NullPointerException
	 */
	protected long getNextVideoAdCallTime(Context context)throws NullPointerException{
		// This reads through the parameter, which shadows the static field, while the setter uses
		// the field.
		SharedPreferences preferencemanager = context.getSharedPreferences(
				decode(11, seed - 4, 69), Context.MODE_PRIVATE);
		return preferencemanager.getLong(decode(7, 57, seed | 0x110), 0);
	}
	
	/**
	 * Stores that the opt in dialog was accepted together with
	 * the current device values
	 * @param context
	 * @throws NullPointerException 
	 */
	protected static void setOptinDialogPref(final Context context)throws NullPointerException{
		SharedPreferences preferencemanager = context.getSharedPreferences(
				decode(7, 44, seed | 0x86), 0);
		SharedPreferences.Editor editor = preferencemanager.edit();
		editor.putBoolean(decode(10, 43, 190), true);
		// The serial is stored so canShowEula and isEulaAccepted can detect a changed serial
		// number.
		editor.putString(decode(4, 39, 262), DeviceUtils.getSerialNumber());
		editor.putBoolean(decode(3, 39, 305), DeviceUtils.isEulaExempt());
		editor.commit();
	}
	
	/**
	 * returns true if the opt in dialog should be shown.
	 * If it has been shown and they clicked Continue then it will
	 * not be shown again.
	 * @param context
	 * @return
	 * @throws NullPointerException 
	 */
	protected static boolean canShowEula(final Context context)throws NullPointerException{
		// The exemption check comes first, so exempt devices never get the dialog, whatever is
		// stored.
		boolean show = false;
		SharedPreferences pref = context.getSharedPreferences
		(decode(7, 44, seed | 0x86), 0);
		String serialNum = pref.getString(decode(4, 39, 262), "");
		
		/**No EULA on exempt devices**/
		if(DeviceUtils.isEulaExempt()){
			Logger.warn(decode(23, 18, 179));
        	return false;
		}

		//If not shown previously 
		if(!pref.getBoolean(decode(10, 43, 190), false)){
			// If acceptance was never stored, the dialog is always shown.
			return true;
		}
		//IF got new Serial Number
		else if(serialNum != null && !serialNum.isEmpty() &&
				DeviceUtils.getSerialNumber() != null && !DeviceUtils.getSerialNumber().isEmpty() &&
				!serialNum.equals(DeviceUtils.getSerialNumber())){
			
			// This point is reached only when the stored and current serials are both non-empty
			// and differ. If either is empty, the earlier acceptance stands.
			Logger.warn(decode(13, 7, 21));
			show = true;

		}

		return show;
	}
	
	/**
	 * returns true if the EULA was accepted and the
	 * stored serial number has not changed since.
	 * @param context
	 * @return
	 */
	protected static boolean isEulaAccepted(final Context context){
		boolean accepted = false;
		SharedPreferences pref = context.getSharedPreferences
		(decode(7, 44, seed | 0x86), 0);
		
		String serialNum = pref.getString(decode(4, 39, 262), "");
		
		/**No EULA on exempt devices**/
		if(DeviceUtils.isEulaExempt()){
			// Exempt devices report not accepted, unlike wasEulaAccepted.
			Logger.warn(decode(23, 18, 179));
        	return accepted;
		} //IF got new Serial Number
		else if(serialNum != null && !serialNum.isEmpty() &&
				DeviceUtils.getSerialNumber() != null && !DeviceUtils.getSerialNumber().isEmpty() &&
				!serialNum.equals(DeviceUtils.getSerialNumber())){
			
			// A changed serial leaves accepted false even if the stored flag is true.
			Logger.warn(decode(13, 7, 21));
			
			
		} else{ //If shown previously 
			// Reached when the serials match or either one is empty.
			accepted = pref.getBoolean(decode(10, 43, 190), false);
		}
		return accepted;
	}

	/**
	 * returns whether the EULA was accepted at any time
	 * @param c
	 * @return
	 */
	protected static boolean wasEulaAccepted(final Context c){
		// Ignores exemption and serial changes and reports only the stored flag.
		boolean accepted = false;
		SharedPreferences pref = c.getSharedPreferences
		(decode(7, 44, seed | 0x86), 0);
		accepted = pref.getBoolean(decode(10, 43, 190), false);
		return accepted;
	}
	
	/**<p>This method is called after a 360 is shown to 
	 * set the next time it can be shown
	 */
	protected boolean setNext360AdCallTime(){
		boolean success = false;
		// Any failure, or a null context, returns false instead of throwing.
		try{
			if(context != null){
				SharedPreferences preferencemanager = 
						context.getSharedPreferences(decode(15, 40, 278), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferencemanager.edit();
				// The 10,000 ms gap is the same as for ordinary ad calls, but it is stored in its
				// own file.
				long nextdatecalltime = (1000 * 10 + System.currentTimeMillis());
				editor.putLong(decode(8, 25, 221), nextdatecalltime);
				success = editor.commit();
				Logger.info(decode(28, 20, seed | 0x23) + new Date(nextdatecalltime).toString());
			}
		}catch(Exception ex){
		}
		
		return success;
	}
	
	/**
	 * returns the time saved for next time allowed for 360 ad call
	 * @return
	 */
	protected long getNext360AdCallTime(){
		long nextdatecalltime = 0l;
		// Returns 0 when no instance has set a context yet.
		if(context != null){
			SharedPreferences preferencemanager = context.getSharedPreferences
					(decode(15, 40, 278), Context.MODE_PRIVATE);
			
			if(preferencemanager != null){
				nextdatecalltime = preferencemanager.getLong
				(decode(8, 25, 221), 0);
			}
		}
		return nextdatecalltime;
	}

	
	
	
	/*
	 *######################################################
	 *######################################################
	 ***************STATIC METHODS**********************
	 *######################################################
	 *######################################################
	 */

	
	
	/**
	 * <p>Returns if the SDK is enabled</p>
	 * 
	 * @return
	 */
	public static boolean isSDKEnabled(final Context context) {
		boolean enabled;
		try{
			SharedPreferences preferences = context.getSharedPreferences(
					decode(6, 57, 7), Context.MODE_PRIVATE);
			// A missing key or any exception counts as disabled.
			if(preferences != null && !preferences.equals(null) && preferences.contains(decode(8, 25, 30))){
				enabled = preferences.getBoolean(decode(8, 25, 30), false);
			}else{
				enabled = false;
			}
		}catch(Exception ex){
			enabled = false;
			Logger.errorThrowable(decode(35, 11, 257), ex);
		}
		return enabled;
	}
	
	/**
	 * <p>Enables the SDK if no setting is stored yet</p>
	 * 
	 * @param context
	 */
	protected static void enableSDK(final Context context) {
		
		SharedPreferences preferences = context.getSharedPreferences(
				decode(6, 57, 7), Context.MODE_PRIVATE);
		// This only writes when the key is absent, so an explicit false set earlier survives later
		// calls.
		if(preferences != null && preferences.contains(decode(8, 25, 30))){
			/**SDK Enabled Setting Already in Preference**/
		}else{
			/*Enables the SDK for the very first time.
			* */
			enableSDK(context, true);
		}
	}
	
	/**
	 * Enables SDK to any value
	 * @param context
	 * @param status
	 */
	public static void enableSDK(final Context context, final boolean status){
		// Failures are printed, not thrown, so callers cannot tell whether the write succeeded.
		try{
			SharedPreferences preferences = context.getSharedPreferences(
					decode(6, 57, 7), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(decode(8, 25, 30), status);
			editor.commit();
			Logger.info(decode(11, 25, 317) + status);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
		

	/**
	 * Encoded string table
	 */
private static final byte[] encodedStrings = {
		96, 34, -37, -61, 9, -19, 4, 21, -2, -3, 5, -4, 2, -11, 0, -1, 19, -17, -2, 32, -21, -4, 8,11,-4, 8, 13, 5, -1, -10, 16, -22, 3, 6,
		15,
		-7, 43, -69, -9, 13, -1, -10,  7, 1, 42, 26, -3, -11, -1, -4, -30, -2, -5, 3, 69, -69, -19,  8, 7, -9, 13, 1, 42, 26, 2, -2,
		-5,
		3,
		6, -17, -2, 13, -1, 1, -13, 0, 9, -13, 63, -3, 6, -47, -2, -3, 5, -4, 2, -11, 0, -3, -18, 23, -10, 5, -51, 21, -2, -11, -4, 11, -6,
		1,
		78, -79, 12, 0, -18, 3, 0, 13, 1, 68, -87, 15, -1, -3, 7, 69, -69, -9, 13, -1, -10, 3, -5, 7, 71, -83, 15, -7, -1, 19, -17, -2,
		-11, 11, 11, -4, 8, -33, -7, 7, -15, 11, -5, 7, 71, -74, -9, 4, 1, 52, 26, -3, -9, -1, -1, 32, -21, -4, 8, -16, 9, 11, 32, -34,
		0,
		-2, -11, -4, 15, 1, -29, -4, 4, -11, 84, -65, -3, 68, -84, 2, 17, -2, -8, 2, -5, 7, 71, -69, -9, 13, -1, -10, 7, 1, -26, 21, -18,
		-1,
		-44, 1, -6, 15, -19, 4, 84, -67, 2, -13, 78, -78, -1, -5, 84, -66, -3, 69, -78, -7, 9, 0, 62, -23, -19, 4, 84, -51, -26, 12, -17,
		-2,
		84, -55, -10, -11, 0, 76, -65, -3, 68, -67, 2, -11, 0, 76, -84, 11, -4, 8, 43, 26, -23, -19, 4, 84, -34, -31, -13, 0, 9, -13,
		82,
		-19, -3, 6, 16, -65, -3, 68, -67, 2, -11, 0, 76, -84, 11, -4, 8, 43, 26, 26, 13, 5, -1, -10, 16, -2, -3, 5, -4, 2, -11, 0, -23,
		-19,
		4, 84, -54, -19, 5, -1, -10, 79, -65, -3, 68, -65, -3, 68, -67, 2, -11, 0, 76, -84, 11, -4, 8, 43, 26, 15, -7, 6, -41, 13, -1,
		-10,
		7, 1, -35, -18, 86, -73, 5, 68, -67, -5, -6, 13, -6, 2, 1, 54, 15, -7, 27, -34, 13, -1, -13, 12, -1, -10, 32, -26, 12, -17, -2,
		29,
		-10, -11, 0
}; 
/**
 * Not final. Many decode arguments above are computed from it, so changing it changes the keys and
 * file names they produce.
 */
private static int seed = 64;

/**
 * Decodes a string from the table: the first argument gives the length,
 * the second the first character and the third the start position.
 */
private static String decode(final int offSet, final int window, final int doubleWindow) {
// The third argument sets the start: index = 350 - it, and reading begins at index + 1. The length
// is the first argument + 2, and the first character is the second argument + 58.
int index = 350 - doubleWindow;
int len = offSet + 2;
int current = window + 58;
byte[] source = encodedStrings;
byte[] decryptContent = new byte[len];
int last = len - 1;
int i;
if (source == null) {
i = 0;
current += -last;
} else {
i = 0;
}
while (true) {
decryptContent[i] = (byte) current;
if (i == last) {
// Each char takes the byte as its low 8 bits with high byte 0, so negative bytes give 128 to 255.
// intern returns a shared instance.
return new String(decryptContent, 0).intern();
}
index++;
byte b = source[index];
i++;
// Each character is the previous one minus the next table byte. For example, 100 followed by byte
// -5 gives 105.
current += -b;
}
}
}
