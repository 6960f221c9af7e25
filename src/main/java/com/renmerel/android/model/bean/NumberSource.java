/*
 * Read-only pair of a source's name and link; it is Serializable so that a ShuduNumberItem holding
 * an array of these can itself be serialized.
 */
package com.renmerel.android.model.bean;

import java.io.Serializable;

/**
 * 数字的数据来源：名称与链接
 */

public class NumberSource implements Serializable {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
