/*
 * Sends text fields and files as a multipart/form-data POST and hands the response body to the
 * listener as a string. getBody builds the whole body in memory: each text param becomes a part
 * with a plain-text UTF-8 header, each file becomes a part whose content type is guessed from its
 * file name, and a closing boundary ends the body. getBodyContentType and the body use the same
 * boundary constant, so the receiver can split the parts.
 */
package com.selsadex.tnp.apis.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * POST of a multipart/form-data body: one part per param, then one per file.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Computed once when the class loads, from the current time in hex, so every request in the
     * process shares this boundary.
     */
    private static final String BOUNDARY = "----TNPFormBoundary" + Long.toHexString(System.currentTimeMillis());
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    private final Map<String, File> mFiles;
    private final Map<String, String> mParams;

    /**
     * params may be null.
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
            Map<String, File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFiles = files;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // A null params map is skipped, and a null value is sent as an empty field.
            if (mParams != null) {
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    write(body, "--" + BOUNDARY + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
                    write(body, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    write(body, (param.getValue() == null ? "" : param.getValue()) + LINE_END);
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> file : mFiles.entrySet()) {
                    String name = file.getValue().getName();
                    // A name with no known extension gives null, and the part is then labelled
                    // application/octet-stream. For example, photo.jpg gives image/jpeg.
                    String type = URLConnection.guessContentTypeFromName(name);
                    write(body, "--" + BOUNDARY + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + name
                            + "\"" + LINE_END);
                    write(body, "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END
                            + LINE_END);
                    // The file is copied in 4 KB chunks into the in-memory body, and the stream is
                    // closed even when a read fails.
                    InputStream in = new FileInputStream(file.getValue());
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    write(body, LINE_END);
                }
            }
            write(body, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset from the response's Content-Type header, and falls back to
            // the platform default when that charset is unsupported.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
