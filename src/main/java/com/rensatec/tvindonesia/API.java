/*
 * Holds shared static settings read elsewhere, among them the interstitial and banner ad unit IDs
 * used by the detail screen and the page its like button opens.
 */
package com.rensatec.tvindonesia;

public class API {
	
	//FILL BELOW PARAMETERS
	
	public static int mHitung = 1; 
    public static int muncul = 2; 
    public static final String Interstitial_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String admob_id = "777777";
    public static final String like_url = "https://www.google.com/";
    public static final String more_app_url = "https://www.google.com/";
    public static final String proAppUrl = "https://www.google.com/";
    public static String Facebook_ID   = "ENTER_YOUR_FACEBOOK_APP_ID";
	
    //END
	
}
