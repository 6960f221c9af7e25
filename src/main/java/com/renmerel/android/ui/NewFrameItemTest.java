/*
 * Test screen that shows, in a RenmeRelView, the numbers passed in the "numbers" extra, and
 * fetches pages when the view asks for a refresh or more items. Each request asks for items
 * ordered by date ascending at the current page and hands the reply to TestListCallback.
 */
package com.renmerel.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.renmerel.android.R;
import com.renmerel.android.commponents.NumberListHttpEntity;
import com.renmerel.android.net.ApiClient;
import com.renmerel.android.views.RenmeRelView;
import com.renmerel.android.views.OnLoadListener;

public class NewFrameItemTest extends Activity implements OnLoadListener {

	RenmeRelView pageView;

	NumberListHttpEntity listEntity;

	/**
	 * One-based page counter; refresh goes back to page 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_newpageitem);

		pageView = (RenmeRelView) findViewById(R.id.pageLayout);

		// The view calls back onRefresh and onLoadMore on this activity.
		pageView.setSideListener(this);

		NumberListHttpEntity numberEntity = (NumberListHttpEntity) getIntent()
				.getSerializableExtra("numbers");
		if (numberEntity != null) {
			pageView.setItems(numberEntity.data);
		}
	}

	private void loadItems() {
		listEntity = new NumberListHttpEntity();
		
		listEntity.addParam("order", "ASC");
		listEntity.addParam("orderby", "date");
		
		listEntity.addParam("page", page);

		ApiClient.request(listEntity, new TestListCallback(this));
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadItems();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, so from page 1 the first load-more asks for page 2.
		page++;
		loadItems();
	}

}
