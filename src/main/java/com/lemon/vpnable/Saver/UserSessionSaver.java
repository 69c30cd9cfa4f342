/*
 * Keeps a user id and a user hash in a private preferences file. Reads return 0 and "" when
 * nothing has been saved, so an empty session cannot be told apart from a stored zero id or an
 * empty hash.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionSaver {

    private static final String PREF_NAME = "UserSessionManager";

    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_USER_HASH = "KEY_USER_HASH";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Both puts go through one editor and one apply, so the id and the hash are committed as a
     * single edit rather than two separate writes.
     */
    public static void saveUserData(Context context, int userId, String userHash) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(KEY_USER_ID, userId);
        editor.putString(KEY_USER_HASH, userHash);
        editor.apply();
    }

    public static int getUserId(Context context) {
        return getSharedPreferences(context).getInt(KEY_USER_ID, 0);
    }

    public static String getUserHash(Context context) {
        return getSharedPreferences(context).getString(KEY_USER_HASH, "");
    }

}
