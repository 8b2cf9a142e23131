/*
 * Wraps PackageManager lookups for the offer code: the host app's label, whether a package is
 * installed, a package's launcher activity, an APK file's archive info, an installed package's
 * info and an integer from the host's manifest meta-data. Each method catches failures and returns
 * a fallback (empty string, false, null or the caller's default) instead of throwing.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

class PackageUtils {

    static String getAppName(Context context) {
        try {
        	return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Throwable th) {
            return "";
        }
    }

    static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            if (pkgName == null) {
                return false;
            }

            PackageManager pm = context.getPackageManager();

            // getPackageInfo throws NameNotFoundException for an absent package, which the catch
            // turns into false.
            PackageInfo info = pm.getPackageInfo(pkgName, 0);

            if (info == null) {
                return false;
            }

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    static LauncherEntry getLauncherActivity(Context context, String pkgName) {
        try {
            if (pkgName == null) {
                return null;
            }

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            PackageManager pm = context.getPackageManager();
            // Lists the activities that answer a main/launcher intent; the loop below picks the
            // first one that belongs to pkgName.
            List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0x00000001);

            if (apps == null) {
                return null;
            }

            ResolveInfo ri = null;
            for (int i = 0; i < apps.size(); i++) {
                // A failure on one entry is swallowed so the scan continues with the next.
                try {
                    ri = apps.get(i);
                    if (ri != null) {
                        if (ri.activityInfo.packageName.equals(pkgName)) {
                            
                            String title = ri.loadLabel(pm).toString();
                            int icon = ri.activityInfo.applicationInfo.icon;

                            String activityName = ri.activityInfo.name;

                            // Entries with a blank activity name are passed over, so the scan
                            // keeps looking and returns null if no entry qualifies.
                            if (activityName != null && !"".equals(activityName.trim())) {
                                return new LauncherEntry(title, icon, activityName);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }

            return null;
        } catch (Throwable e) {
        }

        return null;
    }

    static PackageInfo getArchiveInfo(Context context, String fileName) {
        try {
            if (fileName == null) {
                return null;
            }

            // Reads package info, including activities, from an APK file on disk without
            // installing it.
            return context.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
        } catch (Throwable e) {
        }

        return null;
    }

    static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            if (packageName == null) {
                return null;
            }

            return context.getPackageManager().getPackageInfo(packageName, 0);
            
        } catch (Throwable e) {
        }

        return null;
    }
    
    /**
     * Example: a meta-data value of 3 or the string "3.7" both yield 3, because the text is parsed
     * as a double and cast to int; a non-numeric string throws into the catch and returns
     * defaultValue, as does a missing key or bundle.
     */
    static int getMetaDataInt(Context context,String key,int defaultValue){
    	try {
			ApplicationInfo appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo == null) {
				return defaultValue;
			}

			Bundle bundle = appInfo.metaData;

			if (bundle == null) {
				return defaultValue;
			}
			
			Object metaValue = bundle.get(key);

			if (metaValue== null) {
				return defaultValue;
			}
			
			 String value = metaValue.toString();
			 
			 if(value==null){
				 return defaultValue;
			 }
			 
    		return (int)Double.parseDouble(value.trim());
    	} catch (Throwable e) {
    		return defaultValue;
		}
    }
}
