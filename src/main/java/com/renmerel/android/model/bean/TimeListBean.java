package com.renmerel.android.model.bean;

import java.util.HashMap;

/**
 * 通关记录
 */

public class TimeListBean implements IResponse {

    /**
     * The archive: year to month to the count of numbers published in that month.
     */
    private HashMap<Integer, HashMap<Integer, Integer>> data;

    public TimeListBean(HashMap<Integer, HashMap<Integer, Integer>> data) {
        this.data = data;
    }

    public HashMap<Integer, HashMap<Integer, Integer>> getData() {
        return data;
    }

    public void setData(HashMap<Integer, HashMap<Integer, Integer>> data) {
        this.data = data;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.TimeList;
    }
}
