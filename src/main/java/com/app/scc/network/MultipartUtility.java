package com.app.scc.network;

import com.app.scc.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one multipart/form-data POST over HttpURLConnection: the connection is opened in the
 * constructor, each add call writes one part, and finish closes the body and reads the reply.
 */
public class MultipartUtility {
    private static final String TAG = MultipartUtility.class.getSimpleName();
    /**
     * Multipart syntax requires CRLF line ends; a bare newline can break parsing on the server.
     */
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final HttpURLConnection httpConn;
    private final String charset;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    /**
     * A bad URL or an unreachable server throws here, before any part is written.
     */
    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // A boundary that is unique per request, so it cannot appear in the parts.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setConnectTimeout(NetworkConnectionClient.CONN_TIME_OUT);
        httpConn.setReadTimeout(NetworkConnectionClient.READ_TIME_OUT);
        httpConn.setUseCaches(false);
        // getOutputStream fails without doOutput, so this must come before the stream is taken.
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Taking the stream opens the connection; the method, timeouts and headers must be set
        // before this line.
        outputStream = httpConn.getOutputStream();
        // autoFlush works only for println, so each add method calls flush itself after append.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * A plain form field with no content type of its own; used for empty values.
     */
    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append(LINE_FEED);
        // A null value is written as the text "null" by append.
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * A text field that declares its charset, so a value with any characters (such as the
     * apiResponse JSON) is read back as it was written.
     */
    public void addFormField1(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * A file part named after the file, with the content type guessed from its name.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        // guessContentTypeFromName returns null for unknown extensions; octet-stream is the
        // generic fallback.
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        // The bytes go straight to the stream; the writer is flushed first so they follow the
        // headers.
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            // Fixed 4 KB chunks keep memory flat for any file size.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        }

        // CRLF ends the file bytes before the next boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Closes the body and returns the reply text. A status outside 200-399 throws an IOException
     * with the status, so the caller counts it as a failure.
     */
    public String finish() throws IOException {
        // The closing boundary carries two trailing dashes, marking the last part.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the output stream, which completes the body before the
        // status is read.
        writer.close();

        try {
            int status = httpConn.getResponseCode();
            // A 3xx status also counts as success here, and its body is returned as the reply.
            if (status >= 200 && status < 400) {
                return NetworkConnectionClient.convertStreamToString(httpConn.getInputStream());
            }
            Utility.log(TAG, "Multipart API Error: HTTP " + status + " - " + httpConn.getResponseMessage());
            throw new IOException("Server returned non-OK status: " + status);
        } finally {
            // Runs on both return and throw, so the connection is always released.
            httpConn.disconnect();
        }
    }
}
