/*
 * Lists the ShuduNumberItem entries handed to showFavorites in a RecyclerView and opens
 * NumberDetailActivity for a tapped item. createPresenter builds a FavoriteInjector from the app
 * component and a FavoriteModule bound to this view, then injects both the activity and its
 * presenter. The presenter delivers items through showFavorites and text through showMessage. Back
 * closes the screen with the push-up leave animation.
 */
package com.renmerel.android.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.renmerel.android.R;
import com.renmerel.android.contract.FavoritesContract;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.FavoriteComponent;
import com.renmerel.android.injection.FavoriteInjector;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.module.FavoriteModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.FavoritesPresenterImpl;
import com.renmerel.android.view.adapter.SearchResultAdapter;
import com.renmerel.android.view.widget.recyclerview.OnItemClickListener;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements FavoritesContract.FavoritesView, OnItemClickListener {
    @Bind(R.id.fav_list)
    RecyclerView favoritesList;
    public FavoritesContract.FavoritesCallback presenter;
    private SearchResultAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_list;
    }

    @Override
    protected void initViews() {
        favoritesList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen starts again the existing adapter redraws whatever its list now
        // holds; before the first showFavorites call there is nothing to refresh.
        if (adapter != null)
            favoritesList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        FavoriteInjector injector = FavoriteComponent.builder().
                appComponent(appComponent).
                favoriteModule(new FavoriteModule(this))
                .build();
        // presenter is never assigned in this class, so it is read only after
        // injectFavoriteActivity has run; that same object is then injected and returned as the
        // BasePresenter.
        injector.injectFavoriteActivity(this);
        injector.injectFavoritePresenter((FavoritesPresenterImpl) presenter);
        return (BasePresenter) this.presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showFavorites(List<ShuduNumberItem> numberItems) {
        // The adapter is created and attached only on the first call; later calls leave the shown
        // list unchanged.
        if (adapter == null) {
            adapter = new SearchResultAdapter(this, R.layout.search_list_item, numberItems);
            favoritesList.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int position) {
        Intent i = new Intent(this, NumberDetailActivity.class);
        i.putExtra("number", (ShuduNumberItem) data);
        this.startActivity(i);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
        return false;
    }
}
