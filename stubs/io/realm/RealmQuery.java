// Stand-in for Realm's io.realm.RealmQuery: filters one class's stored objects by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the objects of one class in a Realm. Conditions compare a field of the object,
 * read by reflection, with a value; results are computed when asked for.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm.Store store;

    private final Class<E> clazz;

    private final List<Field> fields = new ArrayList<>();

    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        fields.add(field(fieldName));
        values.add(value);
        return this;
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Live results, computed again on each access. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return matches().size();
    }

    /** The stored objects that meet every condition, in the order they were stored. */
    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store.objects(clazz)) {
                if (meetsAll(object)) {
                    found.add((E) object);
                }
            }
        }
        return found;
    }

    private boolean meetsAll(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!values.get(i).equals(fields.get(i).get(object))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }
}
