/*
 * Sends HTTP requests through the Apache HttpClient and HttpURLConnection APIs, wrapped by the
 * Firebase Performance helpers, and turns responses into strings. The GET and POST entry points
 * all funnel into performRequest, which builds a fresh client with timeouts, credentials and
 * headers and passes it to execute. execute runs the request through the ResponseHandler given to
 * the constructor, and that handler's return value becomes the result. The two static factories
 * build such handlers: one posts the body or an error text to an Android Handler, the other only
 * returns the body. The upload methods bypass the handler and judge success from an "[OK]" marker
 * in the server's reply, while unZip and decompress inflate compressed text.
 */
package com.ea.emiratesauction.http;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ea.emiratesauction.util.StringUtils;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpRequestHelper {
    /**
     * Prefixed to the exception message or status reason phrase stored under "RESPONSE" when the
     * Handler-based response handler reports a failure.
     */
    public static final String ERR_PREFIX = "Error network: ";
    // make REST API get request
    private static final int GET_TYPE = 2;
    // make REST API post request
    private static final int POST_TYPE = 1;
    private static final String LOGTAG = "EA:HttpRequestHelper";
    private static final String CLASSTAG = "HttpRequestHelper";
    private static final String CONTENT_TYPE = "Content-Type";
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String MIME_FORM_ENCODED = "application/x-www-form-urlencoded";
    /**
     * Receives every response that execute runs, including the synthetic error response built on
     * failure; what it returns becomes the request's result string.
     */
    private final ResponseHandler<String> responseHandler;
    /**
     * Pieces of the hand-written multipart body in uploadImageSync; SUCCESS_MESSAGE is the marker
     * searched for in its response lines.
     */
    String LINE_END = "\r\n";
    String TWO_HYPHENS = "--";
    String BOUNDARY = "*****";
    String SUCCESS_MESSAGE = "[OK]";
    byte[] buffer;
    int bufferSize;
    int bytesRead;
    int bytesAvailable;
    int maxBufferSize = 1048576;

    public HttpRequestHelper(final ResponseHandler<String> responseHandler) {
        this.responseHandler = responseHandler;
    }

    /**
     * GET without a content type or body; the result is whatever the response handler returns, or
     * an empty string after a failure other than a failed host lookup.
     */
    public String performGet(String url, String user, String pass, Map<String, String> headers)
            throws UnknownHostException, ConnectTimeoutException {
        return performRequest(null, url, user, pass, headers, null, GET_TYPE);
    }

    /**
     * Takes exactly the same path as performGet.
     */
    public String performGSONGet(String url, String user, String pass, Map<String, String> headers)
            throws UnknownHostException, ConnectTimeoutException {
        return performRequest(null, url, user, pass, headers, null, GET_TYPE);
    }

    /**
     * POST whose Content-Type header is the caller's value, with params sent as a UTF-8
     * form-encoded body.
     */
    public String performPost(String contentType, String url, String user, String pass, Map<String, String> headers,
                              Map<String, String> params) throws UnknownHostException, ConnectTimeoutException {
        return performRequest(contentType, url, user, pass, headers, params, POST_TYPE);
    }

    /**
     * POST that defaults the Content-Type to form-urlencoded.
     */
    public String performPost(String url, String user, String pass, Map<String, String> headers,
                              Map<String, String> params) throws UnknownHostException, ConnectTimeoutException {
        return performRequest(MIME_FORM_ENCODED, url, user, pass, headers, params, POST_TYPE);
    }

    /**
     * Builds a new DefaultHttpClient per call, with a 5 second connect timeout and a 30 second
     * wait for data, sends a GET or POST according to type, and shuts the client down afterwards,
     * so no connection is reused between calls. A type other than GET_TYPE or POST_TYPE sends
     * nothing and returns an empty string.
     */
    private String performRequest(String contentType, String url, String user, String pass,
                                  Map<String, String> headers, Map<String, String> params, int type)
            throws UnknownHostException, ConnectTimeoutException {
        Log.d(LOGTAG, " " + CLASSTAG + " making HTTP request to url - " + url);
        final HttpParams myParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(myParams, 5000);
        HttpConnectionParams.setSoTimeout(myParams, 30000);
        DefaultHttpClient httpclient = new DefaultHttpClient(myParams);
        if (user != null && pass != null) {
            Log.d(LOGTAG, " " + CLASSTAG + " user and pass present, adding credentials to request");
            // Attached only when both user and pass are non-null, and offered only to the
            // request's host, for any realm that challenges the client.
            httpclient.getCredentialsProvider().setCredentials(
                    new AuthScope(URI.create(url).getHost(), AuthScope.ANY_PORT),
                    new UsernamePasswordCredentials(user, pass));
        }
        // add headers
        final Map<String, String> sendHeaders = new HashMap<>();
        // Caller headers are copied into a new map, so adding Content-Type for POST leaves the
        // caller's map unchanged.
        if (headers != null && headers.size() > 0) {
            sendHeaders.putAll(headers);
        }
        // An entry keyed exactly "Content-Type" in headers is overwritten here, since put replaces
        // the value for an existing key.
        if (type == POST_TYPE) {
            sendHeaders.put(CONTENT_TYPE, contentType);
        }
        // The interceptor runs as the request is sent and adds each stored header only when the
        // request lacks a header of that name, so headers already on the request take precedence.
        if (sendHeaders.size() > 0) {
            // add request interceptor
            httpclient.addRequestInterceptor(new HttpRequestInterceptor() {

                @Override
                public void process(final HttpRequest request, final HttpContext context)
                        throws HttpException, IOException {
                    // add headers if not present only
                    for (String key : sendHeaders.keySet()) {
                        if (!request.containsHeader(key)) {
                            Log.d(LOGTAG, " " + CLASSTAG + " adding header: " + key + " | "
                                    + sendHeaders.get(key));
                            request.addHeader(key, sendHeaders.get(key));
                        }
                    }
                }

            });
        }

        if (type == POST_TYPE) {
            Log.d(LOGTAG, " " + CLASSTAG + " performRequest POST");
            final HttpPost httppost = new HttpPost(url);
            List<NameValuePair> postParameters = null;
            // Null or empty params leave the POST without a body; an encoding failure is only
            // logged, and the request still goes out without a body.
            if (params != null && params.size() > 0) {
                postParameters = new ArrayList<NameValuePair>();
                for (String key : params.keySet()) {
                    Log.d(LOGTAG, " " + CLASSTAG + " adding param: " + key + " | "
                            + params.get(key));
                    postParameters.add(new BasicNameValuePair(key, params.get(key)));
                }
            }
            if (postParameters != null) {
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(LOGTAG, " " + CLASSTAG, e);
                }
            }
            // Shutdown in finally runs after the handler has read the body inside execute, and
            // also when execute throws.
            try {
                return execute(httpclient, httppost);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } else if (type == GET_TYPE) {
            Log.d(LOGTAG, " " + CLASSTAG + " performRequest GET");
            final HttpGet httpget = new HttpGet(url);
            try {
                return execute(httpclient, httpget);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return "";
    }

    /**
     * This method actually executes the HTTP request against the remote server and invokes the
     * response handler to process the returned data
     *
     * @param httpclient class responsible to make HTTP request
     * @param request    instance of any request - GET, POST
     */
    public String execute(final HttpClient httpclient, HttpRequestBase request) throws UnknownHostException {
        Log.d(LOGTAG, " " + CLASSTAG + " execute invoked");

        // Placeholder response with status 500 and reason "ERROR". It reaches the handler only on
        // failure, with its reason replaced by the exception message. It carries no entity, so the
        // Handler-based handler reports ERR_PREFIX plus that message.
        BasicHttpResponse httpResponse = new BasicHttpResponse(new ProtocolVersion(
                "HTTP_ERROR", 1, 1), 500, "ERROR");
        String responseString = "";

        try {
            responseString = FirebasePerfHttpClient.execute(httpclient, request, responseHandler);
            Log.d(LOGTAG, " " + CLASSTAG + " request completed");
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception whose class is exactly UnknownHostException is rethrown, as a new
            // instance without the original message. Subclasses and each other failure go to the
            // handler, and the method then returns the empty string.
            if (e.getClass().equals(UnknownHostException.class)) {
                throw new UnknownHostException();
            } else {
                Log.e(LOGTAG, " " + CLASSTAG, e);
                httpResponse.setReasonPhrase(e.getMessage());
                // Errors thrown by the handler while reporting the failure are logged and
                // swallowed.
                try {
                    responseHandler.handleResponse(httpResponse);
                } catch (Exception ex) {
                    Log.e(LOGTAG, " " + CLASSTAG, ex);
                }
            }
        }
        // On success this is the handler's return value, which can be null when the handler found
        // no body.
        Log.i(LOGTAG, "responseString:" + responseString);
        return responseString;
    }

    /**
     * Turns the string back into bytes with WINDOWS-1251, inflates them as zlib data in 100-byte
     * steps and decodes the output as UTF-8.
     */
    public String unZip(String compressed) throws DataFormatException, IOException {
        byte[] cd = compressed.getBytes("WINDOWS-1251");
        Inflater decompresser = new Inflater();
        decompresser.setInput(cd);
        byte[] buffer = new byte[100];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int count;
        try {
            // The loop stops when inflate returns 0, which happens at the end of the stream but
            // also when input runs out or a preset dictionary is needed, so truncated input yields
            // partial text instead of an exception; a corrupt stream throws DataFormatException.
            while ((count = decompresser.inflate(buffer)) != 0) {
                output.write(buffer, 0, count);
            }
        } finally {
            // end releases the Inflater's native memory even when inflate throws.
            decompresser.end();
        }
        return new String(output.toByteArray(), "UTF-8");
    }

    /**
     * Reads gzip data from value, one byte per char (ISO-8859-1), in 32-byte chunks, decoding the
     * whole output with the default charset. Input without a gzip header throws from the
     * GZIPInputStream constructor.
     */
    public static String decompress(String value) throws IOException {
        final String ISO_8859_1 = "ISO-8859-1";
        byte[] result = value.getBytes(ISO_8859_1);
        ByteArrayInputStream bytein = new ByteArrayInputStream(result);
        final int SIZE = 32;
        GZIPInputStream gzin = new GZIPInputStream(bytein, SIZE);

        int res = 0;
        byte buf[] = new byte[SIZE];
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            // read returns -1 at end of stream; a zero-length read writes nothing and the loop
            // continues.
            res = gzin.read(buf);
            if (res == -1) {
                break;
            }
            if (res > 0) {
                b.write(buf, 0, res);
            }
        }

        gzin.close();
        bytein.close();
        return b.toString();
    }

    /**
     * Builds a handler that posts exactly one Message to handler per response, with a Bundle entry
     * "RESPONSE" holding either the body text or ERR_PREFIX plus an error text. The status code is
     * only logged, so a non-2xx response with a body is delivered like any other body. It returns
     * the body on success and null otherwise.
     */
    public static ResponseHandler<String> getResponseHandlerInstance(final Handler handler) {
        return new ResponseHandler<String>() {
            @Override
            public String handleResponse(HttpResponse response) {
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                StatusLine statusLine = response.getStatusLine();
                Log.d(LOGTAG, " " + CLASSTAG + " statusCode - " + statusLine.getStatusCode());
                Log.d(LOGTAG, " " + CLASSTAG + " statusReasonPhrase - "
                        + statusLine.getReasonPhrase());
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        // The entity stream is read fully here, so it is consumed before
                        // performRequest shuts the client down.
                        String out = StringUtils.inputStreamToString(entity.getContent());
                        b.putString("RESPONSE", out);
                        msg.setData(b);
                        handler.sendMessage(msg);
                        return out;
                    } catch (IOException e) {
                        Log.e(LOGTAG, " " + CLASSTAG, e);
                        // A read failure still sends a message, carrying the IOException message
                        // instead of the body, and then falls through to return null.
                        b.putString("RESPONSE", ERR_PREFIX + e.getMessage());
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                } else {
                    Log.w(LOGTAG, " " + CLASSTAG + " empty response entity, HTTP error occurred");
                    // Taken for the placeholder built in execute as well, so a failed request
                    // arrives as "Error network: " followed by the exception message that execute
                    // put in the reason phrase.
                    b.putString("RESPONSE", ERR_PREFIX
                            + response.getStatusLine().getReasonPhrase());
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
                return null;
            }
        };
    }

    /**
     * Builds a handler that only returns the body text, or null when there is no entity or reading
     * fails; the status code is only logged.
     */
    public static ResponseHandler<String> getResponseHandlerInstance(final HttpResponseCallback callback) {
        return new ResponseHandler<String>() {
            @Override
            public String handleResponse(HttpResponse response) {
                StatusLine statusLine = response.getStatusLine();
                Log.d(LOGTAG, " " + CLASSTAG + " statusCode - " + statusLine.getStatusCode());
                Log.d(LOGTAG, " " + CLASSTAG + " statusReasonPhrase - "
                        + statusLine.getReasonPhrase());
                HttpEntity entity = response.getEntity();
                String out=null;
                if (entity != null) {

                    try {
                        out = StringUtils.inputStreamToString(entity.getContent());
                        return out;
                    } catch (IOException e) {
                        Log.e(LOGTAG, " " + CLASSTAG, e);
                    }
                } else {
                    Log.w(LOGTAG, " " + CLASSTAG + " empty response entity, HTTP error occurred");
                }
                return null;
            }
        };
    }

    /**
     * Posts the bitmap as a JPEG at quality 100 inside a hand-built multipart/form-data body, in
     * the field "uploadImage" with filename "foo.jpg". The bitmap is recycled right after
     * compression, so the caller must not draw or reuse it afterwards. I/O errors propagate to the
     * caller, and the connection is disconnected in finally.
     */
    public boolean uploadImageSync(String urlString, Bitmap thePic, String name) throws IOException, URISyntaxException {
        URL url = null;

        url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("ENCTYPE", "multipart/form-data");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        connection.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
        BufferedReader reader = null;
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // Body layout: the "--" plus BOUNDARY line, part headers, a blank line, the JPEG
            // bytes, CRLF, then the closing "--" BOUNDARY "--" line; the boundary must match the
            // one in the Content-Type header above.
            dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
            Log.i(CLASSTAG, TWO_HYPHENS + BOUNDARY + LINE_END);
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploadImage\";filename=\"foo.jpg\"" + LINE_END);
            dataOutputStream.writeBytes("Content-Type: " + "application/octet-stream" + LINE_END);
            dataOutputStream.writeBytes(LINE_END);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thePic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            thePic.recycle();
            dataOutputStream.write(baos.toByteArray());
            dataOutputStream.writeBytes(LINE_END);
            dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            // Getting the output stream already opened the connection, so this connect call is
            // ignored; the exchange completes when the response code is read below.
            connection.connect();
            Log.i(CLASSTAG, " Photo is written");
            dataOutputStream.flush();
            dataOutputStream.close();
            // true once the server confirms the upload
            boolean isUploadConfirmed = false;
            // True requires both status 200 and a response line containing SUCCESS_MESSAGE, and
            // reading stops at the first such line; any other status returns false without reading
            // the body.
            if (connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.i(CLASSTAG, "RES Message: " + line);
                    if (line.contains(SUCCESS_MESSAGE)) {
                        isUploadConfirmed = true;
                        Log.i(CLASSTAG, "Success");
                        break;
                    }
                }
                reader.close();
            }
            return isUploadConfirmed;
        } finally {
            connection.disconnect();
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 and posts it with HttpClient as multipart field
     * "uploaded" named "forest.jpg", plus a fixed "photoCaption" text part. Unlike
     * uploadImageSync, it does not recycle the bitmap. Each exception is logged and turns into
     * false.
     */
    public boolean uploadImage(String strUrl, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            byte[] data = bos.toByteArray();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            BufferedReader r = null;
            try {
                HttpPost httpPost = new HttpPost(strUrl);
                ByteArrayBody bab = new ByteArrayBody(data, "forest.jpg");
                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("uploaded", bab);
                reqEntity.addPart("photoCaption", new StringBody("sfsdfsdf"));
                httpPost.setEntity(reqEntity);
                HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                r = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent(), "UTF-8"));

                // Lines are joined without separators and trimmed, so true needs a body of exactly
                // "[OK]" in any letter case, e.g. " [ok]\n" passes while "[OK] done" fails.
                StringBuilder total = new StringBuilder();
                String line = null;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }

                String sResponse = total.toString().trim();
                if (sResponse != null && sResponse.equalsIgnoreCase("[OK]")) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
                if (r != null) {
                    r.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LOG", e.toString());
            return false;
        }
    }

    /**
     * Uploads the file at pathToImage as multipart field "uploaded" with a fixed caption part.
     * When pImageMimeType is null or empty, the type comes from the text after the last dot, e.g.
     * "/sdcard/a.png" gives "png" and MimeTypeMap's type for it, while a path with no dot uses the
     * whole path as the extension. Success follows the same exact "[OK]" body check as
     * uploadImage, and any exception yields false.
     */
    public boolean uploadImageFile(String strUrl, String pathToImage, String pImageMimeType) {
        File file = new File(pathToImage);
        try {
            String contentType = pImageMimeType;
            if (TextUtils.isEmpty(pImageMimeType)) {
                int index = pathToImage.lastIndexOf(".");
                String extension = pathToImage.substring(index + 1, pathToImage.length());
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            FileBody bin = new FileBody(file, contentType);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            BufferedReader r = null;
            try {
                HttpPost httpPost = new HttpPost(strUrl);
                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("uploaded", bin);
                reqEntity.addPart("photoCaption", new StringBody("photo caption"));
                httpPost.setEntity(reqEntity);
                HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                r = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent(), "UTF-8"));

                StringBuilder total = new StringBuilder();
                String line = null;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }

                String sResponse = total.toString().trim();
                if (sResponse != null && sResponse.equalsIgnoreCase("[OK]")) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
                if (r != null) {
                    r.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LOG", e.toString());
            return false;
        }
    }

    /**
     * Single-method callback receiving a string value; the second getResponseHandlerInstance
     * overload takes one as its parameter.
     */
    public interface HttpResponseCallback {
        void sendMessage(String value);
    }
}
