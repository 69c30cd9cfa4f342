/*
 * Runs a sequential fallback chain over a list of lookup URLs loaded once at construction. start()
 * issues index 0, and each failure, whether a network error or a body that does not parse,
 * recurses with the next index until one URL succeeds or the list runs out. Only one request is in
 * flight at a time, and Volley delivers the callbacks on its response thread.
 */
package com.lemon.vpnable.Network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lemon.vpnable.Helper.SharedPreferencesHelper;
import com.lemon.vpnable.Model.NetworkDetails;

import java.util.ArrayList;

/**
 * Looks the user's network up: the saved URLs are tried in turn and the first reply that parses
 * as NetworkDetails wins. When every URL fails, onJobFailed is called. The request queue is
 * stopped once the result is known, like BackendCaller's.
 */
public class IpApiCaller {
    /**
     * Names the preferences file and key under which the URL list is kept as a Gson JSON array.
     */
    private static final String SHP_NAME = "IpApiCaller";
    private static final String KEY_NETWORK_DETAILS_URLS = "KEY_NETWORK_DETAILS_URLS";

    /**
     * Read from preferences in the constructor, so a later setNetworkDetailsUrls call does not
     * change the list of an instance already built.
     */
    private final ArrayList<String> apiUrls;
    private final RequestQueue requestQueue;
    private final OnJobResultListener listener;
    /**
     * Per-request timeout in milliseconds, passed straight to DefaultRetryPolicy.
     */
    private final int timeout;

    public interface OnJobResultListener {
        void onJobDone(NetworkDetails networkDetails);
        void onJobFailed();
    }

    /**
     * Each instance builds its own request queue. Once the chain ends, that queue is stopped, and
     * a second start() would add requests to a stopped queue.
     */
    public IpApiCaller(Context context, int timeout, OnJobResultListener listener) {
        this.apiUrls = getNetworkDetailsUrls(context);
        this.timeout = timeout;
        this.listener = listener;
        requestQueue = Volley.newRequestQueue(context);
    }

    public void start() {
        callApi(0);
    }

    /**
     * Example with two URLs: callApi(0) fails and callApi(1) returns JSON that parses, so
     * onJobDone fires. Had that failed too, callApi(2) would find 2 >= size and report failure.
     */
    private void callApi(final int index) {
        if (index >= apiUrls.size()) {
            // The queue is stopped before the listener runs, so no further request is dispatched
            // once the outcome is reported.
            requestQueue.stop();
            listener.onJobFailed();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, apiUrls.get(index),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        NetworkDetails networkDetails = parseResult(response);
                        // Gson returns null for an empty body, which counts as a failure here and
                        // moves on. Any JSON object that parses, even one with every field unset,
                        // counts as success.
                        if (networkDetails != null) {
                            requestQueue.stop();
                            listener.onJobDone(networkDetails);
                        } else {
                            callApi(index + 1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callApi(index + 1);
            }
        });
        // Zero retries with a 1.0 backoff give each URL exactly one attempt of timeout ms before
        // its error callback moves to the next URL.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        requestQueue.add(request);
    }

    private NetworkDetails parseResult(String result) {
        // JsonSyntaxException extends JsonParseException, so malformed JSON is also caught here
        // and treated as a failed URL.
        try {
            return new Gson().fromJson(result, NetworkDetails.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the saved list. Only instances built afterwards use the new list.
     */
    public static void setNetworkDetailsUrls(Context context, ArrayList<String> urls) {
        new SharedPreferencesHelper(context, SHP_NAME).putString(KEY_NETWORK_DETAILS_URLS, new Gson().toJson(urls));
    }

    // The defaults are used only while no non-empty list has been saved.
    private static ArrayList<String> getNetworkDetailsUrls(Context context) {
        String str = new SharedPreferencesHelper(context, SHP_NAME).getString(KEY_NETWORK_DETAILS_URLS);
        ArrayList<String> urls = null;
        if (str != null && !str.isEmpty()) {
            urls = new Gson().fromJson(str, new TypeToken<ArrayList<String>>() {}.getType());
        }
        return (urls == null || urls.isEmpty()) ? getDefaultNetworkDetailsUrls() : urls;
    }

    private static ArrayList<String> getDefaultNetworkDetailsUrls() {
        ArrayList<String> defaultUrlList = new ArrayList<>();
        defaultUrlList.add("http://ip-api.com/json/");
        return defaultUrlList;
    }
}
