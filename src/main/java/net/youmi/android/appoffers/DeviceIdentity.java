/*
 * Derives one stable per-device token from telephony ids, with a fallback chain of platform id,
 * MAC address and a persisted random value. getInstance builds a single shared object, and the
 * constructor does all the work once. It normalizes the IMSI and IMEI and picks a fallback source
 * only when both are missing. It then hashes the inputs (or takes the stored random value),
 * converts 18 hex characters to 12 alphabet characters through TokenCodec and appends a checksum
 * character. The getters only return what the constructor stored.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Properties;

class DeviceIdentity {

  private String deviceToken;

  private String fallbackId;

  private String imsi = "";

  private String imei = "";

  private boolean emulatorFlag = false;

  private static DeviceIdentity instance;

  /**
   * Builds the instance on the first call. If the constructor throws, this returns null and the
   * next call tries again.
   */
  static DeviceIdentity getInstance(Context context) {
    try {
    	if(DeviceIdentity.instance == null){
    		DeviceIdentity.instance = new DeviceIdentity(context);      
		}
    } catch(Throwable t) { /* do nothing */ }
    return DeviceIdentity.instance;
  }

  private DeviceIdentity(Context context) {

    fallbackId = "";
    try {
      // Each telephony lookup has its own try, so a failure reading the IMSI still lets the IMEI
      // be read.
      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      if(tm != null ) {
    	try{
          String subscriberId = tm.getSubscriberId();
          if(null != subscriberId){
        	  // Trimming and lowercasing keep the same subscriber id producing the same digest
        	  // input.
        	  imsi = subscriberId.trim();
        	  imsi = imsi.toLowerCase();
          }
    	}catch(Throwable t) { /* do nothing */ }
    	
    	try{
          String deviceId = tm.getDeviceId();
          if(null != deviceId){
        	  imei = deviceId;
		      if(imei != null){
		    	  imei = imei.trim();
		    	  // Normalization example: " MEID: A0-0000 " trims to "MEID: A0-0000", loses
		    	  // spaces and dashes to become "MEID:A00000", drops everything through the label
		    	  // to give "A00000", and ends as "a00000".
		    	  if(imei.indexOf(" ")>-1){
		    	 imei = imei.replace(" ", "");
		    	  }
		    	  if(imei.indexOf("-")>-1){
		    	 imei = imei.replace("-", "");
		    	  }
		    	  if(imei.indexOf("\n")>-1){
		    	 imei = imei.replace("\n", "");
		    	  }
		    	  String meid =  "MEID:";
		    	  int meidPos =imei.indexOf(meid);
		    	  if(meidPos>-1){
		    		  imei = imei.substring(meidPos+meid.length());
		    	  }
		    	  imei = imei.trim();
		    	  imei = imei.toLowerCase();
    	  }
          }
        }catch(Throwable t) { /* do nothing */ }
      }
    } catch(Throwable t) { 
        /* no op */
    }
    // Null and zero-length are both treated as absent. A null is replaced so that the later
    // concatenation never contains the text "null".
    boolean imeiIsNull = false;
    if(imei == null){
    	imeiIsNull = true;
    	imei = "";
    }else if(imei.length() == 0){
    	imeiIsNull = true;
    }
    boolean imsiIsNull = false;
    if(imsi == null){
    	imsiIsNull = true;
    	imsi = "";
    }else if(imsi.length() == 0){
    	imsiIsNull = true;
    }
    boolean needMac = false;
    // The fallback chain runs only when both telephony ids are absent: platform id, then MAC if
    // that is empty, then the stored random value if the MAC is also empty. A throw in either
    // lookup stops the chain, and the digest branch is used with whatever fallbackId holds.
    if(imeiIsNull && imsiIsNull){
    	try{
    		fallbackId = DeviceInfo.getPlatformId(context);
    		if(fallbackId.length() == 0){
    			needMac = true;
    		}
    	}catch(Throwable t) { /* do nothing */ }
    }
    boolean needUuid = false;
    if(needMac){
    	try{
    		fallbackId = DeviceInfo.getMacAddress(context);
    		if(fallbackId.length() == 0){
    			needUuid = true;
    		}
    	}catch(Throwable t) { /* do nothing */ }
    }
    if(needUuid){
        // substring(7,25) needs a value of at least 25 characters. Its 18 hex characters become 12
        // alphabet characters, and the checksum makes a 13-character token in both branches.
        deviceToken = TokenCodec.hexToBase64(getOrCreateUuid(context).substring(7,25));
        deviceToken = DeviceIdentity.appendChecksum(deviceToken);
    }else{
        // Changing the salt or the concatenation order changes every device's token.
        String digest = DigestUtil.digest(imei + imsi + fallbackId + DeviceIdentity.salt);
        deviceToken = TokenCodec.hexToBase64(digest.substring(7,25));
        deviceToken = DeviceIdentity.appendChecksum(deviceToken);
    }
    // try to detect emulated environment
    emulatorFlag = this.detectEmulator();
  }

  /**
   * Returns the value stored in the properties store when present. Otherwise it hashes model, OS
   * version, a random int, the current time, hardware info and the salt, then tries to persist the
   * result. If the save fails, the new value is used only for this call, and a later run creates a
   * different one. Any throw returns an empty result.
   */
  String getOrCreateUuid(Context context){
	  String s = "";
	  try{  
		  String key = s;
		  String uuid = null;
		  Properties properties = PropertiesStore.loadProperties(context,s);
		  if(properties.containsKey(key)){
			  uuid = (String)properties.get(key);
		  }
		  if(uuid == null){
			  uuid = DigestUtil.digest(String.valueOf(DeviceInfo.getModelInfo())+DeviceInfo.getSystemVersion()+RandomUtil.nextInt(Integer.MAX_VALUE)+
					  System.currentTimeMillis()+DeviceInfo.getHardwareInfo()+DeviceIdentity.salt);
			  if(uuid != null){
				  try{
				  properties.put(key, uuid);
				  PropertiesStore.saveProperties(context, properties,s);
				  }catch(Throwable t) { /* do nothing */ }
			  }
		  }
		  if(uuid != null){
			  return uuid;
		  }
		  // Reached only if the digest above returned null.
		  return DigestUtil.digest(android.os.Build.MODEL);
      }catch(Throwable t){
    	  return "";
      }
  }
  
  /**
   * Example for "1a": '1' (index 1) doubles to 2 and adds 2. 'a' (index 10) is squared and adds
   * 100. Then 102 & 63 = 38, and 64 - 38 = 26 gives 'q', so the result is "1aq". The appended
   * index makes the sum a multiple of 64.
   */
  private static final String appendChecksum(String data) {
    try { 
      int sum = 0;
      char ch;
      for(int i = 0; i < data.length(); i ++) {
        ch = data.charAt(i);
        if(i % 2 == 0) {
          // even position
          int doubled = TokenCodec.base64Index(ch) * 2;
          // Even positions add the doubled index folded into 6 bits plus its carry. For index 40,
          // doubled is 80, adding 16 + 1.
          sum += doubled & 0x3f;
          sum += doubled >> 6;
        } else {
          sum += TokenCodec.base64Index(ch) * TokenCodec.base64Index(ch);
        }
      }

      sum = sum & 0x3f;
      // Sum 0 maps to index 0, which is '0', because 64 - 0 would be out of range.
      if(sum == 0) {
        return data + "0";
      } else {
        return data + Character.toString(TokenCodec.base64CharAt(64 - sum));
      }
    } catch(Throwable t) {
      return data;
    }
  }

  /**
   * Returns true when board, device and brand all report the generic values, or when the model is
   * "sdk" or "google_sdk". An unexpected throw also counts as an emulator.
   */
  private final boolean detectEmulator() {
    try {
      try {
        if("unknown".equals(Build.BOARD)
            && "generic".equals(Build.DEVICE)
            && "generic".equals(Build.BRAND)) {
          return true;
        }
      } catch(Throwable t) { /* no op */ }

      String name = Build.MODEL;
      if(name != null) {
        name = name.trim().toLowerCase();
        if(name.equals("sdk")) return true;
        if(name.equals("google_sdk")) return true;
      }

      return false;
    } catch(Throwable t) {
      return true;
    }
  }

  String getDeviceToken() {
    return deviceToken;
  }

  String getFallbackId() {
    return fallbackId;
  }

  String getImsi() {
    return imsi;
  }

  String getImei() {
    return imei;
  }

  boolean isEmulator() {
    return emulatorFlag;
  }

  /**
   * Mixed into both digests, so the tokens depend on it staying the same.
   */
  private static String salt = "";

};
