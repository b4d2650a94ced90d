/*
 * Stand-in for the Firebase Realtime Database Query (see FirebaseDatabase): listeners on one path
 * of the local tree, called on the main thread with the current data and after each change.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Only listening is offered here, with no ordering, limit or filter methods, so a query always
 * covers its whole path.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        register(new Registration(this, listener) {
            @Override
            void changed(Object old, final Object now) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This stub never calls onCancelled, whereas Firebase calls it when the
                        // server denies the read.
                        listener.onDataChange(new DataSnapshot(ref(), now));
                    }
                });
            }
        });
        return listener;
    }

    /** Children are reported in key order: added, changed, then removed. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        register(new Registration(this, listener) {
            @Override
            void changed(Object old, Object now) {
                Map<String, Object> before = children(old);
                Map<String, Object> after = children(now);
                String previousKey = null;
                for (final Map.Entry<String, Object> child : after.entrySet()) {
                    final DataSnapshot snapshot = new DataSnapshot(ref().child(child.getKey()), child.getValue());
                    final String previous = previousKey;
                    if (!before.containsKey(child.getKey())) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChildAdded(snapshot, previous);
                            }
                        });
                    } else if (!before.get(child.getKey()).equals(child.getValue())) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChildChanged(snapshot, previous);
                            }
                        });
                    }
                    previousKey = child.getKey();
                }
                for (final Map.Entry<String, Object> child : before.entrySet()) {
                    if (!after.containsKey(child.getKey())) {
                        final DataSnapshot snapshot = new DataSnapshot(ref().child(child.getKey()), child.getValue());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChildRemoved(snapshot);
                            }
                        });
                    }
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void register(Registration registration) {
        synchronized (database) {
            database.registrations.add(registration);
            registration.changed(null, database.read(path));
        }
    }

    /**
     * Removes the listener from every path it was added on, whereas Firebase removes it only from
     * this query's location.
     */
    private void unregister(Object listener) {
        synchronized (database) {
            for (int i = database.registrations.size() - 1; i >= 0; i--) {
                if (database.registrations.get(i).target == listener) {
                    database.registrations.remove(i);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** One listener on one path; what it is told is dropped once it has been removed. */
    abstract static class Registration {
        final String path;
        final Object target;
        private final Query query;

        Registration(Query query, Object target) {
            this.query = query;
            this.path = query.path;
            this.target = target;
        }

        abstract void changed(Object old, Object now);

        DatabaseReference ref() {
            return new DatabaseReference(query.database, path);
        }

        void post(final Runnable call) {
            query.database.post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (query.database) {
                        registered = query.database.registrations.contains(Registration.this);
                    }
                    if (registered) {
                        call.run();
                    }
                }
            });
        }
    }
}
