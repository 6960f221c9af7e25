// Stand-in for Realm's io.realm.Realm (obfuscated d_2): objects kept per configuration, saved with Java serialization.
package io.realm;

import io.realm.exceptions.RealmIOException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One open instance of a Realm file. All open instances of the same file share one store: the
 * objects of each class, in memory, written to the file after each transaction that completes and
 * read from it when the file is opened while no other instance of it is open. Changes happen only
 * inside a(Transaction).
 */
public class d_2 {

    /**
     * Realm.Transaction: the work executeTransaction runs.
     */
    public interface a_2 {

        /** execute(Realm). */
        void a(d_2 realm);
    }

    /** The stores of the files with open instances, by absolute path. */
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;

    private boolean closed;

    private d_2(Store store) {
        this.store = store;
    }

    /**
     * getInstance(RealmConfiguration): the file's contents are read unless an instance of it is
     * open already.
     */
    public static d_2 f(g configuration) {
        synchronized (STORES) {
            String path = configuration.file.getAbsolutePath();
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store(configuration.file);
                store.load();
                STORES.put(path, store);
            }
            store.instances++;
            return new d_2(store);
        }
    }

    /**
     * executeTransaction(Transaction): runs it and writes the file. When it throws, the store goes
     * back to what the file holds and the exception propagates unchanged.
     */
    public void a(a_2 transaction) {
        checkOpen();
        synchronized (store) {
            if (store.inTransaction) {
                throw new IllegalStateException("Nested transactions are not allowed.");
            }
            store.inTransaction = true;
            boolean committed = false;
            try {
                transaction.a(this);
                store.save();
                committed = true;
            } finally {
                store.inTransaction = false;
                if (!committed) {
                    store.load();
                }
            }
        }
    }

    /**
     * copyToRealm(object): stores a copy of the object and returns that copy.
     */
    public <E extends RealmObject> E a(E object) {
        checkOpen();
        synchronized (store) {
            store.checkInTransaction();
            E copy = Store.copy(object);
            copy.realmStore = store;
            store.objects(object.getClass()).add(copy);
            return copy;
        }
    }

    /**
     * where(Class): a query over the stored objects of that class.
     */
    public <E extends RealmObject> RealmQuery<E> b(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Closes this instance; the store stays while the file has other open instances, and once
     * the last one is closed the next getInstance reads the file again.
     */
    public void close() {
        synchronized (STORES) {
            if (!closed && --store.instances == 0) {
                STORES.remove(store.file.getAbsolutePath());
            }
            closed = true;
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /**
     * The objects of one file, by class name. Callers synchronize on it.
     */
    static final class Store {

        private final File file;

        private Map<String, List<RealmObject>> objects;

        boolean inTransaction;

        /** The open instances of the file; guarded by STORES. */
        int instances;

        Store(File file) {
            this.file = file;
        }

        /** The live list of stored objects of a class. */
        synchronized List<RealmObject> objects(Class<?> clazz) {
            List<RealmObject> list = objects.get(clazz.getName());
            if (list == null) {
                list = new ArrayList<>();
                objects.put(clazz.getName(), list);
            }
            return list;
        }

        synchronized void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException(
                        "Changing Realm data can only be done from inside a transaction.");
            }
        }

        /** Removes this very object (not an equal one). */
        synchronized void remove(RealmObject object) {
            checkInTransaction();
            Iterator<RealmObject> it = objects(object.getClass()).iterator();
            while (it.hasNext()) {
                if (it.next() == object) {
                    it.remove();
                    return;
                }
            }
        }

        /** Replaces the objects in memory with those of the file (none when there is no file). */
        @SuppressWarnings("unchecked")
        synchronized void load() {
            objects = new LinkedHashMap<>();
            if (!file.exists()) {
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (Map<String, List<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RealmIOException("Cannot read " + file, e);
            }
            for (List<RealmObject> list : objects.values()) {
                for (RealmObject object : list) {
                    object.realmStore = this;
                }
            }
        }

        synchronized void save() {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(objects);
            } catch (IOException e) {
                throw new RealmIOException("Cannot write " + file, e);
            }
        }

        /** A deep copy, made by serializing the object. */
        @SuppressWarnings("unchecked")
        static <E extends RealmObject> E copy(E object) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(object);
                }
                try (ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(bytes.toByteArray()))) {
                    return (E) in.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new RealmIOException("Cannot copy " + object.getClass().getName(), e);
            }
        }
    }
}
