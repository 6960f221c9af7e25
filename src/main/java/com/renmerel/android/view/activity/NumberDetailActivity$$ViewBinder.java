/*
 * Connects the detail screen's eleven layout views to the activity's fields and clears them again.
 * bind looks up each id in the given source and casts it to the field's declared type, except for
 * fields typed as a plain View. unbind sets the same eleven fields back to null.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

public class NumberDetailActivity$$ViewBinder<T extends com.renmerel.android.view.activity.NumberDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. Each required lookup raises an error naming the quoted field
        // when its id is absent from the source, so a layout missing any of these ids fails here
        // and not later on first use.
        View view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.numberLabel, "field 'numberLabel'");
        target.numberLabel = finder.castView(view, R.id.numberLabel, "field 'numberLabel'");
        // The content id fills the field contentView, so the quoted name follows the field and not
        // the id.
        view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
        view = finder.findRequiredView(source, R.id.contentImage, "field 'contentImg'");
        target.contentImg = finder.castView(view, R.id.contentImage, "field 'contentImg'");
        // sourceView, shareBtn, container and numberContents are declared as plain View, so they
        // take the found view without a cast.
        view = finder.findRequiredView(source, R.id.sourceView, "field 'sourceView'");
        target.sourceView = view;
        view = finder.findRequiredView(source, R.id.sourceName, "field 'sourceName'");
        target.sourceName = finder.castView(view, R.id.sourceName, "field 'sourceName'");
        view = finder.findRequiredView(source, R.id.sourceLink, "field 'sourceLink'");
        target.sourceLink = finder.castView(view, R.id.sourceLink, "field 'sourceLink'");
        view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
        target.shareBtn = view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = view;
        view = finder.findRequiredView(source, R.id.numberContents, "field 'numberContents'");
        target.numberContents = view;
        view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
        target.shareLayout = finder.castView(view, R.id.shareLayout, "field 'shareLayout'");
    }

    /**
     * Only drops the field references. Click and touch listeners that the activity set on these
     * views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.time = null;
        target.numberLabel = null;
        target.contentView = null;
        target.contentImg = null;
        target.sourceView = null;
        target.sourceName = null;
        target.sourceLink = null;
        target.shareBtn = null;
        target.container = null;
        target.numberContents = null;
        target.shareLayout = null;
    }
}
