/*
 * Reports a driver panic or an all-clear to the server as a JSON-RPC batch holding one call, and
 * only logs the outcome. sendDriverPanic builds the message, takes the RPC URL from Config and
 * hands the call to the authenticated client, which reports back through callbacks.
 */
package com.sellarel.android.driver.allshared;

import android.content.Context;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.DriverPanicMsgObj;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DriverPanic {

	private final static String TAG = DriverPanic.class.getName();

	public static void sendDriverPanic(final Context context, final boolean isPanic) {
		try {
			//isPanic is true if panic hit, false if ALL GOOD hit.

			JsonRpcClient.Call panicCall = new JsonRpcClient.Call("driverPanic");
			JSONObject obj = new JSONObject();
			// Sends status "A" for panic and "E" for all-clear, together with the current time and
			// the device id from C2DMessaging.
			DriverPanicMsgObj driverPanicMsg = new DriverPanicMsgObj(C2DMessaging.getDeviceId(context), new Date(), isPanic? "A":"E");
			// The message is added as a Gson-serialized string under driverPanicMsgObj, not as a
			// nested JSON object.
			String driverPanicJson = new Gson().toJson(driverPanicMsg);
			obj.put("driverPanicMsgObj", driverPanicJson);

			panicCall.setParams(obj);

			List<JsonRpcClient.Call> calls = new ArrayList<JsonRpcClient.Call>();
			calls.add(panicCall);

			// Starts empty, so a missing server URL configuration leaves nothing to call.
			String rpcUrl = "";
			if (Config.getServerUrls() != null)
				rpcUrl = Config.getServerUrls().SERVER_RPC_URL;

			// With a null or empty URL the method returns without sending and without logging.
			if (rpcUrl != null && !rpcUrl.isEmpty()) {

				AuthenticatedJsonRpcJavaClient client = new AuthenticatedJsonRpcJavaClient(rpcUrl);
				client.callBatch(calls, new JsonRpcClient.BatchCallback() {

					// Only logs whether data arrived; the caller gets no result back.
					@Override
					public void onData(Object[] data) {
						if (data != null) {
							Log.i(TAG, "success data not null");
						} else {
							Log.i(TAG, "success data is null");
						}
					}

					@Override
					public void onError(int index, JsonRpcException e) {
						Log.i(TAG, "error " + e.getMessage());

					}
				});
			}
		} catch (Throwable e) {
			// Any Throwable, including JSON or serialization errors, is caught and logged here, so
			// sendDriverPanic never throws to its caller.
			Log.i(TAG, "Error " + e.getMessage());
		}
	}

}
