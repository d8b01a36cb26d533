package com.solbeTro.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.VolleyLog;
import com.solbeTro.util.JsonUtils;
import com.solbeTro.util.NetworkUtils;

import g.a.a.r.e.j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MultipartRequest extends AuthJsonRequest {

    private j builder;
    private Context context;

    MultipartRequest(Context context, String url,
                     ApiRequests.ApiCallback callback,
                     ProgressDialog progressDialog, JSONObject jsonObject,
                     Map<String, File> files, int methodType) {
        super(context, url, callback, progressDialog, jsonObject, methodType);

        builder = j.g();
        this.context = context;

        // file parts
        for (Map.Entry<String, File> entry : files.entrySet()) {
            g.a.a.r.d_2 contentType = g.a.a.r.d_2.a(NetworkUtils.getMimeType(entry.getValue().getPath()));
            builder.a(entry.getKey(), entry.getValue(), contentType, entry.getValue().getName());
        }

        // text parts from the JSON body
        try {
            Map<String, Object> params = JsonUtils.toMap(jsonObject);
            Iterator myVeryOwnIterator = params.keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                String key = (String) myVeryOwnIterator.next();
                String value = (String) params.get(key).toString();
                builder.d(key, value, g.a.a.r.d_2.e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.m(g.a.a.r.e.e_2.BROWSER_COMPATIBLE);

        builder.l().j("xx").k(Charset.forName("UTF-8"));
    }

    @Override
    public byte[] getBody() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            builder.e().a(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.");
        }
        return bos.toByteArray();

    }

    @Override
    public String getBodyContentType() {
        return builder.e().d().getValue();
    }
}
