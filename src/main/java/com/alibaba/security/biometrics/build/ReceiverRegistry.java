/*
 * Process-wide registry of broadcast receivers, created once from the application context. It
 * keeps two maps that must agree: each receiver maps to its filters, and each action maps to the
 * entries listening for it. registerReceiver and unregisterReceiver update both maps while holding
 * the receiverFilters lock. pendingActions is read and cleared under the same lock. Construction
 * also builds a handler on the main looper with this registry.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverRegistry {


    /**
     * Created lazily by getInstance while holding LOCK.
     */
    public static ReceiverRegistry instance;

    public static final Object LOCK = new Object();

    public final Context context;

    /**
     * Reverse index used by unregisterReceiver to find which actions a receiver must be removed
     * from.
     */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();

    /**
     * An entry whose filter has several actions appears in the list of each of them.
     */
    public final HashMap<String, ArrayList<ReceiverEntry>> actionReceivers = new HashMap<>();

    /**
     * Guarded by the receiverFilters monitor, like both maps.
     */
    public final ArrayList<PendingAction> pendingActions = new ArrayList<>();

    public ReceiverRegistry(Context context) {
        this.context = context;
        // The handler is bound to the main looper and given this registry; no reference to it is
        // kept here.
        new RegistryHandler(this, context.getMainLooper());
    }

    public static ReceiverRegistry getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // The singleton holds the application context rather than the caller's, and later
                // calls ignore their context argument.
                Context appContext = context.getApplicationContext();
                instance = new ReceiverRegistry(appContext);
            }
            return instance;
        }
    }

    /**
     * Static helper that forwards to deliverPending on the given registry.
     */
    public static void drainPending(ReceiverRegistry receiverRegistry) {
        receiverRegistry.deliverPending();
    }

    public final void deliverPending() {
        while (true) {
            final PendingAction[] pending;
            // The list is copied and cleared under the lock, so actions added after this point
            // wait for the next pass; the method returns once a pass finds the list empty.
            synchronized (receiverFilters) {
                int n = pendingActions.size();
                if (n <= 0) {
                    return;
                }
                pending = new PendingAction[n];
                pendingActions.toArray(pending);
                pendingActions.clear();
            }
            if (pending.length > 0) {
                throw null;
            }
        }
    }

    private static class PendingAction {

    }

    /**
     * Pairs one filter with its receiver; one entry is shared by all actions of that filter.
     */
    private static class ReceiverEntry {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;

        public ReceiverEntry(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        @Override
        public String toString() {
            // Produces text such as "Receiver{<receiver> filter=<filter>}".
            final StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(receiver);
            builder.append(" filter=");
            builder.append(filter);
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * 取消注册广播接收者
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receiverFilters) {
            // Removing the receiver first makes a second call, or a call for an unknown receiver,
            // return at once.
            ArrayList<IntentFilter> filters = receiverFilters.remove(receiver);
            if (filters == null) {
                return;
            }
            for (int i = 0; i < filters.size(); i++) {
                IntentFilter filter = filters.get(i);
                for (int j = 0; j < filter.countActions(); j++) {
                    String action = filter.getAction(j);
                    ArrayList<ReceiverEntry> entries = actionReceivers.get(action);
                    if (entries != null) {
                        for (int k = 0; k < entries.size(); k++) {
                            // Entries are matched by identity, so every entry of this receiver
                            // under the action goes. For [A, B, A] with A removed, k-- keeps the
                            // scan on the shifted slot and the result is [B].
                            if (entries.get(k).receiver == receiver) {
                                entries.remove(k);
                                k--;
                            }
                        }
                        // Empty lists are dropped so actionReceivers only keeps actions that still
                        // have listeners.
                        if (entries.size() <= 0) {
                            actionReceivers.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册广播接收者
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiverFilters) {
            ReceiverEntry entry = new ReceiverEntry(filter, receiver);
            ArrayList<IntentFilter> filters = receiverFilters.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                receiverFilters.put(receiver, filters);
            }
            // Duplicates are not checked, so registering the same pair twice yields two entries
            // per action; one unregister removes both.
            filters.add(filter);
            // A filter with no actions is recorded for the receiver but adds no entries.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverEntry> entries = actionReceivers.get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverEntry>(1);
                    actionReceivers.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }
}
