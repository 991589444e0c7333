/*
 * Stand-in for the push-to-talk voice server (an outside host). It takes the session a client
 * opens ("PTT <address>", answered "OK") and speaks the client's side back to it: every voice
 * frame returns to its sender. It notes each session's address and hold state, and can end the
 * sessions as the dispatcher hanging up. Frames: type byte, two-byte length, payload
 * ('V' voice, 'P' hold 1/0, 'E' end).
 */
package stubs.voice;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceServer implements Closeable {

    private final ServerSocket server;
    private final List<String> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> held = new ConcurrentHashMap<>();
    private final List<Socket> open = new CopyOnWriteArrayList<>();

    public VoiceServer(int port) throws IOException {
        server = new ServerSocket(port);
        Thread accept = new Thread(this::acceptLoop, "VoiceServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The addresses of the sessions opened so far. */
    public List<String> getSessions() {
        return sessions;
    }

    public boolean isHeld(String address) {
        return held.getOrDefault(address, false);
    }

    /** Ends every open session from the server's side. */
    public void hangUp() {
        for (Socket client : open) {
            try {
                synchronized (client) {
                    new DataOutputStream(client.getOutputStream()).write(new byte[]{'E', 0, 0});
                }
                client.close();
            } catch (IOException ignore) {
            }
        }
    }

    @Override
    public void close() throws IOException {
        hangUp();
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread session = new Thread(() -> serve(client), "VoiceSession");
                session.setDaemon(true);
                session.start();
            } catch (IOException ignore) {
            }
        }
    }

    private void serve(Socket client) {
        open.add(client);
        try (client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            StringBuilder hello = new StringBuilder();
            for (int c = in.read(); c != '\n' && c >= 0; c = in.read()) {
                hello.append((char) c);
            }
            if (!hello.toString().startsWith("PTT ")) {
                return;
            }
            String address = hello.substring(4).trim();
            sessions.add(address);
            synchronized (client) {
                out.write("OK\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            byte[] payload = new byte[65535];
            while (true) {
                int type = in.readUnsignedByte();
                int length = in.readUnsignedShort();
                in.readFully(payload, 0, length);
                if (type == 'E') {
                    return;
                } else if (type == 'P' && length == 1) {
                    held.put(address, payload[0] == 1);
                } else if (type == 'V') {
                    synchronized (client) {
                        out.writeByte(type);
                        out.writeShort(length);
                        out.write(payload, 0, length);
                        out.flush();
                    }
                }
            }
        } catch (IOException ignore) {
        } finally {
            open.remove(client);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        VoiceServer server = new VoiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Voice server on port " + server.getPort());
        Thread.currentThread().join();
    }
}
