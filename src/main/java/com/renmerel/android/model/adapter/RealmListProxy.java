/*
 * Presents database Favorites results as a List of sudoku items, parsing each row's stored number
 * only when its index is read. The get method is the single path to items: it fetches the
 * Favorites row, then checks a SparseArray cache keyed by row id, and parses on a miss. Iteration
 * and toArray go through items(), which snapshots every entry via get, so they parse all rows not
 * yet cached. Size, emptiness, clear and remove(int) act directly on the underlying results.
 */
package com.renmerel.android.model.adapter;

import android.util.SparseArray;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.Favorites;

import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 数据库集合的代理，读取时才解析数独数据并按id缓存
 */

public class RealmListProxy implements Serializable, List<ShuduNumberItem> {

    private RealmResults<Favorites> favorites;
    /**
     * Parsed items are keyed by Favorites id rather than by index, so a cached item follows its
     * row when positions shift.
     */
    private SparseArray<ShuduNumberItem> numbers;

    public RealmListProxy(RealmResults<Favorites> favorites) {
        this.favorites = favorites;
        numbers = new SparseArray<>();
    }

    @Override
    public int size() {
        return favorites.size();
    }

    @Override
    public boolean isEmpty() {
        return favorites.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return favorites.contains(o);
    }

    @Override
    public Iterator<ShuduNumberItem> iterator() {
        // Iterators walk a snapshot built by items(), so they reflect the rows at the moment of
        // the call and reject modification.
        return listIterator();
    }

    @Override
    public Object[] toArray() {
        return items().toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return items().toArray(a);
    }

    @Override
    public boolean add(ShuduNumberItem shuduNumberItem) {
        return false;
    }

    @Override
    public boolean remove(Object o) {
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends ShuduNumberItem> c) {
        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends ShuduNumberItem> c) {
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return false;
    }

    @Override
    public void clear() {
        favorites.clear();
    }

    @Override
    public ShuduNumberItem get(int index) {
        Favorites f = favorites.get(index);
        ShuduNumberItem number;
        if (f == null) {
            number = null;
        } else {
            number = numbers.get(f.getId());
            if (number == null) {
                number = ShuduNumberItem.toObject(f.getNumber());
                if (number == null) {
                    number = ShuduNumberItem.generateEmptyNumber();
                } else {
                    numbers.put(f.getId(), number);
                }
            }
        }

        return number;
    }

    @Override
    public ShuduNumberItem set(int index, ShuduNumberItem element) {
        return null;
    }

    @Override
    public void add(int index, ShuduNumberItem element) {

    }

    @Override
    public ShuduNumberItem remove(int index) {
        favorites.remove(index);
        return null;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }

    @Override
    public int lastIndexOf(Object o) {
        return 0;
    }

    @Override
    public ListIterator<ShuduNumberItem> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<ShuduNumberItem> listIterator(int index) {
        return items().listIterator(index);
    }

    @Override
    public List<ShuduNumberItem> subList(int fromIndex, int toIndex) {
        return null;
    }

    /**
     * The items as they are now, parsed through get, read-only: what walking or copying this list
     * goes through.
     */
    private List<ShuduNumberItem> items() {
        List<ShuduNumberItem> items = new ArrayList<>();
        // size() is re-read on every pass, and each get may parse a row, so building the snapshot
        // costs one parse per uncached row.
        for (int i = 0; i < size(); i++) {
            items.add(get(i));
        }
        return Collections.unmodifiableList(items);
    }
}
