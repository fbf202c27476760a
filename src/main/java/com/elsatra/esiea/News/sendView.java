package com.elsatra.esiea.News;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.elsatra.esiea.Utils.RequestQueueSingleton;
import com.elsatra.esiea.Utils.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen with no view: it sends the "idnews" and "add" extras with the push token to the
 * server once, then finishes. sendLike and sendParticipation change only the path.
 */
public class sendView extends Activity {

    String url = "https://backend.example/api/esieassos";
    String path = "/news/view";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Map<String, String> params = new HashMap<>();
        params.put("idnews", getIntent().getStringExtra("idnews"));
        params.put("add", getIntent().getStringExtra("add"));
        params.put("token", SharedPrefManager.getInstance(getApplicationContext()).getToken());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + path, null, null) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RequestQueueSingleton.getInstance(getApplicationContext()).getRequestQueue().add(stringRequest);
        finish();
    }
}
