/*
 * Holds the hits list from an Algolia search reply; no constructor here sets hits, so it stays
 * null until setHits is called.
 */
package com.renmerel.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 从Algolia获取的数独数据
 */

public class NumberFromAlgolia implements Serializable{

    private List<ShuduNumberItem> hits;

    public List<ShuduNumberItem> getHits() {
        return hits;
    }

    public void setHits(List<ShuduNumberItem> hits) {
        this.hits = hits;
    }
}
