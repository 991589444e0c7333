package com.sellarel.android.driver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.login.repo.LoadParams;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.Common;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main's helper for the server params (LoadParams' "getparams" call) and the GPS services: RAW
 * runs the fused location service (with the GPS logger), DEBUG and DeviceProcess run
 * LsGpsService, which Main binds on the GpsServiceEvent.
 */
public class AndroidUtils {

    public interface GetParamsCallback {
        void onSuccess(ParamsObj paramsObj);

        void onError(String msg);
    }

    private static DriverGpsModeType curDriverGpsModeType;

    private final Main main;
    private final Context context;
    private final boolean showDebugToast;
    private ParamsObj paramsObj = new ParamsObj();
    private boolean mBind = false;
    private boolean lsGpsBound = false;
    private boolean oldGpsBound = false;

    private final ServiceConnection lsGpsServiceCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            lsGpsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lsGpsBound = false;
        }
    };

    private final ServiceConnection oldGpsServiceCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            oldGpsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            oldGpsBound = false;
        }
    };

    public AndroidUtils(Main main, Context context, boolean showDebugToast) {
        this.main = main;
        this.context = context;
        this.showDebugToast = showDebugToast;
    }

    /**
     * The mode the GPS services were last started in; null before the first start.
     */
    public static DriverGpsModeType getCurDriverGpsModeType() {
        return curDriverGpsModeType;
    }

    public ParamsObj getParamsObj() {
        return paramsObj;
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * GPS is fine for jobs when it is on or the server does not require it for jobs.
     */
    public boolean isJobGpsEnabled() {
        return isGpsEnabled() || !Boolean.parseBoolean(paramsObj.getGpsRequiredJob());
    }

    /**
     * GPS is fine for the wait list when it is on or the server does not require it there.
     */
    public boolean isWLGpsEnabled() {
        return isGpsEnabled() || !Boolean.parseBoolean(paramsObj.getGpsRequiredWL());
    }

    public boolean isRFIDEnabled() {
        return paramsObj.isEnableRFIDDevice();
    }

    /**
     * Loads this device's params from the server; a params object with an error is reported as
     * an error.
     */
    public void getParams(final GetParamsCallback callback) {
        new LoadParams().getParams(C2DMessaging.getDeviceId(context), new JsonRpcClient.BatchCallback() {
            @Override
            public void onData(Object[] data) {
                // A failed call leaves "" in its slot after onError has reported it.
                if (data.length == 0 || !(data[0] instanceof JSONObject)) {
                    return;
                }
                try {
                    ParamsObj obj = new ParamsObj((JSONObject) data[0]);
                    if (obj.getError() != null && !obj.getError().isEmpty()) {
                        callback.onError(obj.getError());
                        return;
                    }
                    paramsObj = obj;
                    callback.onSuccess(obj);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(int callIndex, JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Starts the GPS services of the mode, stopping those of another mode first. Nothing happens
     * when they already run in this mode (until resetMBind).
     */
    public void startService(DriverGpsModeType mode) {
        if (mBind && mode == curDriverGpsModeType) {
            return;
        }
        if (curDriverGpsModeType != null && curDriverGpsModeType != mode) {
            Common.Companion.stopService(main, curDriverGpsModeType);
        }
        curDriverGpsModeType = mode;
        if (mode == DriverGpsModeType.RAW) {
            main.bindService(new Intent(main, FusedLocationService.class), oldGpsServiceCon, Context.BIND_AUTO_CREATE);
        } else {
            // LsGpsService tracks only once it gets the START command; Main binds it on the event.
            main.startService(new Intent(main, LsGpsService.class).setAction("START"));
            EventBus.getDefault().post(new GpsServiceEvent(new GpsServiceObj(Common.NEW_GPS_SERVICE, false)));
        }
        mBind = true;
        if (showDebugToast) {
            Toast.makeText(context, "GPS service started: " + mode, Toast.LENGTH_SHORT).show();
        }
    }

    public ServiceConnection getLsGpsServiceCon() {
        return lsGpsServiceCon;
    }

    public ServiceConnection getOldGpsServiceCon() {
        return oldGpsServiceCon;
    }

    /**
     * Lets the next startService start the services again.
     */
    public void resetMBind() {
        mBind = false;
    }

    /**
     * Unbinds Main from the GPS services it is bound to; the services keep running.
     */
    public void unBindService() {
        if (lsGpsBound) {
            unbind(lsGpsServiceCon);
            lsGpsBound = false;
        }
        if (oldGpsBound) {
            unbind(oldGpsServiceCon);
            oldGpsBound = false;
        }
    }

    private void unbind(ServiceConnection connection) {
        try {
            main.unbindService(connection);
        } catch (IllegalArgumentException alreadyUnbound) {
            // Main unbinds on a GpsServiceEvent too
        }
    }
}
