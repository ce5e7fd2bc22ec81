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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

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
        for (Service s : host.services) {
            Object r = getField(s, "protocolMessegeReceiver"), udp = getField(r, "listener");
            setField(udp, "mDelegate", null);
            close(getField(udp, "listnerSock"));
            close(getField(getField(r, "tcpListener"), "serverSocket"));
            Object ft = getField(r, "fileTransferListener");
            if (ft != null) close(getField(ft, "serverSocket"));
            s.onDestroy();
        }
        setStaticField(EventBus.class, "defaultInstance", null);
        setStaticField(AppDatabase.class, "INSTANCE", null);
    }

    private static void close(Object c) throws Exception {
        if (c != null) ((Closeable) c).close();
    }
}
