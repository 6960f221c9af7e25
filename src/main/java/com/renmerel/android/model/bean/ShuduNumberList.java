/*
 * Carries one page of number items back to the presenters as an IResponse. The shorter
 * constructors chain to the full one, so a bare list becomes page 1 with a null timeRange.
 */
package com.renmerel.android.model.bean;

import java.util.List;

/**
 * 一页数独列表；保留传入的List本身（不复制），page从1开始，timeRange是历史页面的标题
 */

public class ShuduNumberList implements IResponse {

    private List<ShuduNumberItem> numbers;
    private String timeRange;
    private int page;

    /**
     * A single first page.
     */
    public ShuduNumberList(List<ShuduNumberItem> numbers) {
        this(numbers, 1);
    }

    public ShuduNumberList(List<ShuduNumberItem> numbers, int page) {
        // No time range is recorded for pages built this way; getTimeRange then returns null.
        this(numbers, null, page);
    }

    public ShuduNumberList(List<ShuduNumberItem> numbers, String timeRange, int page) {
        this.numbers = numbers;
        this.timeRange = timeRange;
        this.page = page;
    }

    public List<ShuduNumberItem> getNumbers() {
        return numbers;
    }

    public int getPage() {
        return page;
    }

    public String getTimeRange() {
        return timeRange;
    }

    @Override
    public ResponseType getResponseType() {
        // The presenters switch on this value before casting the response to ShuduNumberList, so
        // it must stay NumberList.
        return ResponseType.NumberList;
    }
}
