/*
 * Contract for stored favorite items: listing, adding, removing, and checking membership by item
 * or by id.
 */
package com.renmerel.android.data;

import com.renmerel.android.model.bean.ShuduNumberItem;

import java.util.List;

public interface ContentService {
    List<ShuduNumberItem> getAll() throws RuntimeException;

    void add(ShuduNumberItem content);

    void remove(ShuduNumberItem content);

    boolean contains(ShuduNumberItem content);

    boolean containsId(int id);
}
