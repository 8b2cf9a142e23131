/*
 * Keeps the user's points balance in private SharedPreferences, encrypted with a password-based
 * cipher keyed on this app's package name and a fresh random salt for each write. A lazily created
 * singleton serializes get, spend and add through synchronized methods. Each of these loads the
 * balance, changes it and saves it back.
 */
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
            return loadPoints(context);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Refuses to go below zero. With a balance of 10, spending 15 gives -5 and returns false
     * without writing.
     */
    synchronized boolean spendPoints(Context context, int points) {
        try {
            int balance = loadPoints(context);
            if (balance - points >= 0) {
                if (savePoints(context, balance - points)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    synchronized boolean addPoints(Context context, int points) {
        try {
            // Zero or negative amounts count as success without touching storage. A negative
            // stored balance is treated as 0 before adding.
            if (points <= 0)
                return true;
            int balance = loadPoints(context);
            if (balance < 0) {
                balance = 0;
            }
            if (savePoints(context, balance + points)) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private boolean savePoints(Context context, int points) {
        try {
            SdkCore.init();
            // A new salt is made on every save and stored beside the ciphertext, so both keys must
            // be written in the same commit.
            byte[] salt = PbeCipher.randomSalt();
            String saltText = ByteEncoder.encode(salt);
            String pointsText = Integer.toString(points);
            String password = context.getPackageName().trim();
            final String encrypted = PbeCipher.encryptText(pointsText, password, salt);
            Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(pointsKey, encrypted);
            editor.putString(signKey, saltText);
            if (editor.commit()) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Any missing key, decryption failure or unparsable number reads as a balance of 0.
     */
    private int loadPoints(Context context) {
        try {
            SdkCore.init();
            SharedPreferences prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            if (prefs == null) {
                return 0;
            }
            String encrypted = prefs.getString(pointsKey, null);
            if (encrypted == null)
                return 0;
            String saltText = prefs.getString(signKey, null);
            if (saltText == null)
                return 0;
            byte[] salt = Base64Util.decode(saltText.getBytes());
            String password = context.getPackageName().trim();
            String plain = PbeCipher.decryptText(encrypted, password, salt);
            return Integer.parseInt(plain);
        } catch (Exception ex) {
            return 0;
        }
    }
}
