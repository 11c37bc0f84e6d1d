/*
 * Base for form-encoded HTTP calls run on the shared task pool. A subclass supplies the method and
 * URL and declares public fields marked RequestParameter. exec builds the body from those fields
 * with getParams and sends it. It then reads the JSON reply into the given response class with
 * Gson and passes status and response to the callback.
 */
package com.sysaren.linkme.lib.bisnet;

import com.google.gson.Gson;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.concurrent.ILibConcurrentContract;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends the public @RequestParameter fields as a form and reads the JSON answer into T; on any
 * failure the callback gets an unsuccessful status and a null response.
 */
public abstract class PARequest<T extends PAResponse> {

    private final Class<T> responseClass;
    private final IRequestCallBack<T> callback;

    public PARequest(Class<T> responseClass, IRequestCallBack<T> callback) {
        this.responseClass = responseClass;
        this.callback = callback;
    }

    protected abstract String getReqMethod();

    protected abstract String getReqUrl();

    /**
     * Returns at once; each call opens a new connection, so two calls send the request twice.
     */
    public void exec() {
        ILibConcurrentContract.Factory.getSingleInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Both are replaced only after the reply has been parsed, so a reply Gson rejects
                // also loses its HTTP code.
                BaseStatus status = new BaseStatus(0);
                T response = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getReqUrl()).openConnection();
                    connection.setRequestMethod(getReqMethod());
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(getParams().getBytes(StandardCharsets.UTF_8));
                    }
                    int httpCode = connection.getResponseCode();
                    T parsed;
                    // getInputStream throws for HTTP error codes such as 404, so those replies end
                    // in the catch with status 0.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        parsed = new Gson().fromJson(reader, responseClass);
                    }
                    response = parsed;
                    status = new BaseStatus(httpCode);
                } catch (Exception e) {
                    Lg.e("PARequest " + getReqUrl() + " failed", e);
                }
                // Outside the try, so the callback runs once per exec whatever happened, and an
                // exception it throws is not caught here.
                callback.onResponse(status, response);
            }
        });
    }

    private String getParams() throws IllegalAccessException {
        StringBuilder params = new StringBuilder();
        // getFields lists public fields, inherited ones too, in no fixed order, so uid "a b" and
        // deviceid "x" give uid=a+b and deviceid=x joined by & in either order.
        for (Field field : getClass().getFields()) {
            Object value = field.get(this);
            if (field.isAnnotationPresent(RequestParameter.class) && value != null) {
                params.append(params.length() > 0 ? "&" : "").append(field.getName()).append('=')
                        .append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
            }
        }
        return params.toString();
    }
}
