/*
 * Sends one or more JSON-RPC-style calls to a single URL as one HTTP POST and hands each call's
 * result or error to callbacks on the Android main thread. call wraps a single call as a
 * one-element batch for callBatch. callBatch builds an RxJsonRpc from the calls, runs its
 * startNetworking observable on the io scheduler and turns the RxJsonRpcResponse it emits into
 * onError and onData calls. generateNetworkTask (Apache HttpClient) and generateNetworkTaskUpdated
 * (OkHttp) each build the request body, send it and parse the "results" array into per-index data
 * and exceptions, with index -1 for failures of the whole request. Each subscription is kept in
 * one CompositeDisposable, so clear can stop callbacks of pending requests.
 */
package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import android.util.Log;

import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RxJsonRpcJavaClient implements JsonRpcClient, IRxJsonRpc {
    /**
     * Log tag made of the class's simple name followed by " D"; the warning in
     * generateNetworkTaskUpdated uses "Ex" instead.
     */
    private static final String TAG = RxJsonRpcJavaClient.class.getSimpleName() + " D";
    /**
     * Holds the subscription of each callBatch request until clear() disposes it; a disposed
     * subscription delivers no further callbacks.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Endpoint that every request is posted to; it is set only in the constructor.
     */
    private String mRpcUrl;


    public RxJsonRpcJavaClient(String mRpcUrl) {
        this.mRpcUrl = mRpcUrl;

    }

    private String getmRpcUrl() {
        return mRpcUrl;
    }


    /**
     * Adapts the batch callback to a single call: any onError, whether for index 0 or the
     * request-level -1, is forwarded with its exception, and onData forwards only the first
     * result. callBatch reports per-call errors before onData for the same response, so failed is
     * already set when onData runs.
     */
    @Override
    public void call(String method, Object params, final Callback callback) {
        callBatch(Collections.singletonList(new Call(method, params)),
                new BatchCallback() {
                    // Set by onError so that a call whose slot holds the "" placeholder for an
                    // error does not also get onSuccess.
                    private boolean failed;

                    @Override
                    public void onError(int code, JsonRpcException ex) {
                        failed = true;
                        callback.onError(ex);
                    }

                    @Override
                    public void onData(Object[] data) {
                        // A failed call has had its onError and gets no onSuccess. A null first
                        // result means onSuccess is never invoked, and neither is onError.
                        if (!failed && data[0] != null)
                            callback.onSuccess(data[0]);
                    }
                });
    }


    /**
     * Network work runs on the io scheduler and results arrive on the main thread. The response is
     * dispatched in a fixed order: with no result data, a single "Unknown error" built from the
     * last recorded exception; otherwise a request-level exception at index -1 is reported alone;
     * otherwise each per-call exception goes to onError with its index, followed by one onData
     * carrying every slot. Example: for two calls where the second came back with an error, the
     * callback gets onError(1, ex) and then onData with two slots, the second being "".
     */
    @Override
    public void callBatch(List<Call> calls, BatchCallback callback) {
        final RxJsonRpc rxJsonRpc = new RxJsonRpc(calls, callback, this);
        // Marks that the success handler has started, so the error handler can tell a failed
        // request apart from a failure thrown inside the callback after delivery.
        final AtomicBoolean answered = new AtomicBoolean();

        compositeDisposable.add(
                rxJsonRpc.startNetworking().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            answered.set(true);
                            if (response != null) {
                                if (response.getResponseData().isEmpty()) {
                                    JsonRpcException e = null;
                                    // Keeps only the last exception in the list; with an empty
                                    // list e stays null and the message below is "Unknown error: "
                                    // with no detail.
                                    for (int i = 0; i < response.getListOfExceptions().size(); i++) {
                                        e = response.getListOfExceptions().get(i);
                                    }

                                    // Example: an exception with message "timeout", method "get"
                                    // and code 500 gives "Unknown error: Error: timeout, Method
                                    // name: get, Http Code: 500".
                                    String message = e != null ? "Error: " + e.getMessage() + ", Method name: " + e.getMethodName() + ", Http Code: " + e.getHttpCode() : "";

                                    rxJsonRpc.getBatchCallback().onError(-1, new JsonRpcException(-1, "Unknown error: " + message));
                                } else {

                                    // Index -1 carries failures of the whole request, such as a
                                    // non-2xx status or an unparsable body; when it is present, no
                                    // per-call errors or data are reported.
                                    if (response.getException(-1) != null)
                                        rxJsonRpc.getBatchCallback().onError(-1, response.getException(-1));
                                    else {

                                        List<Object> responses = response.getResponseData();
                                        //errors( if exist)
                                        for (int i = 0; i < responses.size(); i++) {
                                            JsonRpcException ex = response.getException(i);
                                            if (ex != null) {
                                                rxJsonRpc.getBatchCallback().onError(i, ex);
                                            }
                                        }

                                        //data
                                        Object[] objects = new Object[response.getResponseData().size()];
                                        // toArray with a correctly sized array fills and returns
                                        // that same array.
                                        objects = response.getResponseData().toArray(objects);
                                        rxJsonRpc.getBatchCallback().onData(objects);
                                    }
                                }

                            }
                        }, throwable -> {
                            // An IOException reaches the callback as a generic "Connection Error",
                            // any other failure of the request with its text. A throwable of the
                            // callback itself, once the response was handed over, is not reported
                            // back to it.
                            if (throwable instanceof IOException) {
                                // The network tasks rethrow their own IOException as a bare
                                // IOException, so connection failures and timeouts end up here.
                                rxJsonRpc.getBatchCallback().onError(-1, new JsonRpcException(-1, "Connection Error"));
                            } else if (!answered.get()) {
                                rxJsonRpc.getBatchCallback().onError(-1, new JsonRpcException(-1, throwable.toString()));
                            }
                        })
        );
    }

    /*call in Background to receive data from networking*/
    @Override
    public Observable<RxJsonRpcResponse> generateNetworkTask(List<Call> mCalls, BatchCallback callback) {
        // Builds, sends and parses one POST on the subscribing thread, inside a Maybe that emits
        // one RxJsonRpcResponse. The body is {"calls":[...]}, where each entry is {"method": name}
        // merged with every key of the call's params, so params must be a JSONObject; for example
        // method "get" with params {"id":3} becomes {"method":"get","id":3}. An IOException other
        // than ClientProtocolException ends the Maybe with an error instead of a response.
        return Maybe.fromCallable(() -> {
            final DefaultHttpClient httpclient;
            BasicHttpParams httpParameters = new BasicHttpParams();


            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // A new client is created for each request, carrying the 5000 ms connect and socket
            // timeouts set above.
            httpclient = new DefaultHttpClient(httpParameters);

            final HttpPost httppost = new HttpPost(getmRpcUrl());

            Log.i(TAG, "mRpcUrl = " + getmRpcUrl());

            JSONObject json = new JSONObject();
            JSONArray calls = new JSONArray();
            try {
                for (int i = 0; i < mCalls.size(); i++) {
                    JsonRpcClient.Call call = mCalls.get(i);

                    JSONObject callParams = new JSONObject();
                    callParams.put("method", call.getMethodName());

                    if(call.getParams() != null) {
                        JSONObject params = (JSONObject) call.getParams();
                        Iterator<String> keys = params.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            callParams.put(key, params.get(key));
                        }
                    }

                    // Entry i of the array belongs to call i; result parsing relies on this when
                    // it names the method of result i.
                    calls.put(i, callParams);

                }

                json.put("calls", calls);
                httppost.setEntity(new StringEntity(json.toString(), "UTF-8"));
                Log.i(TAG, "POST request: " + json.toString());
                // When verbose logging is enabled for the tag, the request is logged a second time
                // at verbose level.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "POST request: " + json.toString());
                }
            } catch (JSONException | UnsupportedEncodingException ignored) {

                // json request error

            }
            // Sized to the number of calls; exceptions stored at index -1 concern the whole
            // request, all others belong to call i.
            RxJsonRpcResponse response = new RxJsonRpcResponse(mCalls.size());
            BufferedReader reader = null;

            try {
                HttpResponse httpresponse = httpclient.execute(httppost);

                final int status = httpresponse.getStatusLine().getStatusCode();
                // A non-2xx status records only a request-level exception carrying the reason
                // phrase, and no result data.
                if (status < 200 || status >= 300) {


                    response.addExceptions(-1, new JsonRpcException(-1,
                            "Received HTTP status code other than HTTP 2xx: "
                                    + httpresponse.getStatusLine().getReasonPhrase()));
                } else {


                    reader = new BufferedReader(new InputStreamReader(httpresponse.getEntity()
                            .getContent(), StandardCharsets.UTF_8), 8192);

                    StringBuilder builder = new StringBuilder();
                    // A "\n" is appended after every line read, so the text differs from the raw
                    // body only in its line endings, which the JSON parser ignores.
                    for (String line; (line = reader.readLine()) != null; ) {
                        builder.append(line).append("\n");
                    }

                    Log.i(TAG, "POST response: " + builder.toString());

                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "POST response: " + builder.toString());
                    }

                    JSONTokener tokener = new JSONTokener(builder.toString());
                    JSONObject finalResult = new JSONObject(tokener);


                    // A body without a "results" array throws JSONException, which is caught below
                    // as a request-level error.
                    JSONArray results = finalResult.getJSONArray("results");


                    // Go through each element in the results array while catching any errors
                    for (int i = 0; i < results.length(); ++i) {
                        //for each result
                        try {
                            JSONObject resultObj = results.getJSONObject(i);
                            // Each result takes one of three shapes: an "error" code with a
                            // "message", an object with "comps" that is kept whole, or a "data"
                            // value that is passed on alone. Errored slots get "" so that every
                            // index still has a data entry.
                            if (resultObj.has("error")) {

                                final JsonRpcException exception;
                                //Exception from response
                                exception = new JsonRpcException(
                                        resultObj.getInt("error"),
                                        mCalls.get(i).getMethodName(),
                                        resultObj.getString("message"));

                                response.addExceptions(i, exception);
                                response.addResponse(i, "");

                            } else {
                                //Response no errors

                                if (resultObj.has("comps")) {
                                    response.addResponse(i, resultObj);
                                } else {
                                    response.addResponse(i, resultObj.get("data"));
                                }

                            }
                        } catch (Exception e) {

                            //Exception Deserializing
                            response.addExceptions(i, new JsonRpcException(-1, mCalls.get(i).getMethodName(), e.getMessage()));
                            response.addResponse(i, "");

                        }

                    }
                    // An empty results array plus top-level "error" and "message" is recorded at
                    // index 0 against the first call's method and passed to Constants, with the
                    // code as a string. Because it sits at index 0 rather than -1, callBatch
                    // reports it as a per-call error followed by onData.
                    if (results.length() == 0 && finalResult.has("error") && finalResult.has("message")) {
                        // error reported for the whole request
                        response.addExceptions(0, new JsonRpcException(finalResult.getInt("error"),
                                mCalls.get(0).getMethodName(), finalResult.getString("message")));
                        Constants.setErrorMessage(finalResult.getString("message"));
                        Constants.setErrorCode(finalResult.getString("error"));
                        response.addResponse(0, "");
                    }
                }

            } catch (ClientProtocolException e) {
                // HTTP Error
                response.addExceptions(-1, new JsonRpcException(-1, "ClientProtocolException: " + e.toString()));
                e.printStackTrace();
            } catch (JSONException e) {
                // json response error
                response.addExceptions(-1, new JsonRpcException(-1, "JSONException: " + e.toString()));
                e.printStackTrace();
            } catch (IOException e) {
                // IO Error
                response.addExceptions(-1, new JsonRpcException(-1, "IOException: " + e.toString()));
                e.printStackTrace();
                // The exception recorded above is lost with the response; throwing a bare
                // IOException fails the Maybe, and callBatch then reports "Connection Error".
                throw new IOException();
            } finally {
                if (reader != null) {
                    // Closing the reader also closes the entity's content stream; a failure while
                    // closing propagates out of the callable.
                    reader.close();
                }

            }
            // The response is never null, so on success the Maybe always emits one item rather
            // than completing empty.
            return response;

        }).toObservable();


    }

    /*networking through OkHttp3 library*/
    @Override
    public Observable<RxJsonRpcResponse> generateNetworkTaskUpdated(List<Call> mCalls, BatchCallback callback) {
        // Performs the same request building and response parsing as generateNetworkTask, but over
        // OkHttp with a 5 s connect timeout and 10 s write and read timeouts. A JSONException
        // while building entries is only logged, and the calls built so far are still sent. A
        // non-2xx status is reported with the response body instead of the reason phrase.
        return Maybe.fromCallable(() -> {

            final OkHttpClient httpclient = new OkHttpClient().newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();


            Log.i(TAG, "mRpcUrl = " + getmRpcUrl());

            JSONObject json = new JSONObject();
            JSONArray calls = new JSONArray();

            try {
                for (int i = 0; i < mCalls.size(); i++) {
                    JsonRpcClient.Call call = mCalls.get(i);
                    JSONObject callParams = new JSONObject();
                    callParams.put("method", call.getMethodName());
                    if(call.getParams() != null) {
                        JSONObject params = (JSONObject) call.getParams();
                        Iterator<String> keys = params.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            callParams.put(key, params.get(key));
                        }
                    }
                    calls.put(i, callParams);
                }


                Log.i(TAG, "POST request: " + json);
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "POST request: " + json);
                }
            } catch (JSONException e) {
                Log.w("Ex", Objects.requireNonNull(e.getMessage()));
            }

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            // This put runs outside the try, so a JSONException here escapes the callable and
            // fails the Maybe; callBatch then reports it with the throwable's text.
            json.put("calls", calls);
            // The body string is encoded with the charset named in the media type, here UTF-8.
            final RequestBody body = RequestBody.create(JSON, json.toString());
            final Request post = new Request.Builder()
                    .url(getmRpcUrl())
                    .post(body)
                    .build();

            RxJsonRpcResponse response = new RxJsonRpcResponse(mCalls.size());
            BufferedReader reader = null;

            try {
                // execute blocks the subscribing thread; connection failures and timeouts throw
                // IOException, which the last catch handles.
                Response httpresponse = httpclient.newCall(post).execute();

                final int status = httpresponse.code();
                if (status < 200 || status >= 300) {


                    response.addExceptions(-1, new JsonRpcException(-1,
                            "Received HTTP status code other than HTTP 2xx: "
                                    + httpresponse.body().string()));
                } else {

                    // Reads the body line by line as in generateNetworkTask, giving the same
                    // "\n"-joined text.
                    reader = new BufferedReader(new InputStreamReader(httpresponse.body().byteStream(), StandardCharsets.UTF_8), 8192);

                    StringBuilder builder = new StringBuilder();
                    for (String line; (line = reader.readLine()) != null; ) {
                        builder.append(line).append("\n");
                    }

                    Log.i(TAG, "POST response: " + builder);

                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "POST response: " + builder);
                    }

                    JSONTokener tokener = new JSONTokener(builder.toString());
                    JSONObject finalResult = new JSONObject(tokener);


                    JSONArray results = finalResult.getJSONArray("results");


                    // Go through each element in the results array while catching any errors
                    for (int i = 0; i < results.length(); ++i) {
                        //for each result
                        try {
                            JSONObject resultObj = results.getJSONObject(i);
                            // The same three result shapes as in generateNetworkTask; an errored
                            // slot gets "" so every index keeps a data entry.
                            if (resultObj.has("error")) {

                                final JsonRpcException exception;
                                //Exception from response
                                exception = new JsonRpcException(
                                        resultObj.getInt("error"),
                                        mCalls.get(i).getMethodName(),
                                        resultObj.getString("message"));

                                response.addExceptions(i, exception);
                                response.addResponse(i, "");

                            } else {
                                //Response no errors

                                if (resultObj.has("comps")) {
                                    response.addResponse(i, resultObj);
                                } else {
                                    response.addResponse(i, resultObj.get("data"));
                                }

                            }
                        } catch (Exception e) {

                            //Exception Deserializing
                            response.addExceptions(i, new JsonRpcException(-1, mCalls.get(i).getMethodName(), e.getMessage()));
                            response.addResponse(i, "");

                        }

                    }
                    // As in generateNetworkTask, a top-level error with no results is stored at
                    // index 0 and copied to Constants.
                    if (results.length() == 0 && finalResult.has("error") && finalResult.has("message")) {
                        // error reported for the whole request
                        response.addExceptions(0, new JsonRpcException(finalResult.getInt("error"),
                                mCalls.get(0).getMethodName(), finalResult.getString("message")));
                        Constants.setErrorMessage(finalResult.getString("message"));
                        Constants.setErrorCode(finalResult.getString("error"));
                        response.addResponse(0, "");
                    }
                }

            } catch (ClientProtocolException e) {
                // HTTP Error
                response.addExceptions(-1, new JsonRpcException(-1, "ClientProtocolException: " + e.toString()));
                e.printStackTrace();
            } catch (JSONException e) {
                // json response error
                response.addExceptions(-1, new JsonRpcException(-1, "JSONException: " + e.toString()));
                e.printStackTrace();
            } catch (IOException e) {
                // IO Error
                response.addExceptions(-1, new JsonRpcException(-1, "IOException: " + e.toString()));
                e.printStackTrace();
                // Converts the failure into a bare IOException, so callBatch reports "Connection
                // Error" and the response built so far is dropped.
                throw new IOException();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return response;

        }).toObservable();

    }

    /**
     * Disposes every subscription that callBatch has made so far, so pending requests no longer
     * invoke their callbacks. Unlike dispose, clear leaves the container open, so the client can
     * still take new calls afterwards.
     */
    public void clear() {
        compositeDisposable.clear();
    }


}
