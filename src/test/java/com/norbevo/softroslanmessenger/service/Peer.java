package com.norbevo.softroslanmessenger.service;

import android.app.Service;
import android.content.Context;

import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.AppHost;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.udp.MessLogin;
import com.norbevo.softroslanmessenger.presentation.App;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/**
 * The running app (started by AppHost as the program joins it) and a peer on 10.201.0.2 made of
 * the project's own builders and NewAESImpl. The peer's UDP sockets are bound to 10.201.0.2:19771
 * and to the broadcast address beside the app's wildcard socket. One namespace has one TCP port
 * 19771, and no listener can be bound on 10.201.0.2:19771 beside the app's wildcard one: listen()
 * closes the app's TCP listener, and from then on the app's TCP requests to 10.201.0.2 reach the
 * peer (and the app takes no more TCP requests). close() stops the app's listener threads, which
 * outlive the test otherwise.
 */
class Peer implements Closeable {
    static final String APP_IP = "10.201.0.1", IP = "10.201.0.2";
    final AppHost host = new AppHost();
    final Context ctx = RuntimeEnvironment.getApplication();
    final SLMConfiguration app;
    final DBRepository repo;
    final SLMConfiguration me;
    private final DatagramSocket udp, bcast;
    private ServerSocket server;
    private Socket pending;
    private final Set<String> seen = new HashSet<>();

    Peer() throws Exception {
        // The bus and the database are statics that outlive a test in one JVM: start as a new
        // process would, with a new bus and empty tables.
        setStaticField(EventBus.class, "defaultInstance", null);
        Thread clear = new Thread(AppDatabase.getDatabase(ctx)::clearAllTables);
        clear.start();
        clear.join();
        if (wildcard("tcp", 19771)) throw new AssertionError("an earlier test left an app's listeners running");
        app = ((App) ctx).getConfig();
        repo = ((App) ctx).getAppComponent().mRoomRepo();
        udp = udp(IP);
        bcast = udp("10.201.0.255");
        try {
            host.start("alice@example.com");
            me = user("B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0", "Bob");
            waitFor("app's UDP socket", () -> wildcard("udp", 19771));
        } catch (Throwable t) {
            close();
            throw t;
        }
    }

    SLMConfiguration user(String uid, String name) {
        SLMConfiguration c = new SLMConfiguration(ctx.getSharedPreferences(uid, 0), ctx);
        c.uID = uid;
        c.display_name = name;
        c.first_name = name + "'s first name";
        c.job_title = "tester";
        c.sessionId = "4242";
        c.encoding = app.encoding;
        return c;
    }

    private static DatagramSocket udp(String ip) throws Exception {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.setSoTimeout(50);
        s.bind(new InetSocketAddress(ip, 19771));
        return s;
    }

    NewAESImpl aes() {
        return new NewAESImpl(app.encoding);
    }

    private byte[] frame(byte[] plain) {
        byte[] e = aes().newEncrypt(plain), f = new byte[e.length + 2];
        System.arraycopy(e, 0, f, 0, e.length);
        f[e.length] = 13;
        f[e.length + 1] = 10;
        return f;
    }

    /** Sends a UDP packet from 10.201.0.2:19771 (or from another address) to the app. */
    void send(byte[] plain) throws Exception {
        send(plain, udp);
    }

