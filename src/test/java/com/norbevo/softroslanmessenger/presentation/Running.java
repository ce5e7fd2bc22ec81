package com.norbevo.softroslanmessenger.presentation;

import android.app.Activity;
import android.app.Service;
import android.os.Looper;

import com.norbevo.softroslanmessenger.AppHost;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.eventBus.EventAddRosterItem;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.service.WorkService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

/**
 * The app as AppHost starts it, the events it posts, and a stop that ends what a new process would
 * not have: the bus, the database instance, the service's listener threads.
 */
public class Running {
    public final AppHost host = new AppHost();
    public final List<Object> events = new CopyOnWriteArrayList<>();
    public SLMConfiguration config;
    public DBRepository repo;

    /** Made in @Before, as the test's app has just been created. */
    public Running() {
        setStaticField(EventBus.class, "defaultInstance", null);
        App app = (App) RuntimeEnvironment.getApplication();
        config = app.getAppComponent().mConfig();
        repo = app.getAppComponent().mRoomRepo();
        EventBus.getDefault().register(this);
    }

    public Running start(String account) throws Exception {
        host.start(account);
        host.runFor(0.2);
        return this;
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    public <T> List<T> events(Class<T> type) {
        List<T> r = new ArrayList<>();
        for (Object o : events) if (type.isInstance(o)) r.add(type.cast(o));
        return r;
    }

    public MainActivity main() {
        MainActivity m = null;
        for (Activity a : host.activities) if (a instanceof MainActivity) m = (MainActivity) a;
        return m;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds, 10 s at most. */
    public void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) host.runFor(0.1);
        assertTrue(condition.call());
    }

    /** A user added to the list as the service adds one it discovers. */
    public void user(String uid, String name, String status, String ip) throws Exception {
        EventBus.getDefault().post(new EventAddRosterItem(uid, name, status, false, ip));
        until(() -> repo.userRepo.getUserByUid(uid) != null);
    }

    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        for (Activity a : host.activities) if (!a.isDestroyed()) callInstanceMethod(a, "performDestroy");
        endProcess(host);
    }

    /**
     * Ends what the end of the app's process would: the service's senders and listeners (they
     * would hold ports 19771 and 19880 and answer later tests), the service, the event bus and the
     * database instance, statics that outlive a test in one JVM.
     */
    public static void endProcess(AppHost host) throws Exception {
        for (Service s : host.services) {
            if (!(s instanceof WorkService)) continue;
            Object r = getField(s, "protocolMessegeReceiver");
            ((ExecutorService) getField(r, "executor")).shutdownNow();
            for (int i = 0; i < 100 && closeListeners(r); i++) Thread.sleep(20);
            s.onDestroy();
        }
        setStaticField(EventBus.class, "defaultInstance", null);
        setStaticField(AppDatabase.class, "INSTANCE", null);
    }

    /** Closes the listeners' sockets, the UDP one without a restart; true while one was open. */
    private static boolean closeListeners(Object receiver) throws Exception {
        Object udp = getField(receiver, "listener"), files = getField(receiver, "fileTransferListener");
        setField(udp, "mDelegate", null);
        boolean open = false;
        for (Object c : new Object[]{getField(getField(receiver, "tcpListener"), "serverSocket"),
                getField(udp, "listnerSock"), files == null ? null : getField(files, "serverSocket")}) {
            if (c instanceof DatagramSocket) open |= !((DatagramSocket) c).isClosed();
            if (c instanceof ServerSocket) open |= !((ServerSocket) c).isClosed();
            if (c != null) ((Closeable) c).close();
        }
        return open;
    }
}
