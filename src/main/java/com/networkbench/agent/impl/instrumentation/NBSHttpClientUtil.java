/*
 * Instruments Apache HttpClient traffic by filling an NBSTransactionState that every method here
 * shares. Before sending, an inspectAndInstrument request overload records the URL, query string,
 * method, network carrier and request headers, runs parameter and header filtering, and wraps any
 * request body entity. After the response arrives, the response overload records status, headers,
 * content type and declared length, and swaps in a wrapping entity that receives the state. When
 * there is no entity to wrap, addTransactionAndErrorData ends and queues the transaction directly.
 * Send failures are turned into numeric codes by setErrorCodeFromException.
 */
package com.networkbench.agent.impl.instrumentation;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.f.c;
import com.networkbench.agent.impl.f.d;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSContentBufferingResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpRequestEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityWrapperImpl;
import com.networkbench.agent.impl.instrumentation.io.NBSCountingInputStream;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;
import com.networkbench.agent.impl.util.g;
import com.networkbench.agent.impl.util.p;
import com.networkbench.agent.impl.util.s;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.HttpEntityWrapper;

public class NBSHttpClientUtil {
    private static final c log = d.a();

    /**
     * Sets the cross-process ID header only when HTTP collection is enabled, the request is
     * non-null, the stored value is non-empty and g.k().U() passes; the value goes through g.a
     * before setHeader, which replaces any header of that name. Exceptions are logged and
     * swallowed, so the same request object is returned either way.
     */
    public static HttpRequest setHttpClientCrossProcessHeader(HttpRequest request) {
        try {
            if (Harvest.isHttp_network_enabled() && request != null) {
                String header = g.k().W();
                if (!TextUtils.isEmpty(header) && g.k().U()) {
                    header = g.a(header, g.X());
                    request.setHeader("X-Tingyun-Id", header);
                }
            }
        } catch (Exception e) {
            log.d("NBSTransactionStateUtil setHttpClientCrossProcessHeader has an error " + e);
        }
        return request;
    }

    /**
     * The first matching request class sets the method type; any other HttpRequest class that is
     * not one of these seven is recorded as GET.
     */
    public static void getHttpClientRequest(NBSTransactionState transactionState, HttpRequest httpRequest) {
        if (httpRequest instanceof HttpOptions) {
            transactionState.setRequestMethod(RequestMethodType.OPTIONS);
        } else if (httpRequest instanceof HttpGet) {
            transactionState.setRequestMethod(RequestMethodType.GET);
        } else if (httpRequest instanceof HttpHead) {
            transactionState.setRequestMethod(RequestMethodType.HEAD);
        } else if (httpRequest instanceof HttpPost) {
            transactionState.setRequestMethod(RequestMethodType.POST);
        } else if (httpRequest instanceof HttpPut) {
            transactionState.setRequestMethod(RequestMethodType.PUT);
        } else if (httpRequest instanceof HttpDelete) {
            transactionState.setRequestMethod(RequestMethodType.DELETE);
        } else if (httpRequest instanceof HttpTrace) {
            transactionState.setRequestMethod(RequestMethodType.TRACE);
        } else {
            transactionState.setRequestMethod(RequestMethodType.GET);
        }
    }

    /**
     * The method is set first; URL params are read back from the state through getUrlParams, so
     * callers must store them with setUrlParams before calling this.
     */
    private static void processParamsAndHeader(NBSTransactionState transactionState, HttpRequest httpRequest,
                                               String urlParameters) {
        getHttpClientRequest(transactionState, httpRequest);
        NBSTransactionStateUtil.processParamsFilter(transactionState, transactionState.getUrlParams());
        NBSTransactionStateUtil
                .processHeaderParam(transactionState.getUrl(), new NBSNetworkProcessHeader() {

                    @Override
                    public String getFilterHeader(String headerName) {
                        // Only the first header with the given name is reported, and a missing
                        // header yields an empty string instead of null.
                        Header header = httpRequest.getFirstHeader(headerName);
                        if (header != null) {
                            return header.getValue();
                        }
                        return "";
                    }
                }, transactionState);
    }