    void sendFrom(String ip, byte[] plain) throws Exception {
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(ip, 0))) {
            send(plain, s);
        }
    }

    private void send(byte[] plain, DatagramSocket s) throws Exception {
        byte[] e = aes().newEncrypt(plain);
        s.send(new DatagramPacket(e, e.length, InetAddress.getByName(APP_IP), 19771));
    }

    /** The next UDP packet with this header from the app (unicast or broadcast; each packet once). */
    List<String> received(String header) throws Exception {
        byte[] b = new byte[2048];
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; host.runFor(0.02)) {
            for (DatagramSocket s : new DatagramSocket[]{udp, bcast}) {
                DatagramPacket p = new DatagramPacket(b, b.length);
                try {
                    s.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                List<String> f = aes().newDecrypt(new String(b, 0, p.getLength()));
                if (f != null && f.get(2).equals(header) && f.get(5).equals(app.uID) && seen.add(f.get(1))) return f;
            }
        }
        throw new AssertionError("no " + header + " from the app");
    }

    /** A TCP request from 10.201.0.2 to the app; the decrypted reply read from the same socket. */
    List<String> request(byte[] plain) throws Exception {
        try (Socket s = connect()) {
            return exchange(s, plain);
        }
    }

    Socket connect() throws Exception {
        Socket s = new Socket();
        s.bind(new InetSocketAddress(IP, 0));
        s.connect(new InetSocketAddress(APP_IP, 19771), 5000);
        s.setSoTimeout(10000);
        return s;
    }

    List<String> exchange(Socket s, byte[] plain) throws Exception {
        s.getOutputStream().write(frame(plain));
        return aes().newDecrypt(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
    }

    /** Takes TCP port 19771 on 10.201.0.2 (see above). */
    void listen() throws Exception {
        stopListeners(false);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(IP, 19771));
        server.setSoTimeout(10000);
    }

    /** The app's next TCP request with this header; reply() answers it on the same socket. */
    List<String> accept(String header) throws Exception {
        while (true) {
            Socket s = server.accept();
            s.setSoTimeout(10000);
            List<String> f = aes().newDecrypt(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
            if (f != null && f.get(2).equals(header)) {
                pending = s;
                return f;
            }
            s.close();
        }
    }

    void reply(byte[] plain) throws Exception {
        pending.getOutputStream().write(frame(plain));
        pending.close();
    }

    /** Logs c on (UI) and waits until the app lists it online. */
    void logon(SLMConfiguration c) throws Exception {
        send(new MessLogin(c).getOutput());
        waitFor("user " + c.display_name, () -> user(c) != null && user(c).getIntStatusMode() != 10 && IP.equals(user(c).getUserIp()));
    }

    User user(SLMConfiguration c) {
        return repo.userRepo.getUserByUid(c.uID);
    }

    /** The messages in a chat (a user's or a room's). */
    List<Message> messages(String chat) {
        List<Message> m = new ArrayList<>();
        for (Object o : repo.leRepo.getMessagesForChatRoomId(chat)) m.add((Message) o);
        return m;
    }

    void waitFor(String what, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); host.runFor(0.05)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Whether a wildcard socket (the app's) is bound to this port. */
    static boolean wildcard(String proto, int port) {
        try {
            for (String f : new String[]{proto, proto + "6"}) {
                for (String l : Files.readAllLines(Paths.get("/proc/net/" + f))) {
                    String[] c = l.trim().split("\\s+");
                    if (c[1].matches("0+:" + String.format("%04X", port)) && (proto.equals("udp") || c[3].equals("0A"))) return true;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    private static void close(Object c) {
        try {
            if (c != null) ((Closeable) c).close();
        } catch (Exception ignored) {
        }
    }

    /** Closes the app's TCP listener, and with all also its UDP and file listeners. */
    private void stopListeners(boolean all) throws Exception {
        for (int i = 0; i < 100 && (wildcard("tcp", 19771) || all && (wildcard("udp", 19771) || wildcard("tcp", 19880))); i++) {
            for (Service s : host.services) {
                if (!(s instanceof WorkService)) continue;
                ProtocolMessegeReceiver r = getField(s, "protocolMessegeReceiver");
                close(r.tcpListener.serverSocket);
                if (!all) continue;
                setField(r.listener, "mDelegate", null);
                close(getField(r.listener, "listnerSock"));
                if (r.fileTransferListener != null) close(r.fileTransferListener.serverSocket);
            }
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        close(udp);
        close(bcast);
        close(server);
        close(pending);
        try {
            stopListeners(true);
            Running.endProcess(host);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
