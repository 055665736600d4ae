/*
 * Keeps one registry per application context, with receivers and their filters in two
 * index-aligned lists guarded by the object's lock. send matches each filter's actions against the
 * intent and posts every delivery to the main looper.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts: receivers registered here get the intents sent here whose action their
 * filter holds, on the main thread.
 */
public final class BroadcastRegistry {
    private static BroadcastRegistry instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private BroadcastRegistry(Context context) {
        this.context = context;
    }

    public static synchronized BroadcastRegistry of(Context context) {
        // A different application context replaces the instance, dropping every registration held
        // so far.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BroadcastRegistry(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void register(BroadcastReceiver receiver, IntentFilter filter) {
        // A receiver registered twice is delivered to twice.
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregister(BroadcastReceiver receiver) {
        // The walk goes backwards so that removing index i does not skip the next entry, and both
        // lists lose the same index.
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public synchronized void send(final Intent intent) {
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = receivers.get(i);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Registration is checked again at delivery, so a receiver unregistered
                        // after send gets nothing. onReceive then runs outside the lock.
                        synchronized (BroadcastRegistry.this) {
                            if (!receivers.contains(receiver)) {
                                return;
                            }
                        }
                        receiver.onReceive(context, intent);
                    }
                });
            }
        }
    }
}
