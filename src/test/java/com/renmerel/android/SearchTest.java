package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.idle;
import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.presenter.SearchPresenter;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.activity.SearchActivity;
import com.renmerel.android.view.widget.recyclerview.LoadMoreRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Keyword search through the search client and the stand-in server, paged into the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();
    private SearchActivity activity;
    private LoadMoreRecyclerView list;
    /** The page of every answer that reached the screen after the first, in order; -1 for an error. */
    private final List<Integer> pages = new ArrayList<>();

    /**
     * Starts the screen as Main does and, with a keyword, waits for the first answer to end the
     * loading dialog; then notes each answer the presenter hands to the screen.
     */
    private void start(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // Without a keyword the screen opens empty, and start waits for no answer.
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        SearchPresenter presenter = (SearchPresenter) activity.presenter;
        SearchContract.SearchView screen = presenter.view;
        // The presenter's view is wrapped, and the original is kept and still called. Each answer
        // is noted in pages before it reaches the real screen.
        presenter.view = new SearchContract.SearchView() {
            public void showResults(ShuduNumberList data) {
                pages.add(data.getPage());
                screen.showResults(data);
            }
            public void showError(String message) {
                pages.add(-1);
                screen.showError(message);
            }
        };
        if (keyword != null) {
            // The loading dialog closing marks the first answer. The 100 ms idle then lets the
            // list lay out its rows.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            idle(100);
            // The first answer may reach the screen before the note-taker is in place.
            pages.clear();
        }
    }

    /** Waits for the n-th noted answer, lays the list out and returns its row count. */
    private int awaitAnswer(int n) {
        waitFor(() -> pages.size() >= n);
        idle(100);
        // Counts the rows laid out on screen, not the adapter's items. With no adapter set,
        // nothing has been shown, so the count is 0.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private void typeAndSearch(String text, boolean button) {
        EditText box = activity.findViewById(R.id.menu_search);
        box.setText(text);
        if (button) {
            activity.findViewById(R.id.searchBtn).performClick();
        } else {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hits of the server's own answer for the app's page of a search; the service counts from 0. */
    private JsonArray hits(String keyword, int page) throws Exception {
        // The app's page 1 is the service's page 0, so page 2 asks for page=1.
        return JsonParser.parseString(AppTestSupport.get(server, "search?index=i&query="
                + URLEncoder.encode(keyword, "UTF-8") + "&page=" + (page - 1) + "&filters=")).getAsJsonObject()
                .getAsJsonArray("hits");
    }

    @Test
    public void keywordFromMainShowsPagesAndARowOpensTheDetail() throws Exception {
        start("的");
        JsonObject first = hits("的", 1).get(0).getAsJsonObject();
        // This holds only while every row of the first page is laid out at once.
        assertEquals(hits("的", 1).size(), list.getChildCount());
        assertTrue(AppTestSupport.texts(list.getChildAt(0)).contains(first.get("description").getAsString()));

        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000);
        assertEquals(hits("的", 1).size() + hits("的", 2).size(), awaitAnswer(1));
        // Only page 2 is noted, because start cleared the first answer.
        assertEquals(List.of(2), pages);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.get("ID").getAsInt(), ((ShuduNumberItem) detail.getSerializableExtra("number")).getID());
    }

    @Test
    public void anEmptyPageStopsLoadMoreUntilTheNextSearch() throws Exception {
        start("的");
        List<Integer> expected = new ArrayList<>();
        int rows = hits("的", 1).size();
        int page = 1;
        do {   // pages 2, 3, ... until one comes back empty
            list.scrollBy(0, 100000);
            expected.add(++page);
            rows += hits("的", page).size();
            assertEquals(rows, awaitAnswer(expected.size()));
        } while (hits("的", page).size() > 0);
        // The page past the end was empty: this scroll asks for nothing, the next search does.
        list.scrollBy(0, 100000);
        // The spaces around the word are expected to be trimmed: the answer is compared with the
        // hits for "万". A new search counts from page 1 again.
        typeAndSearch(" 万 ", true);
        expected.add(1);
        assertEquals(hits("万", 1).size(), awaitAnswer(expected.size()));
        list.scrollBy(0, 100000);
        expected.add(2);
        awaitAnswer(expected.size());
        // The scroll past the empty page noted nothing, so 1 follows the empty page directly in
        // expected.
        assertEquals(expected, pages);
    }

    @Test
    public void emptyBoxNoResultsAndOfflineEachToast() {
        start(null);
        // A blank box only shows a toast; no request is made, so nothing is noted.
        typeAndSearch("   ", true);
        assertEquals(activity.getString(R.string.search_box_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(pages.isEmpty());

        typeAndSearch("没有这个词", false);
        awaitAnswer(1);
        assertEquals(activity.getString(R.string.search_view_search_no_result_tip), ShadowToast.getTextOfLatestToast());

        // With the server stopped, the search fails. showError notes -1, and the list shows no
        // rows.
        server.stop();
        typeAndSearch("的", false);
        assertEquals(0, awaitAnswer(2));
        assertEquals(-1, (int) pages.get(1));
        // The search client's message reaches the user.
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown != null && !shown.isEmpty() && !shown.equals(activity.getString(R.string.search_view_search_no_result_tip)));
        // The loading dialog is closed after the error too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
