/*
 * Sends files and form fields as one multipart/form-data body while reusing AuthJsonRequest's
 * headers, dialog handling and response parsing. The constructor adds one binary part per file,
 * typed by the MIME type looked up from its path, then one UTF-8 text part per JSON field. getBody
 * and getBodyContentType each build the entity from that builder, replacing the JSON body the
 * parent would send.
 */
package com.solbeTro.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.VolleyLog;
import com.solbeTro.util.JsonUtils;
import com.solbeTro.util.PhotoPickerHelper;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MultipartRequest extends AuthJsonRequest {

    private MultipartEntityBuilder builder;
    private Context context;

    MultipartRequest(Context context, String url,
                     ApiRequests.ApiCallback callback,
                     ProgressDialog progressDialog, JSONObject jsonObject,
                     Map<String, File> files, int methodType) {
        super(context, url, callback, progressDialog, jsonObject, methodType);

        builder = MultipartEntityBuilder.create();
        this.context = context;

        // file parts
        for (Map.Entry<String, File> entry : files.entrySet()) {
            ContentType contentType = ContentType.create(PhotoPickerHelper.getMimeType(entry.getValue().getPath()));
            builder.addBinaryBody(entry.getKey(), entry.getValue(), contentType, entry.getValue().getName());
        }

        // text parts from the JSON body
        try {
            // Each value is sent as its toString text. If the JSON cannot be converted, no text
            // parts are added, but the files are still sent.
            Map<String, Object> params = JsonUtils.toMap(jsonObject);
            Iterator<String> keyIterator = params.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = params.get(key).toString();
                builder.addTextBody(key, value, ContentType.TEXT_PLAIN.withCharset(Charset.forName("UTF-8")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Because the boundary is fixed, the body from getBody and the Content-Type header from
        // getBodyContentType, although built separately, always name the same boundary.
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
    }

    @Override
    public byte[] getBody() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            builder.build().writeTo(bos);
        } catch (IOException e) {
            // If writing fails, the error is only logged, and whatever bytes were written are
            // sent.
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.");
        }
        return bos.toByteArray();

    }

    @Override
    public String getBodyContentType() {
        return builder.build().getContentType().getValue();
    }
}
