/*
 * Turns incoming push-message data into app actions. extractMessage reads a message text and an
 * action URL from a data map, either from plain keys or from a JSON payload. createMessage routes
 * a message by its type to an activity start or an in-app broadcast. The alert branch of
 * createMessage and the payload branch of extractMessage pass text through extractAndSendTime,
 * which strips an embedded time when present and reports it to the server in a one-call JSON-RPC
 * batch whose replies are ignored. Every method is static and nothing is kept between calls.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.alerts.DriverWapAlertObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.utils.TimeWithMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {




    /**
     * Builds one call named driverwapalert whose params object holds the alert's JSON under
     * driverWapAlertObj, then sends it as a one-element batch. A JSONException while building, a
     * missing or empty RPC URL, or any Throwable while sending all end the method quietly, so
     * callers never learn whether the report went out.
     */
    private static void sendJsonRpcCall_DriverWapAlert(DriverWapAlertObj drvrWapAlert, JsonRpcClient.BatchCallback callBack) {
        JsonRpcClient.Call call = null;
        try {
            call = new JsonRpcClient.Call("driverwapalert");
            JSONObject userObj = new JSONObject();
            userObj.put("driverWapAlertObj", drvrWapAlert.toJSON());
            call.setParams(userObj);
        } catch (JSONException e) {
            return;
        }
        try {
            List<JsonRpcClient.Call> calls = new ArrayList<JsonRpcClient.Call>();
            calls.add(call);

            String serverRpcUrl = "";
            if (Config.getServerUrls() != null) {
                serverRpcUrl =  Config.getServerUrls().SERVER_RPC_GPS_URL;
            }

            // Without a usable URL no request is made and the time report is dropped without a
            // retry.
            if (serverRpcUrl != null && !serverRpcUrl.isEmpty()) {
                new AuthenticatedJsonRpcJavaClient(serverRpcUrl).callBatch(calls, callBack);
            }
        } catch (Throwable t) {
        }
    }



    /**
     * Returns msg unchanged unless TimeWithMessageUtils recognizes a time in it. In that case it
     * returns the remaining text from getMessage(), and first builds a report from the device ID,
     * the timestamp string and the time value taken from the message, then hands it to
     * sendJsonRpcCall_DriverWapAlert.
     */
    private static String extractAndSendTime(final Context context, String msg) {
        //check and remove time with message
        TimeWithMessageUtils tmu = new TimeWithMessageUtils(msg);
        String message = msg;
        if (tmu.isTimeWithMessage()) {
            String deviceId = C2DMessaging.getDeviceId(context);
            String timestamp = tmu.getTimeStamp();
            long systemTimeWhenMsgArrived = tmu.getTime();
            DriverWapAlertObj drvrWapAlert = new DriverWapAlertObj(deviceId, timestamp, systemTimeWhenMsgArrived);
            message = tmu.getMessage(); //return message
            //send time to the server
            sendJsonRpcCall_DriverWapAlert(drvrWapAlert, getDriverWapAlertCallback());
        }
        return message;
    }

    /**
     * Both handlers are empty, so server replies and per-call errors from the time report are
     * discarded.
     */
    private static JsonRpcClient.BatchCallback getDriverWapAlertCallback() {
        return new JsonRpcClient.BatchCallbackImpl() {
            @Override
            public void onData(Object[] dataObjects) {
            }

            @Override
            public void onError(int callIndex, JsonRpcException jsonRpcException) {
            }
        };
    }

    /**
     * Dispatches on type, ignoring case: alert, gps and voice each have a branch. Any other type,
     * including null, falls through and does nothing.
     */
    static void createMessage(Context context, String msg, String callBackUrl, String actionUrl, String type, String response, HashMap<String, String> fbMessageMap) {



        if ("alert".equalsIgnoreCase(type)) {
            Intent mainIntent = new Intent(context, Main.class);
            mainIntent.setPackage(context.getPackageName());

            String message = extractAndSendTime(context, msg);

            // A message whose text is literally null, arriving with an action URL containing .jsp,
            // is dropped before any intent is started or sent.
            if ("null".equals(message) && actionUrl != null && actionUrl.contains(".jsp")) {
                return;
            }

            mainIntent.putExtra("data.type", type);
            mainIntent.putExtra("data.message", message);

            mainIntent.putExtra("data.call_back_url", callBackUrl);
            mainIntent.putExtra("data.action_url", actionUrl);

            String actionUrlLower = "";
            if (actionUrl != null) {
                actionUrlLower = actionUrl.toLowerCase();
            }

            // With notifications on, Main is started directly. Otherwise the intent becomes an
            // action.alert broadcast that is sent only when a Main instance exists, so with none
            // the alert is lost.
            if (Gen.showNotifications) {

                // refresh/update actions other than getjob open the screen without a notification
                if (actionUrlLower.contains("'refresh'") || actionUrlLower.contains("'update'")) {
                    // The quotes are part of the match. For the action URL text
                    // x('refresh','getjob') this check fails and the code goes on to post a
                    // notification. For x(refresh) neither keyword matches at all.
                    if (!actionUrlLower.contains("'getjob'")) {
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                        return;
                    }
                }

                // A missing or empty map is replaced by a new one holding only the stripped
                // message under data.message. Only the local parameter is reassigned, so the
                // caller's map is not touched.
                if (fbMessageMap == null || fbMessageMap.isEmpty() || fbMessageMap.size() <= 0) {
                    fbMessageMap = new HashMap<String, String>();
                    fbMessageMap.put("data.message" , message);
                }
                Main.notifyStart(context, (Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Northline Cars" : "Fleet Dispatch"), fbMessageMap);

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

            } else {

                mainIntent.setAction("action.alert");
                // Clearing the component makes the intent implicit, so it reaches receivers
                // registered for action.alert instead of starting Main. The package set earlier
                // stays, which keeps delivery within this app.
                mainIntent.setComponent(null);

                if (Main.getDefaultInstance() != null) {
                    Context uiContext = Main.getDefaultInstance();
                    uiContext.sendBroadcast(mainIntent);
                }
            }
            return;
        }



        if ("gps".equalsIgnoreCase(type)) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("gps.action");
            // The message text travels under data.type here, not data.message, so gps.action
            // receivers must read it from that key.
            intent.putExtra("data.type", msg);
            context.sendBroadcast(intent);
            return;
        }

        if ("voice".equalsIgnoreCase(type)) {
            Intent intent = new Intent();
            intent.setAction("voice.action");
            intent.setPackage(context.getPackageName());

            intent.putExtra("data.message", msg);
            intent.putExtra("data.type", "voice");
            intent.putExtra("data.action_url", actionUrl);
            intent.putExtra("data.call_back_url", callBackUrl);

            context.sendBroadcast(intent);

            // After the broadcast, Main is also brought forward, but without any of the message
            // extras.
            Intent mainIntent = new Intent(context, Main.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }


    /**
     * Returns null when data is null or no message text is found, even if an action URL was found.
     * The plain keys are read only when payload is missing or empty.
     */
    public static MessageObj extractMessage(final Context context, Map<String,String> data){
        MessageObj message = new MessageObj();

        if (data != null) {
            String payload = data.get("payload");
            if ((payload == null) || (payload.isEmpty())) { //payload is empty, read the plain fields
                // Unlike the payload branch, text read here is not checked for an embedded time
                // and triggers no time report.
                String msg = data.get("data.message");
                if ((msg != null) && (!msg.isEmpty())) {
                    message.MSG = msg;
                }
                String action_url = data.get("data.action_url");
                if ((action_url != null) && (!action_url.isEmpty())) {
                    message.ACTION_URL = action_url;
                }
            } else {
                Gson gson = new Gson();
                // Parsed into a generic map, each value is expected to be a JSON array and only
                // its first element is used. A value of another JSON type fails the List cast with
                // a ClassCastException, and malformed JSON makes fromJson throw.
                Map<String, Object> dataMap = gson.fromJson(payload, Map.class);

                if (dataMap != null) {
                    List<String> msg = (List<String>) dataMap.get("data.message");
                    if ((msg != null) && (msg.size() > 0)) {
                        message.MSG = msg.get(0);

                         //check and remove time with message
                        if ((message.MSG != null) && (!message.MSG.isEmpty())) {
                            message.MSG = extractAndSendTime(context, message.MSG);
                        }
                    }

                    List<String> action_url = (List<String>) dataMap.get("data.action_url");
                    if ((action_url != null) && (action_url.size() > 0)) {
                        message.ACTION_URL = action_url.get(0);
                    }
                }
            }
        }

        return ((message.MSG == null)  ? null : message);
    }


    /**
     * Plain holder filled by extractMessage. ACTION_URL may stay null, but any instance that
     * extractMessage returns has MSG set.
     */
    public static class MessageObj {
        public String MSG;
        public String ACTION_URL;
    }
}
