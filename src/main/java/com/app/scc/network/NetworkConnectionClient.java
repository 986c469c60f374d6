/*
 * Sends one HTTP request described by a ClsNetworkResponse and writes the outcome back into that
 * same object. execute handles GET and POST, with a form-encoded or JSON body, over
 * HttpURLConnection, while executeHttpMime sends multipart uploads through MultipartUtility. Both
 * set success, result text and a display message on clsResponse, which callers then read through
 * getClsResponse. Helper methods build the request bodies and read the replies, inflating gzip
 * when the server reports it. createJsonArrayList also stores its output in a static field that
 * every instance shares.
 */
package com.app.scc.network;

import android.util.Log;

import com.app.scc.SplashActivity;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.utility.Utility;
import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnectionClient implements KeyInterface {
    private static final String TAG = NetworkConnectionClient.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds, so 600000 allows ten minutes each for connecting and for
     * waiting on data.
     */
    public static final int CONN_TIME_OUT = 600000;
    public static final int READ_TIME_OUT = 600000;

    /**
     * These codes select the switch branch in execute, and only GET and POST have a branch there;
     * multipart requests go through executeHttpMime instead.
     */
    public static final int POST = 1;
    public static final int DELETE = 2;
    public static final int GET = 0;
    public static final int MULTIPART = 3;

    /**
     * Carries the request description in and the outcome out; execute and executeHttpMime write
     * success, result and message into this same object.
     */
    private ClsNetworkResponse clsResponse;
    private SSLContext sslContext;
    /**
     * Static, so the last JSON body built by createJsonArrayList is shared by every instance and
     * is overwritten on each call.
     */
    private static String jsonRequest;

    public NetworkConnectionClient(ClsNetworkResponse clsNetworkResponse) {
        this.clsResponse = clsNetworkResponse;
    }

    /**
     * Blocks the calling thread until the reply is read; callers take the outcome from
     * clsResponse, because the method returns nothing.
     */
    public void execute(int methodType) throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        HttpURLConnection urlConnection = null;

        try {
            // Replaces the process-wide default HTTPS socket factory before the connection is
            // opened, so every later HttpsURLConnection uses it too.
            setSSLCertificate();
            Utility.log(TAG, "URL ?" + clsResponse.getUrl());
            URL url = new URL(clsResponse.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setReadTimeout(NetworkConnectionClient.READ_TIME_OUT);
            urlConnection.setConnectTimeout(NetworkConnectionClient.CONN_TIME_OUT);

            // Content-Type is set before the custom headers, so a header with the same key
            // replaces it, since setRequestProperty overwrites earlier values.
            if (clsResponse.isFormType()) {
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json");
            }

            if (clsResponse.getListHeaders() != null) {
                for (ClsKeyValue objkeyValue : clsResponse.getListHeaders()) {
                    // Headers whose value is null or empty are skipped rather than sent blank.
                    if (objkeyValue.getValue() != null && !objkeyValue.getValue().toString().isEmpty()) {
                        urlConnection.setRequestProperty(objkeyValue.getKey(), objkeyValue.getValue().toString());
                    }
                }
                Log.e("Document request", "execute: " + urlConnection.getRequestProperties(), null);
            }

            // Any other methodType, such as DELETE or MULTIPART, leaves the method unset, so
            // HttpURLConnection's default GET is sent with no body.
            switch (methodType) {
                case GET:
                    urlConnection.setRequestMethod("GET");
                    break;
                case POST:
                    // setDoOutput must come before getOutputStream, which opens the connection;
                    // the writer is flushed and closed before the reply is read, so the whole body
                    // is sent.
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    OutputStream outputStream = urlConnection.getOutputStream();
                    BufferedWriter outputStreamWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                    if (clsResponse.isFormType()) {
                        // The body format follows the same isFormType flag as the Content-Type
                        // header, so the header and the body always match.
                        outputStreamWriter.write(getParamQueryArrayList(clsResponse.getListParams()));
                    } else {
                        outputStreamWriter.write(createJsonArrayList(clsResponse.getListParams()));
                    }

                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    outputStream.close();

                    break;
                default:
                    break;
            }

            // Has no effect when getOutputStream has already connected in the POST branch; for GET
            // this call opens the connection.
            urlConnection.connect();
            InputStream in;
            String result = "";

            String contentEncoding = null;
            try {
                // A failure to read the encoding is only printed, which leaves it null, so the
                // body is then read as plain text.
                contentEncoding = urlConnection.getContentEncoding();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int responseCode = urlConnection.getResponseCode();
            // Codes 200 to 399 read the normal stream; any other code reads the error stream, yet
            // still marks the response successful with the error body as its result. An error
            // with no body fails as an IOException.
            if (responseCode >= 200 && responseCode < 400) {
                // The match ignores case, so "GZIP" is also inflated; the error stream below is
                // never inflated.
                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                    result = decompress(urlConnection.getInputStream());
                } else {
                    result = convertStreamToString(urlConnection.getInputStream());
                }
            } else {
                in = urlConnection.getErrorStream();
                Utility.log("API Error: HTTP " + responseCode + " - " + urlConnection.getResponseMessage());
                if (in == null) {
                    throw new IOException("HTTP " + responseCode + " with no response body");
                }
                result = convertStreamToString(in);
            }


            Utility.log(TAG, "Response = " + result);
            clsResponse.setSuccess(true);
            clsResponse.setResult_String(result);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            Utility.log(TAG, "Failed with error MalformedURLException : " + e.getMessage());
            clsResponse.setDispMessage("Something went wrong, please try again later");
        } catch (IOException e) {
            e.printStackTrace();
            clsResponse.setSuccess(false);
            Utility.log(TAG, "Failed with error IOException : " + e.getMessage());
            clsResponse.setDispMessage("Problem occured, please check your internet connection");

        } finally {
            // disconnect runs on every path, including after a failure, so each call releases its
            // connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void createHttpChucker(HttpURLConnection urlConnection) {

// Create a ChuckerCollector object
        ChuckerCollector chuckerCollector = new ChuckerCollector(SplashActivity.context, true, RetentionManager.Period.ONE_HOUR);

// Create an interceptor object for OkHttp with the ChuckerCollector
        ChuckerInterceptor chuckerInterceptor = new ChuckerInterceptor.Builder(SplashActivity.context)
                .collector(chuckerCollector)
                .maxContentLength(500000L)
                .alwaysReadResponseBody(true)
                .build();

// Create an OkHttpClient and add the interceptor
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CustomInterceptor()).addInterceptor(chuckerInterceptor)
                .build();

// Make API calls using OkHttp
        Request request = new Request.Builder()
                .url(urlConnection.getURL())
                .method(urlConnection.getRequestMethod(), RequestBody.create(MediaType.parse("application/json"), jsonRequest))
                .build();

        try (Response response = client.newCall(request).execute()) {
            // Handle the response
            Utility.log(TAG, "Chucker Response Code : " + response.code());
        } catch (IOException e) {
            // Handle the exception
            Utility.log(TAG, "Chucker Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. For example, the pairs ("a b", null) and
     * ("c", 5) give "a+b=&c=5". An empty list gives an empty string, and a null list throws
     * NullPointerException.
     */
    private String getParamQueryArrayList(ArrayList<ClsKeyValue> postParams) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (ClsKeyValue clsKeyValue : postParams) {
            // The flag puts '&' only between pairs, never before the first one.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(clsKeyValue.getKey(), "UTF-8"));
            result.append("=");

            String strValue = "";

            strValue = clsKeyValue.getValue() == null ? "" : clsKeyValue.getValue().toString();

            result.append(URLEncoder.encode(strValue, "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Reads with the platform charset and drops line breaks, because readLine strips them: a body
     * with the lines "a" and "b" becomes "ab". The stream is closed even when reading fails.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Sends the params as form fields and the files as file parts, then records the outcome on
     * clsResponse. Unlike execute, it catches each IOException itself and declares no checked
     * exceptions.
     */
    public void executeHttpMime() {
        try {
            MultipartUtility multipart = new MultipartUtility(clsResponse.getUrl(), "UTF-8");
            for (ClsKeyValue objkeyValue : clsResponse.getListParams()) {
                // Non-empty values go through addFormField1, while null or empty values go through
                // addFormField with an empty string.
                if (objkeyValue.getValue() != null && !objkeyValue.getValue().toString().isEmpty()) {
                    multipart.addFormField1(objkeyValue.getKey(), objkeyValue.getValue().toString());
                } else {
                    multipart.addFormField(objkeyValue.getKey(), "");
                }
            }

            for (ClsKeyValue objkeyValue : clsResponse.getListFiles()) {
                // File entries with a null value are skipped; any other value must be a File, or
                // the cast throws ClassCastException.
                if (objkeyValue.getValue() == null) {
                    continue;
                }
                File file = (File) objkeyValue.getValue();
                multipart.addFilePart(objkeyValue.getKey(), file);
                Utility.log(TAG, "File added ...");
            }

            String response = multipart.finish();

            // A reply that is empty after Utility.filter counts as a failure, and the result is
            // cleared to null.
            if (!Utility.filter(response).isEmpty()) {
                clsResponse.setSuccess(true);
                clsResponse.setResult_String(response);
                Utility.log(TAG, "SERVER REPLIED : " + response);
            } else {
                clsResponse.setSuccess(false);
                clsResponse.setDispMessage("Problem occurred, please try again later");
                clsResponse.setResult_String(null);
            }
        } catch (IOException ex) {
            System.err.println(ex);
            clsResponse.setSuccess(false);
            clsResponse.setDispMessage("Something went wrong, please try again later");
            clsResponse.setResult_String(null);
            Utility.log(TAG, "Failed with error : " + ex.getMessage());
        }
    }

    public ClsNetworkResponse getClsResponse() {
        return clsResponse;
    }

    /**
     * Replaces the object that later calls to execute or executeHttpMime read from and write into.
     */
    public void setClsResponse(ClsNetworkResponse clsResponse) {
        this.clsResponse = clsResponse;
    }


    /**
     * Builds a fresh TLS context on each call. Any failure is only printed, and then the default
     * socket factory is not replaced.
     */
    private void setSSLCertificate() {
        try {
            sslContext = SSLContext.getInstance("TLS");

            // Platform default trust managers validate the server certificate chain
            sslContext.init(null, null, new java.security.SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mapping as createJsonArrayList, but returns the JSONObject itself and leaves
     * jsonRequest untouched; it returns null on JSONException.
     */
    public static JSONObject createJsonArrayListParam(ArrayList<ClsKeyValue> postParam){
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            for (ClsKeyValue clsKeyValue : postParam) {
                // A null value, or one whose toString is empty, becomes ""; a repeated key keeps
                // its last value, because put replaces the earlier one.
                if (clsKeyValue.getValue() == null || clsKeyValue.getValue().toString().isEmpty()) {
                    jsonObject.put(clsKeyValue.getKey(), "");
                } else {
                    jsonObject.put(clsKeyValue.getKey(), clsKeyValue.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Returns the JSON text and also stores it in the static jsonRequest. For example, ("id", 7)
     * and ("name", null) give an object with id 7 and name "". It returns null on JSONException.
     */
    public static String createJsonArrayList(ArrayList<ClsKeyValue> postParam) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (ClsKeyValue clsKeyValue : postParam) {
                if (clsKeyValue.getValue() == null || clsKeyValue.getValue().toString().isEmpty()) {
                    jsonObject.put(clsKeyValue.getKey(), "");
                } else {
                    jsonObject.put(clsKeyValue.getKey(), clsKeyValue.getValue());
                }
            }
            jsonRequest = jsonObject.toString();
            Utility.log(TAG, "json req:" + jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole inflated body is collected first and then decoded with the platform charset.
     */
    public static String decompress(InputStream in) throws IOException {
        // The constructor reads the gzip header at once, so a body that is not gzip fails here
        // with an IOException, which execute reports as a connection problem.
        GZIPInputStream gzInputStream = new GZIPInputStream(in);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;

        // Copies the data in 1024-byte chunks until read returns -1 at the end of the inflated
        // data.
        while ((bytesRead = gzInputStream.read(buffer)) != -1) {
            result.write(buffer, 0, bytesRead);
        }

        gzInputStream.close();
        in.close();
        return result.toString();
    }
}