    /**
     * Returns the same request object with the state filled and its body entity wrapped; a null
     * request is returned at once without touching the state.
     */
    public static HttpRequest inspectAndInstrument(final NBSTransactionState transactionState, HttpHost httpHost, HttpRequest request) {
        if (request == null) {
            return request;
        }
        String strUrl = null;
        String urlParameters = null;
        RequestLine requestLine = request.getRequestLine();
        if (requestLine != null) {
            String uri = requestLine.getUri();
            // The URI is split at the first '?': "/api/list?page=2&size=10" gives URL "/api/list"
            // and params "page=2&size=10", and a URI without '?' keeps null params; a null request
            // line leaves both null.
            if (uri.contains("?")) {
                int index = uri.indexOf("?");
                strUrl = uri.substring(0, index);
                urlParameters = uri.substring(index + 1);
            } else {
                strUrl = uri;
                urlParameters = null;
            }
        }

        transactionState.setUrl(strUrl);
        transactionState.setUrlParams(urlParameters);
        transactionState.setAllGetRequestParams(urlParameters);
        transactionState.setHttpLibType(HttpLibType.HttpClient);
        // Must follow setUrlParams, because filtering reads the params from the state rather than
        // from the argument.
        processParamsAndHeader(transactionState, request, urlParameters);
        transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
        // Header names in this map are lower-cased, unlike resolvingResponseHeader, which keeps
        // names as sent.
        transactionState.requestHeaderParam = getHeader(request.getAllHeaders());
        // wrap request getEntity
        wrapRequestEntity(transactionState, request);
        return request;
    }

    /**
     * Builds a name-to-value map with lower-cased names; when a name repeats, the later header
     * overwrites the earlier, so two Set-Cookie headers leave only the second value. A null or
     * empty array gives an empty map.
     */
    private static HashMap<String, String> getHeader(Header[] hds) {
        HashMap<String, String> hdMap = new HashMap<String, String>();
        if (hds != null && hds.length > 0) {
            for (Header header : hds) {
                hdMap.put(header.getName().toLowerCase(), header.getValue());
            }
        }
        return hdMap;
    }

