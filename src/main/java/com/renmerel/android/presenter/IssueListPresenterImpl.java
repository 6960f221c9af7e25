package com.renmerel.android.presenter;

import com.renmerel.android.contract.NumberListContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.TimeListBean;
import com.renmerel.android.model.entity.ErrorResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Presenter of the history screen: one page per month of the archive, titled
 * "year-month" (for example "2016-5"), newest first; each page loads its numbers page by page.
 */
public class IssueListPresenterImpl extends BasePresenter
		implements NumberListContract.NumberListSearchCallback {

	@Inject
	public NumberListContract.NumberListView view;

	@Inject
	public NumberListContract.NumberListModel model;

	public IssueListPresenterImpl() {}

	/**
	 * Loads the months of all years that have numbers.
	 */
	@Override
	public void reload() {
		// Each reload adds another subscription. Earlier ones are cancelled only at onDestroy.
		addSubscription(model.getTimeList(null));
	}

	/**
	 * Loads one page of the month a title names; the result carries the title back.
	 */
	@Override
	public void search(String title, int page) {
		// Titles come from toTitles as a four-digit year, a dash and an unpadded month: "2016-5"
		// gives 2016 and 5. Any other shape throws StringIndexOutOfBoundsException or
		// NumberFormatException.
		int year = Integer.parseInt(title.substring(0, 4));
		int month = Integer.parseInt(title.substring(5));
		addSubscription(model.getNumberList(title, year, month, page));
	}

	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case TimeList: {
				view.showTimes(toTitles(((TimeListBean) response).getData()));
				break;
			}
			case NumberList: {
				view.showNumberList((ShuduNumberList) response);
				break;
			}
		}
	}

	@Override
	public void onFailure(ErrorResponse response) {
		// A time list failure only shows a message. A page failure passes the whole response, so
		// the view can tell which page failed.
		switch (response.getResponseType()) {
			case TimeList: {
				view.showMessage(response.getThrowable().getMessage());
				break;
			}
			case NumberList: {
				// The error's tag is the title of the page that failed.
				view.showError(response);
				break;
			}
		}
	}

	/**
	 * Turns the archive (year to month to count) into page titles, newest month first.
	 */
	private List<String> toTitles(HashMap<Integer, HashMap<Integer, Integer>> archive) {
		List<String> titles = new ArrayList<>();
		// A null archive gives an empty title list.
		if (archive == null) {
			return titles;
		}
		List<Integer> years = new ArrayList<>(archive.keySet());
		// HashMap keys have no order, so years and months are sorted descending to put the newest
		// first.
		Collections.sort(years, Collections.reverseOrder());
		for (Integer year : years) {
			// A year that maps to null throws NullPointerException. Only the month keys are used,
			// and the counts are not read.
			Map<Integer, Integer> months = archive.get(year);
			List<Integer> monthNumbers = new ArrayList<>(months.keySet());
			Collections.sort(monthNumbers, Collections.reverseOrder());
			for (Integer month : monthNumbers) {
				// Months are not zero-padded: {2016: {5, 12}} gives "2016-12", then "2016-5".
				titles.add(year + "-" + month);
			}
		}
		return titles;
	}
}
