/*
 * Adapts Volley's HttpStack to OkHttp: performRequest turns a Volley request into an OkHttp call,
 * runs it on the calling thread, and wraps the result as an Apache HttpResponse that Volley can
 * read. Headers are copied in, setMethod picks the verb, and body builds payloads from the
 * request's body and content type. The stored client is only a template; each call works on a
 * clone of it.
 */
package com.ixnetor.tongcheng.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley transport over OkHttp. Proxies come from OkHttp's default selection, i.e. the JVM's
 * ProxySelector (http.proxyHost / http.proxyPort).
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Timeouts are set on a clone so one request's timeout never changes the client shared by
        // all calls.
        OkHttpClient callClient = client.clone();
        int timeout = request.getTimeoutMs();
        callClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        callClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        callClient.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

        // header() replaces any earlier value of the same name, so an additional header overrides
        // a request header with that name.
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethod(builder, request);

        // execute() blocks until the response headers arrive and throws IOException on network
        // failure or timeout.
        Response response = callClient.newCall(builder.build()).execute();

        // The status line always says HTTP/1.1, whatever protocol OkHttp actually used; only the
        // code and message come from the response.
        BasicHttpResponse result = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The entity streams the live body rather than a buffered copy, so the content is read as
        // Volley consumes it.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, which is passed through unchanged.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        result.setEntity(entity);
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            result.addHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    private static void setMethod(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // With no post body the builder keeps its default method, so the request goes out as a
            // GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.POST:
                builder.post(body(request));
                break;
            case Request.Method.PUT:
                builder.put(body(request));
                break;
            case Request.Method.PATCH:
                builder.patch(body(request));
                break;
            // Any method value not matched above becomes TRACE unless it is OPTIONS, and either is
            // sent with no body.
            default:
                builder.method(request.getMethod() == Request.Method.OPTIONS ? "OPTIONS" : "TRACE", null);
                break;
        }
    }

    private static RequestBody body(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body is sent as an empty payload, e.g. a POST with no params goes out with zero
        // bytes and the request's content type.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }
}
