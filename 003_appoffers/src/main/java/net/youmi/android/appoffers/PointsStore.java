package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class PointsStore {

    private static String prefsName = "";

    private static String pointsKey = "points";

    private static String signKey = "sign";

    private static PointsStore instance = null;

    static PointsStore getInstance() {
        synchronized (PointsStore.class) {
            if (instance == null) {
                instance = new PointsStore();
            }
        }
        return instance;
    }

    synchronized int getPoints(Context context) {
        try {
            int actual = loadPoints(context);
            return actual;
        } catch (Exception ex) {
            return 0;
        }
    }

    synchronized boolean canSpend(Context context, int points) {
        try {
            int actual = loadPoints(context);
            if (actual - points >= 0) {
                if (savePoints(context, actual - points)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    synchronized boolean addPoints(Context context, int points) {
        try {
            if (points <= 0)
                return true;
            int actual = loadPoints(context);
            if (actual < 0) {
                actual = 0;
            }
            if (savePoints(context, actual + points)) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private boolean savePoints(Context context, int points) {
        try {
            SdkCore.init();
            byte[] keyData = PbeCipher.randomSalt();
            String pk = ByteEncoder.encode(keyData);
            String pointStr = java.lang.Integer.toString(points);
            String target = context.getPackageName().trim();
            final String en = PbeCipher.encryptText(pointStr, target, keyData);
            Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(pointsKey, en);
            editor.putString(signKey, pk);
            if (editor.commit()) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private int loadPoints(Context context) {
        try {
            SdkCore.init();
            SharedPreferences prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            if (prefs == null) {
                return 0;
            }
            String target = prefs.getString(pointsKey, null);
            if (target == null)
                return 0;
            String sign = prefs.getString(signKey, null);
            if (sign == null)
                return 0;
            byte[] keyData = Base64Util.decode(sign.getBytes());
            String pkgName = context.getPackageName().trim();
            String plain = PbeCipher.decryptText(target, pkgName, keyData);
            int points = Integer.parseInt(plain);
            return points;
        } catch (Exception ex) {
            return 0;
        }
    }
}
