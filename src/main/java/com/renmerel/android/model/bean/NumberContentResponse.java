/*
 * Carries one sudoku item fetched as content detail, reported under the NumberContent type. The
 * item can still be replaced through setContent after construction.
 */
package com.renmerel.android.model.bean;

/**
 * 成功获取数独详情
 */

public class NumberContentResponse implements IResponse {

    private ShuduNumberItem content;

    public NumberContentResponse(ShuduNumberItem content) {
        this.content = content;
    }

    public ShuduNumberItem getContent() {
        return content;
    }

    public void setContent(ShuduNumberItem content) {
        this.content = content;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.NumberContent;
    }
}
