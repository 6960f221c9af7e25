// Stand-in for Realm's io.realm.Realm: objects kept per configuration, saved with Java serialization.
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
 * One open instance of a Realm file. All instances of the same file share one store: the objects
 * of each class, in memory, read from the file when it is first opened and written to it after
 * each transaction.
 */
public class Realm {

    /**
     * The work executeTransaction runs.
     */
    public interface Transaction {

        void execute(Realm realm);
    }

    /** The stores of the files opened, by absolute path. */
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * The file's contents are read when it is first opened.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.file.getAbsolutePath();
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store(configuration.file);
                store.load();
                STORES.put(path, store);
            }
            return new Realm(store);
        }
    }

    /**
     * Runs the transaction and writes the file.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
            store.save();
        }
    }

    /**
     * Stores a copy of the object and returns that copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (store) {
            E copy = Store.copy(object);
            copy.realmStore = store;
            store.objects(object.getClass()).add(copy);
            return copy;
        }
    }

    /**
     * A query over the stored objects of that class.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** The shared store stays for the file's other instances. */
    public void close() {
    }

    /**
     * The objects of one file, by class name. Callers synchronize on it.
     */
    static final class Store {

        private final File file;

        private Map<String, List<RealmObject>> objects;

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

        /** Removes this very object (not an equal one). */
        synchronized void remove(RealmObject object) {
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
