/*
 * Drives a Bluetooth printer whose name contains "azt", used both to print and to read swiped
 * cards. startSwipeCard registers a receiver and starts discovery. The first matching device stops
 * discovery and is connected in the background by ConnectTask. After that, queued prints are
 * flushed and ReadCardDataRunnable polls track 1 until card data arrives and goes to
 * main.chargeCc. The printer, Main and connection flag are static, so every instance shares them.
 * Prints made while disconnected wait in the backlog, and disconnect clears it.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.sellarel.android.driver.Main;
import com.printer.ZQPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BluetoothAZTPrinter implements SwipeDevice, PrintDevice {

    private static String newLine = "ESC|lF";
    private static String centerAlign = "ESC|cA";
    private static String normalAlign = "ESC|N";

    /**
     * Read and written only through the static synchronized isConnected(Boolean).
     */
    private static boolean connected;

    /**
     * Already-converted print strings waiting for a connection. It is touched only through
     * accessBacklog.
     */
    private List<String> backlog = new ArrayList<>();

    private BroadcastReceiver discoveryResult;

    private BluetoothAdapter mBluetoothAdapter;

    private static Main main;

    private static ZQPrinter printer;

    @Override
    public void init(Main main) {
        // main is static, so the latest init call replaces it for every instance.
        this.main = main;
        // The ZQPrinter is created in a posted Runnable, so printer stays null until main runs it.
        this.main.post(new InitZQPrinterRunnable());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        discoveryResult = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Results that arrive while the swipe screen is not shown are ignored, and
                // discovery keeps running.
                if(!BluetoothAZTPrinter.main.isOnSwipeScreen()){
                    return;
                }
                BluetoothDevice remoteDevice;
                // The returned Intent has a reference to the scanned Bluetooth device object
                remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if(remoteDevice != null && remoteDevice.getName() != null) {
                    String deviceName = remoteDevice.getName().toLowerCase(Locale.US);
                    // Filter out only AZT printers
                    if (deviceName.contains("azt")){

                        // The name test is a case-insensitive substring match, so "MyAZT-01"
                        // matches. Discovery is cancelled before connecting.
                        mBluetoothAdapter.cancelDiscovery();
                        new ConnectTask().execute(remoteDevice);
                    }
                }
            }
        };
    }

    /**
     * Does not check printer, which InitZQPrinterRunnable sets later.
     */
    private boolean isInitialized(){
        return main != null && mBluetoothAdapter != null && discoveryResult != null;
    }

    private void connect(){

        // Tearing down an existing link also unregisters the receiver and clears the backlog, so
        // pending prints are dropped before reconnecting.
        if(isConnected()) {
            disconnect();
        }
        // The registerReceiver form with Context.RECEIVER_NOT_EXPORTED exists only from API 33, so
        // older devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            main.registerReceiver(discoveryResult, new IntentFilter(BluetoothDevice.ACTION_FOUND), Context.RECEIVER_NOT_EXPORTED);
        } else {
            main.registerReceiver(discoveryResult, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }

        // If a scan is already running, results still reach the newly registered receiver.
        if(!mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    private void disconnect() {

        try {
            Thread.sleep(300);
        }catch (InterruptedException ignore){}

        printer.Disconnect();
        main.unregisterReceiver(discoveryResult);
        // Clearing the flag also stops ReadCardDataRunnable polling on its next run.
        isConnected(false);
        clearBacklog();
    }

    private void readCardData(boolean postReadyStatus) {
        main.post(new ReadCardDataRunnable(postReadyStatus));
    }

    private void readCardData(boolean postReadyStatus, int delay) {
        main.postDelayed(new ReadCardDataRunnable(postReadyStatus), delay);
    }

    private static String maskCardData(String cardData){
        char[] cardNumber = cardData.toCharArray();

        for(int i = 5; i <= 12 && i < cardNumber.length; i++){
            cardNumber[i] = '*';
        }
        return new String(cardNumber);
    }

    @Override
    public void print(String stringToPrint, Main context) {
        print(stringToPrint);
    }

    private void print(String stringToPrint){
        // The leading newline gives the first line an alignment marker too. "\n " must be replaced
        // before "\n": for example, "A\n B" becomes
        // newLine+normalAlign+"A"+newLine+centerAlign+"B", so a line that starts with a space is
        // centered.
        stringToPrint = ("\n" + stringToPrint)
                .replace("\n ", newLine + centerAlign)
                .replace("\n", newLine + normalAlign);

        if(isConnected() && printer != null) {
            printer.PrintEscText(stringToPrint + newLine);
        } else {
            addToBacklog(stringToPrint);
        }
    }

    private void printBacklog(){
        String backlogString = getFirstFromBacklog();
        // Stops as soon as the connection drops, and any remaining entries stay queued.
        while (backlogString != null && isConnected()){
            print(backlogString);
            backlogString = getFirstFromBacklog();
        }
    }

    private void clearBacklog(){
        accessBacklog(null, true);
    }

    private String getFirstFromBacklog(){
        return accessBacklog(null, false);
    }

    private void addToBacklog(String stringToAdd){
        accessBacklog(stringToAdd, false);
    }

    // Clears the backlog, appends to it, or takes its first entry
    private synchronized String accessBacklog(String stringToAdd, boolean clear){
        // The clear flag wins over stringToAdd. Passing neither pops the oldest entry, or returns
        // null when the queue is empty, which ends printBacklog's loop. Synchronizing serializes
        // adds from print with pops from printBacklog.
        if(clear){
            backlog = new ArrayList<>();
            return null;
        } else if(stringToAdd != null){
            backlog.add(stringToAdd);
            return null;
        } else if(backlog.size() > 0){
            return backlog.remove(0);
        } else {
            return null;
        }
    }

    private static boolean isConnected(){
        return isConnected(null);
    }

    /**
     * Passing null only reads the flag, while a non-null value sets it first. Static
     * synchronization means every instance uses one lock.
     */
    private static synchronized boolean isConnected(Boolean val){
        if(val != null){
            connected = val;
        }
        return connected;
    }

    @Override
    public void startSwipeCard(Main context) {
        if (!isInitialized()) {
            init(context);
        }
        context.postNewSwipeStatus("Connecting");
        connect();
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main context) {
        // Nothing happens unless a connection was made.
        if(isInitialized() && isConnected()) {
            disconnect();
        }
    }

    @Override
    public void onDestroy(Main context) {
        if(isInitialized() && isConnected()) {
            disconnect();
        }
    }

    @Override
    public void onPause(Main context) {

    }

    @Override
    public void onResume(Main context) {

    }

    private class InitZQPrinterRunnable implements Runnable {
        @Override
        public void run() {
            BluetoothAZTPrinter.printer = new ZQPrinter();
        }
    }

    private class ReadCardDataRunnable implements Runnable {

        private boolean postReadyStatus;

        public ReadCardDataRunnable(boolean postReadyStatus){
            this.postReadyStatus = postReadyStatus;
        }

        @Override
        public void run() {
            // Polling ends once the printer is disconnected.
            if(!isConnected()) {
                return;
            }
            // Only the first poll after connecting posts the prompt. Retries pass false, so the
            // prompt is not repeated.
            if(postReadyStatus) {
                main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
            }
            String returnData = new String(printer.MsrTrack1()).trim();
            int start = returnData.indexOf('%');
            int end = returnData.indexOf('?', start);
            if (start < 0 || end < 0) {
                // An empty read, or one without the '%' and '?' sentinels, polls again after
                // 500 ms until track data arrives.
                readCardData(false, 500);
            } else {
                // Takes the text from '%' up to, but not including, the next '?'. For example,
                // "x%B123?y" gives "%B123".
                String cardNumber = returnData.substring(start, end);
                main.postNewSwipeStatus("Card Processed");
                main.chargeCc(main.getJobId(), cardNumber);
            }
        }

    }

    private class ConnectTask extends AsyncTask<BluetoothDevice, Void, Integer> {
        @Override
        protected Integer doInBackground(BluetoothDevice... params) {
            // Runs as AsyncTask's background step and returns the printer's status code for the
            // found device's address.
            return printer.Connect(params[0].getAddress());
        }

        @Override
        protected void onPostExecute(Integer result) {
            /*
            result == 0 indicates that the connect request was successful.
            */
            if (result == 0 ) {
                // A non-zero code leaves the flag unchanged. That value is false after connect(),
                // because connect() tears down any live link first.
                isConnected(true);
            }

            // onPostExecute runs on the main thread, so toasts are shown directly. On success,
            // queued prints go out before card polling starts.
            if(isConnected()) {
                Toast.makeText(main, "Bluetooth Connected", Toast.LENGTH_SHORT).show();
                printBacklog();
                readCardData(true);
            } else {
                main.postNewSwipeStatus("Bluetooth swipe device not found");
                Toast.makeText(main, "Bluetooth Not Connected.", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
