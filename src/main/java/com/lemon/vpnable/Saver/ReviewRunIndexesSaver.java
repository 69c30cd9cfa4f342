/*
 * Saves and loads a list of Integer run counts as one JSON array under a single key. Order and any
 * duplicates are kept as given, and nothing here sorts or checks them.
 */
package com.lemon.vpnable.Saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The run counts on which the rate dialog is offered, stored as one Gson JSON string.
 */
public class ReviewRunIndexesSaver {

    private static final String PREF_NAME = "ReviewRunIndexesManager";

    private static final String KEY_REVIEW_RUN_INDEXES = "KEY_REVIEW_RUN_INDEXES";

    private static Gson gson = new Gson();

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Example: [3, 10] is stored as "[3,10]" and read back as a new ArrayList holding 3 and 10.
     */
    public static void saveReviewRunIndexes(Context context, ArrayList<Integer> reviewRunIndexes) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_REVIEW_RUN_INDEXES, gson.toJson(reviewRunIndexes));
        editor.apply();
    }

    /**
     * Returns a new empty list when nothing (or null) has been saved.
     */
    public static ArrayList<Integer> getReviewRunIndexes(Context context) {
        String json = getSharedPreferences(context).getString(KEY_REVIEW_RUN_INDEXES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken makes Gson produce Integer elements; without it, the numbers would come
        // back as Double.
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> reviewRunIndexes = gson.fromJson(json, type);
        return reviewRunIndexes == null ? new ArrayList<>() : reviewRunIndexes;
    }

}
