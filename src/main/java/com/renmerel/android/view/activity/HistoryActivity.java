/*
 * Shows past number lists as pages of a ViewPager, one page per time entry the presenter returns.
 * loadData shows a progress dialog and asks the injected presenter to reload. The answer arrives
 * in showTimes, which dismisses the dialog and installs a NumberPagerAdapter that calls loadPage
 * whenever a page needs content. loadPage forwards the title and page number to the presenter's
 * search. Its results come back through showNumberList or showError, which hand them to the
 * adapter. presenter is null until createPresenter has run the injector.
 */
package com.renmerel.android.view.activity;

import android.app.ProgressDialog;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.renmerel.android.R;
import com.renmerel.android.contract.NumberListContract;
import com.renmerel.android.exception.ErrorLogAction;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.HistoryComponent;
import com.renmerel.android.injection.HistoryInjector;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;
import com.renmerel.android.module.HistoryModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.IssueListPresenterImpl;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.view.adapter.NumberPagerAdapter;

import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

public class HistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, NumberListContract.NumberListView, NumberPagerAdapter.PageLoader {

    @Bind(R.id.viewPager)
    ViewPager pager;

    @Bind(R.id.container)
    View container;

    @Bind(R.id.pagertitle)
    PagerTitleStrip pagerTitleStrip;

    /**
     * Created in initViews, shown by loadData and dismissed once showTimes runs.
     */
    private ProgressDialog progressDialog;

    /**
     * Null until showTimes builds it. showNumberList and showError both write into it, so they
     * expect showTimes to have run first.
     */
    private NumberPagerAdapter adapter;

    /**
     * Filled by the injector in createPresenter, where the same object is also cast to
     * IssueListPresenterImpl and BasePresenter.
     */
    @Inject
    public NumberListContract.NumberListSearchCallback presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {

        progressDialog = CommonUtil.createProgressDialog(this, getString(R.string.progress_loading_tip));
        container.setFocusable(true);
        pager.setOnPageChangeListener(this);
        // The strip (support-v4 r7) has no typeface, text size or side-title alpha setter, so
        // these are set on its private text views
        try {
            Field field = pagerTitleStrip.getClass().getDeclaredField("mCurrText");
            field.setAccessible(true);
            TextView currText = (TextView) field.get(pagerTitleStrip);
            currText.setTypeface(CommonUtil.getTypeface(this));
            currText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

            field = pagerTitleStrip.getClass().getDeclaredField("mPrevText");
            field.setAccessible(true);
            TextView prevText = (TextView) field.get(pagerTitleStrip);
            prevText.setTypeface(CommonUtil.getTypeface(this));
            prevText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            // The side titles that are not the current page are drawn at about half alpha.
            prevText.setTextColor(prevText.getTextColors().withAlpha(127));

            field = pagerTitleStrip.getClass().getDeclaredField("mNextText");
            field.setAccessible(true);
            TextView nextText = (TextView) field.get(pagerTitleStrip);
            nextText.setTypeface(CommonUtil.getTypeface(this));
            nextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            nextText.setTextColor(nextText.getTextColors().withAlpha(127));
        } catch (Exception e) {
            // If a lookup fails partway, the text views styled before the failure keep their
            // changes and the rest keep the strip's defaults.
            ErrorLogAction.getInstance().logError(e);
        }
    }

    @Override
    protected void loadData() {
        showProgress(progressDialog);
        presenter.reload();
    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        HistoryInjector injector = HistoryComponent.builder().appComponent(appComponent).module(new HistoryModule(this)).build();
        injector.injectHistoryActivity(this);
        // The presenter injected on the line above must be an IssueListPresenterImpl so the
        // injector can fill its own dependencies; any other type throws ClassCastException here.
        injector.injectHistoryPresenter((IssueListPresenterImpl) presenter);
        return (BasePresenter) presenter;
    }

    @Override
    public void showNumberList(ShuduNumberList list) {
        adapter.updatePage(list);
    }

    @Override
    public void showError(ErrorResponse response) {
        // The error's tag, turned into a string, names the page whose load failed, so only that
        // page is refreshed before the message is shown.
        adapter.refreshPage(response.getTag().toString());
        Toast.makeText(this, response.getThrowable().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTimes(List<String> times) {
        dismissProgress(progressDialog);
        // Each call builds a new adapter, so a later reload rebuilds every page from the new list
        // of times.
        adapter = new NumberPagerAdapter(this, times, this);
        pager.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * These three callbacks run because initViews registers this activity as the page listener,
     * but none of them does anything.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void loadPage(String title, Integer page) {
        // The adapter calls this with a page title and number; the result arrives later in
        // showNumberList or showError.
        presenter.search(title, page);
    }
}
