/*
 * Reports a system UI version string by checking the build properties listed in UI_ARR in order.
 * It returns the first one present, or "unknown" when none match or reading fails.
 */
package com.garnorio.ccpay.utils;

public class BuildPropertiesUtils {
    /**
     * Order matters because the first key found wins; the generic build ids at the end act as
     * fallbacks.
     */
    public static final String[] UI_ARR = { 
		    "ro.miui.ui.version.name",
		    "ro.xiaomi.version", 
		    "ro.build.version.emui", 
		    "ro.vivo.os.build.display.id",
			"ro.build.version.opporom", 
			"ro.asus.ui",
		    "ro.build.PDA",
			"ro.build.hidden_ver", 
			"ro.build.fingerprint",
			"ro.build.version.incremental",
			"ro.build.id", 
			"ro.build.display.id" 
	};
    
    public static final String getSystemUiVersion(){
    	String systemVersion = "unknown";
		try {
			BuildProperties  buildProperties = BuildProperties.newInstance();
			for(int i = 0 ; i<UI_ARR.length ; i++){
				String key = UI_ARR[i];
				if (buildProperties.containsKey(key)) {
					systemVersion = buildProperties.getProperty(key, "unknown");
					break;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
        }
		return systemVersion;
    }
}
