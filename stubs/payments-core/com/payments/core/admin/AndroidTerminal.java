/*
 * Stand-in for the payments-core SDK's terminal and its gateway (vendor SDK, not served).
 * The GoChip reader is the paired Bluetooth device whose name contains "GoChip"; it sends each
 * card it reads as one line, a track 2 (";PAN=YYMM...?") or a bare card number. The gateway part
 * approves a card number that passes the Luhn check and declines any other; with AUTOMATIC
 * signature collection an amount of 25.00 or more waits for the cardholder's signature first.
 */
package com.payments.core.admin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.payments.core.CoreSale;
import com.payments.core.CoreSaleResponse;
import com.payments.core.CoreSignature;
import com.payments.core.common.enums.CoreMessage;
import com.payments.core.common.enums.SignatureCollection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AndroidTerminal {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BigDecimal SIGNATURE_LIMIT = new BigDecimal("25.00");
    private static final Pattern CARD = Pattern.compile("^;?(\\d{12,19})(?:=(\\d{4}))?");

    private static AndroidTerminal instance;

    private TerminalListener listener;
    private String terminalId;
    private String sharedSecret;
    private volatile BluetoothSocket socket;
    private CoreSale sale;
    private CoreSaleResponse unsigned;
    private String unsignedReference;

    public static synchronized AndroidTerminal getInstance() {
        if (instance == null) {
            instance = new AndroidTerminal();
        }
        return instance;
    }

    /** Drops any sale in progress. */
    public synchronized void initialize() {
        sale = null;
        unsigned = null;
        unsignedReference = null;
    }

    public synchronized void setCredentials(String terminalId, String sharedSecret) {
        this.terminalId = terminalId;
        this.sharedSecret = sharedSecret;
    }

    public synchronized void setListener(TerminalListener listener) {
        this.listener = listener;
    }

    /** Connects the paired reader and reads its cards on a thread of its own. */
    public void connectDevice() {
        if (socket != null) {
            listener.onDeviceConnected();
            return;
        }
        new Thread(this::connectAndRead, "GoChipReader").start();
    }

    private void connectAndRead() {
        BluetoothDevice reader = null;
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (device.getName() != null && device.getName().toLowerCase(Locale.US).contains("gochip")) {
                reader = device;
            }
        }
        if (reader == null) {
            listener.onError("No GoChip reader is paired");
            return;
        }
        try {
            BluetoothSocket link = reader.createRfcommSocketToServiceRecord(SERIAL_PORT);
            link.connect();
            socket = link;
            listener.onDeviceConnected();
            BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.US_ASCII));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                cardRead(line.trim());
            }
        } catch (IOException ignore) {
        }
        socket = null;
        listener.onDeviceDisconnected();
    }

    public void disconnectDevice() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignore) {
        }
    }

    public synchronized void processSale(CoreSale sale) {
        if (terminalId == null || terminalId.isEmpty() || sharedSecret == null || sharedSecret.isEmpty()) {
            listener.onError("Terminal has no credentials");
        } else if (socket == null) {
            listener.onError("GoChip reader is not connected");
        } else {
            this.sale = sale;
            listener.onMessage(CoreMessage.SCAN_STARTED);
            listener.onMessage(CoreMessage.PRESENT_CARD);
        }
    }

    private synchronized void cardRead(String data) {
        if (sale == null || unsigned != null) {
            return;
        }
        Matcher card = CARD.matcher(data);
        if (!card.find()) {
            listener.onMessage(CoreMessage.INSERT_SWIPE_OR_TRY_ANOTHER_CARD);
            return;
        }
        listener.onMessage(CoreMessage.GOING_ONLINE);
        String pan = card.group(1);
        if (!luhnValid(pan)) {
            sale = null;
            listener.onMessage(CoreMessage.DECLINED);
            return;
        }
        String amount = sale.getAmount().setScale(2, RoundingMode.HALF_UP).toPlainString();
        String expiry = card.group(2) == null ? "" : card.group(2).substring(2) + card.group(2).substring(0, 2);
        String reference = sign(sale.getReference() + "|" + amount + "|" + pan + "|" + System.nanoTime());
        CoreSaleResponse response = new CoreSaleResponse(reference.substring(0, 16).toUpperCase(Locale.US), amount,
                String.valueOf(Long.parseLong(reference.substring(16, 24), 16) % 1000000),
                "************" + pan.substring(pan.length() - 4), expiry,
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        if (sale.getSignatureCollection() == SignatureCollection.AUTOMATIC && sale.getAmount().compareTo(SIGNATURE_LIMIT) >= 0) {
            unsigned = response;
            unsignedReference = sale.getReference();
            listener.onSignatureRequired(new CoreSignature(unsignedReference, amount));
        } else {
            sale = null;
            listener.onSaleResponse(response);
        }
    }

    /** The signature screen's answer: a PNG completes the sale, null sends it back to card entry. */
    public synchronized void signatureDone(String reference, byte[] png) {
        if (unsigned == null || !unsignedReference.equals(reference)) {
            return;
        }
        CoreSaleResponse response = unsigned;
        unsigned = null;
        if (png != null && png.length > 0) {
            sale = null;
            listener.onSaleResponse(response);
        } else {
            listener.onMessage(CoreMessage.PRESENT_CARD);
        }
    }

    private static boolean luhnValid(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    /** The gateway's signature of a sale with the terminal's shared secret, as hex. */
    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sharedSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((terminalId + "|" + text).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
