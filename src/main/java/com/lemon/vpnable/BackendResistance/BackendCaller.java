/*
 * Probes several backend base URLs at once with a GET on a fixed check path and reports the first
 * one that answers with JSON, or a failure once every probe has errored. start() sends all
 * requests into a private Volley queue. The first success cancels everything still pending and
 * stops the queue. The error handler counts failures in completedCalls and reports failure only
 * when that count reaches the list size.
 */
package com.lemon.vpnable.BackendResistance;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONObject;

public class BackendCaller {
    private ArrayList<String> apiUrls;
    private RequestQueue requestQueue;
    private OnBackendCallerResultListener listener;
    private int completedCalls;
    private int timeout;
    /**
     * Appended to each base URL for the probe and stripped again in onResponse, so the listener
     * receives the bare base URL.
     */
    private static final String CHECK_POINT = "/ClientV3/touch";

    public BackendCaller(Context context, ArrayList<String> apiUrls, int timeout, OnBackendCallerResultListener listener) {
        this.apiUrls = apiUrls;
        this.listener = listener;
        this.timeout = timeout;
        requestQueue = Volley.newRequestQueue(context);
    }

    public void start() {
        completedCalls = 0;
        // With no URL to call, no request could ever report back.
        if (apiUrls.isEmpty()) {
            listener.onJobFailed();
            requestQueue.stop();
        }
        for (String url : apiUrls) {
            callApi(url + CHECK_POINT);
        }
    }

    private void callApi(final String apiUrl) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onJobDone(apiUrl.replace(CHECK_POINT, ""));
                        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                            @Override
                            public boolean apply(Request<?> request) {
                                return true;
                            }
                        });
                        // Cancelling and then stopping the queue keeps later responses from
                        // calling the listener a second time.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Only errors are counted. A single success ends the whole job before the count
                // can reach the list size.
                completedCalls++;
                if (completedCalls == apiUrls.size()) {
                    listener.onJobFailed();
                    requestQueue.stop();
                }
            }
        });
        // Volley grows the timeout by timeout times the multiplier on each retry. With 10000 ms,
        // the first attempt waits 10 s and the single retry waits 20 s, so a dead URL counts as
        // failed after about 30 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                timeout,
                1, // Maximum number of retries
                1.0f // Backoff multiplier
        );
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }
}