    /**
     * Only entity-enclosing requests with a non-null body are wrapped; a GET or a bodiless POST is
     * left unchanged. The wrapper receives the original entity together with the transaction
     * state.
     */
    private static void wrapRequestEntity(NBSTransactionState transactionState, HttpRequest httpRequest) {
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest eeRequest = (HttpEntityEnclosingRequest) httpRequest;
            if (eeRequest.getEntity() != null) {
                eeRequest.setEntity(new NBSHttpRequestEntityImpl(eeRequest.getEntity(), transactionState));
            }
        }
    }

    /**
     * Records response headers and status, then chooses how the transaction finishes. When an
     * entity exists, it is replaced by a wrapper that receives the state and the expected length,
     * or -1 without Content-Length. When no entity exists, the transaction is ended here. Any
     * exception is logged, and the response is returned in every case.
     */
    public static HttpResponse inspectAndInstrument(NBSTransactionState transactionState,
                                                    HttpResponse httpResponse) {
        try {
            transactionState.responseHeaderParam = getHeader(httpResponse.getAllHeaders());
            transactionState.setStatusCode(httpResponse.getStatusLine().getStatusCode());

            Header[] tingyunHeader = httpResponse.getHeaders("X-Tingyun-Tx-Data");
            log.c("get X-Tingyun-Tx-Data");
            if (tingyunHeader != null && tingyunHeader.length > 0) {
                // An empty header value is skipped, so app data is only set from a non-empty
                // value.
                if (!"".equals(tingyunHeader[0].getValue())) {
                    log.c("header:" + tingyunHeader[0].getValue());
                    transactionState.setAppData(tingyunHeader[0].getValue());
                }
            }
            // CDN
            if (Harvest.isCdn_enabled()) {
                NBSAndroidAgentImpl nbsAndroidAgentImpl = NBSAgent.getImpl();
                if (nbsAndroidAgentImpl != null) {
                    // The header name comes from agent configuration at call time; only the first
                    // matching header's value is kept, and a null value is stored as an empty
                    // string.
                    Header[] header = httpResponse.getHeaders(nbsAndroidAgentImpl.n().getCdnHeaderName());

                    if (header != null && header.length > 0) {
                        log.a("cdnHeaderName key : " + header[0]);
                        log.a("cdnHeaderName value : " + header[0].getValue());
                        transactionState
                                .setCdnVendorName(header[0].getValue() != null ? header[0].getValue() : "");
                    }

                }
            }
            Header[] contentTypeHeader = httpResponse.getHeaders("Content-Type");
            if (contentTypeHeader != null && contentTypeHeader.length > 0) {
                // Only the first Content-Type header is used, and its value is passed through s.h
                // before it is stored.
                transactionState.setContentType(s.h(contentTypeHeader[0].getValue()));
            }
            Header[] contentLengthHeader = httpResponse.getHeaders("Content-Length");
            if (contentLengthHeader != null && contentLengthHeader.length > 0) {
                String strLen = contentLengthHeader[0].getValue();
                try {
                    // A non-numeric value such as "abc" throws NumberFormatException; it is
                    // logged, and the bytes received stay unset, the entity stays unwrapped and
                    // the transaction is not ended here.
                    long length = Long.parseLong(strLen);
                    transactionState.setBytesReceived(length);

                    HttpEntity entity = httpResponse.getEntity();
                    if (entity == null) {
                        httpResponse.setEntity(null);
                        addTransactionAndErrorData(transactionState, httpResponse);
                    } else {
                        // HttpEntityWrapper entities and plain entities get different wrapper
                        // classes; both receive the parsed length, for example 1024 for
                        // "Content-Length: 1024".
                        if (entity instanceof HttpEntityWrapper) {
                            httpResponse.setEntity(new NBSHttpResponseEntityWrapperImpl(httpResponse,
                                    transactionState, length));
                        } else {
                            httpResponse.setEntity(new NBSHttpResponseEntityImpl(httpResponse,
                                    transactionState, length));
                        }
                    }
                } catch (NumberFormatException e) {
                    log.e("Failed to parse content length: " + e.toString());
                }
            } else {
                // Without a Content-Length header, the expected length is passed as -1, as with
                // chunked bodies.
                if (httpResponse.getEntity() != null) {
                    HttpEntity entity = httpResponse.getEntity();
                    if (entity instanceof HttpEntityWrapper) {
                        httpResponse
                                .setEntity(new NBSHttpResponseEntityWrapperImpl(httpResponse, transactionState, -1L));
                    } else {
                        httpResponse.setEntity(new NBSHttpResponseEntityImpl(httpResponse, transactionState, -1L));
                    }
                } else {
                    // With neither a length header nor an entity, the body size is taken as zero
                    // and the transaction ends with a null response, so any error data carries no
                    // response headers.
                    transactionState.setBytesReceived(0L);
                    addTransactionAndErrorData(transactionState, null);
                }
            }
        } catch (Exception e) {
            log.d(" java.lang.NoSuchMethodError: org.apache.http.HttpResponse.getHeaders" + e);

        }
        return httpResponse;
    }

    /**
     * Ends the transaction and queues it through p.a, and does nothing at all while HTTP
     * collection is disabled. If end() returns null, nothing is queued. For error transactions,
     * the body text, headers and exception message are attached before queuing. Any exception is
     * logged and swallowed.
     */
    private static void addTransactionAndErrorData(NBSTransactionState transactionState, HttpResponse httpResponse) {
        if (!Harvest.isHttp_network_enabled()) {
            return;
        }

        try {
            if (transactionState.end() == null) {
                log.e("HttpResponseEntityWrapperImpl transactionData is null!");
                return;
            }

            if (transactionState.isError()) {
                StringBuilder content = new StringBuilder();
                if (httpResponse != null) {
                    try {
                        if (!(httpResponse.getEntity() instanceof NBSHttpRequestEntityImpl)) {
                            // wrap response entity
                            httpResponse.setEntity(new NBSContentBufferingResponseEntityImpl(httpResponse.getEntity()));
                        }

                        // Only an NBSCountingInputStream exposes buffered text; any other stream
                        // leaves the recorded body empty.
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        if (inputStream instanceof NBSCountingInputStream) {
                            NBSCountingInputStream countingInputStream = (NBSCountingInputStream) inputStream;
                            content.append(countingInputStream.getBufferAsString());
                        } else {
                            log.d("Unable to wrap content stream for entity");
                        }
                    } catch (IllegalStateException e) {
                        log.d(e.toString());
                    } catch (IOException e) {
                        log.d(e.toString());
                    }
                }

                // Headers keep their sent names; a null response yields an empty map.
                // Content-Length is then set to the recorded byte count as a Long, replacing any
                // header value.
                Map<String, Object> headers = resolvingResponseHeader(httpResponse);
                headers.put("Content-Length", transactionState.getBytesReceived());
                log.c("response body content:" + content.toString());
                // Defaults to empty, so setErrorDataInfo receives a non-null message here.
                String excetionStr = "";
                if (transactionState.getException() != null) {
                    excetionStr = transactionState.getException();
                }

                log.c("error message:" + excetionStr);
                transactionState.setErrorDataInfo(content.toString(), headers, excetionStr);
            }

            // Queuing runs for successful and error transactions alike, after any error info has
            // been attached.
            p.a(new com.networkbench.agent.impl.g.b.c(transactionState));
        } catch (Exception e) {
            log.a("addTransactionAndErrorData", e);
        }
    }

    /**
     * Splits the URL the same way as the HttpHost overload, with two differences. A null request
     * line falls back to the full getURI() string with null params. The header map is captured
     * before method and header filtering instead of after.
     */
    public static HttpUriRequest inspectAndInstrument(NBSTransactionState transactionState, HttpUriRequest request) {
        if (request == null) {
            return request;
        }
        String strUrl = null;
        String urlParameters = null;
        RequestLine requestLine = request.getRequestLine();
        if (requestLine != null) {
            String uri = requestLine.getUri();
            if (uri.contains("?")) {
                int index = uri.indexOf("?");
                strUrl = uri.substring(0, index);
                urlParameters = uri.substring(index + 1);
            } else {
                strUrl = uri;
            }
        } else {
            URI uri = request.getURI();
            strUrl = uri.toString();
        }

        transactionState.setUrl(strUrl);
        transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
        transactionState.setUrlParams(urlParameters);
        transactionState.setAllGetRequestParams(urlParameters);
        transactionState.setHttpLibType(HttpLibType.HttpClient);

        transactionState.requestHeaderParam = getHeader(request.getAllHeaders());
        processParamsAndHeader(transactionState, request, urlParameters);
        // wrap request getEntity
        wrapRequestEntity(transactionState, request);
        return request;
    }

    @SuppressWarnings("deprecation")
    public static void setErrorCodeFromException(NBSTransactionState transactionState, Exception e) {
        if (e instanceof IOException) {
            if (NBSTransactionStateUtil.isSocketECONNRESET(e)) {
                transactionState.setErrorCode(411, e.toString());
                transactionState.setStatusCode(411);
                return;
            }

            String excetpionStr = e.getMessage();
            if (e != null && excetpionStr != null
                    && excetpionStr.contains("ftruncate failed: ENOENT (No such file or directory)")) {
                transactionState.setErrorCode(517, e.toString());
                transactionState.setStatusCode(517);
                return;
            }
        }

        if (e instanceof UnknownHostException) {
            transactionState.setErrorCode(901, e.toString());
            transactionState.setStatusCode(901);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            transactionState.setErrorCode(903, e.toString());
            transactionState.setStatusCode(903);
        } else if (e instanceof ConnectException) {
            transactionState.setErrorCode(902, e.toString());
            transactionState.setStatusCode(902);
        } else if (e instanceof MalformedURLException) {
            transactionState.setErrorCode(900, e.toString());
            transactionState.setStatusCode(900);
        } else if (e instanceof SSLException) {
            transactionState.setErrorCode(908, e.toString());
            transactionState.setStatusCode(908);
        } else if (e instanceof HttpResponseException) {
            // Keeps the HTTP status carried by the exception and records no error code or message
            // for this case.
            transactionState.setStatusCode(((HttpResponseException) e).getStatusCode());
        } else if (e instanceof ClientProtocolException) {
            transactionState.setErrorCode(904, e.toString());
            transactionState.setStatusCode(904);
        } else if (e instanceof AuthenticationException) {
            transactionState.setErrorCode(907, e.toString());
            transactionState.setStatusCode(907);
        } else {
            // -1 default status code
            transactionState.setErrorCode(-1, e.toString());
            transactionState.setStatusCode(-1);
        }
    }

    /**
     * Collects all response headers into a TreeMap sorted by name, with names kept as sent;
     * repeated names keep the last value. A null response or a null header array gives an empty,
     * writable map, so callers can add entries to it.
     */
    public static Map<String, Object> resolvingResponseHeader(HttpResponse resp) {

        Map<String, Object> map = new TreeMap<String, Object>();
        if (resp != null) {
            Header[] headers = resp.getAllHeaders();
            if (headers != null) {

                for (Header header : headers) {

                    map.put(header.getName(), header.getValue());
                }
            }
        }
        return map;
    }
}
