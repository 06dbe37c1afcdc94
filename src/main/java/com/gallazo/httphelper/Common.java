/*
 * Sends a JSON string as the body of a blocking HTTP POST and returns the response body as text,
 * logging the start and the end under TAG. Every failure comes back as the string "fail" instead
 * of an exception, including an error status, because getInputStream throws on one.
 */
package com.gallazo.httphelper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Common {

    public static String TAG = "Common";

    /**
     * Posts the JSON text as the request body and returns the response body, or "fail" on any
     * failure.
     */
    public static String postGetJson(String url, String json) {
        Log.i(TAG, "postGetJson method start,url:" + url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream, so a body of
            // any length is held whole before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            String result = body.toString("UTF-8");
            Log.i(TAG, "postGetJson method end,result:" + result);
            return result;
        } catch (Exception e) {
            Log.i(TAG, "postGetJson method fail:" + e);
            return "fail";
        } finally {
            // Runs after either return, so the connection is released on success and on failure
            // alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
