/*
 * Checks the history screen against the StubServer started by the rule: the months load into a
 * ViewPager, and each month page is a LoadMoreRecyclerView that fetches that month's numbers one
 * server page at a time. Expected rows are read from the same get_number_list answers the app asks
 * for, so the shown descriptions are compared with the server's order. Month pages are found by
 * the title their list carries as its tag, and each step that hangs on a network answer waits on
 * the main looper. The second test stops the server and starts it again on the same port to force
 * failures and retries.
 */
package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.view.activity.HistoryActivity;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.widget.recyclerview.LoadMoreRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** History shows the archive's months as pages, each month's numbers page by page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    /** Opens History as Main's menu does. */
    private static HistoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        // Built without extras, so the screen starts by asking for the months.
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private static ViewPager pager(HistoryActivity activity) {
        // The pager is the first ViewPager in the window's view tree, depth first.
        return AppTestSupport.find(activity.getWindow().getDecorView(), ViewPager.class);
    }

    /** The list of the month page with this title, once the pager has made it. */
    private static LoadMoreRecyclerView page(ViewPager pager, String title) {
        // Only pages the pager has already made are children, so this returns null for a month not
        // yet made.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(R.id.list);
            if (list != null && title.equals(list.getTag())) {
                return (LoadMoreRecyclerView) list;
            }
        }
        return null;
    }

    private static int rows(LoadMoreRecyclerView list) {
        // The adapter's count includes rows not laid out; with no adapter yet it is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The descriptions the server answers for that month's pages 1..pages. */
    private List<String> serverDescriptions(int year, int month, int pages) throws Exception {
        List<String> out = new ArrayList<>();
        for (int page = 1; page <= pages; page++) {
            // Each page's "data" array is read in order and only descriptions are kept, so pages 1
            // to 2 give the first page's rows followed by the second's.
            for (JsonElement item : JsonParser.parseString(AppTestSupport.get(server, "api/v3.0?action=get_number_list&year="
                    + year + "&monthnum=" + month + "&page=" + page)).getAsJsonObject().getAsJsonArray("data")) {
                out.add(item.getAsJsonObject().get("description").getAsString());
            }
        }
        return out;
    }

    private static List<String> shownDescriptions(LoadMoreRecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only children that are laid out are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.description)).getText().toString());
        }
        return out;
    }

    @Test
    public void monthsArePagesThatLoadMoreAndOpenADetail() throws Exception {
        HistoryActivity history = open();
        ViewPager pager = pager(history);
        // The pager has no adapter until the months have come back from the server.
        waitFor(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // Every year of the archive, newest month first.
        assertEquals(List.of("2016-6", "2016-5", "2016-4", "2016-3", "2016-2", "2016-1", "2015-12", "2015-11"), titles);

        LoadMoreRecyclerView june = page(pager, "2016-6");
        waitFor(() -> rows(june) > 0);
        assertEquals(serverDescriptions(2016, 6, 1), shownDescriptions(june));
        // The first page of a month holds ten rows.
        assertEquals(10, rows(june));

        // Scrolling to the end asks for the month's next page.
        june.scrollBy(0, 100_000);
        // More than ten rows means the second page has arrived and been appended.
        waitFor(() -> rows(june) > 10);
        assertEquals(serverDescriptions(2016, 6, 2), shownDescriptions(june));

        june.getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row opens the detail screen with the first item of page 1.
        assertEquals(serverDescriptions(2016, 6, 1).get(0), ((ShuduNumberItem) detail.getSerializableExtra("number")).getDescription());
    }

    @Test
    public void failedPagesToastAndCanBeAskedAgain() throws Exception {
        // Offline: the months cannot load, a toast says so.
        server.stop();
        HistoryActivity offline = open();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With the months failed, the pager never gets an adapter.
        assertNull(pager(offline).getAdapter());

        // The restart reuses the port, so the app's server URL stays right.
        server.restart();
        ViewPager pager = pager(open());
        waitFor(() -> pager.getAdapter() != null);
        LoadMoreRecyclerView june = page(pager, "2016-6");
        waitFor(() -> rows(june) > 0);

        // The next page fails: a toast, the rows stay, and scrolling asks for that page again.
        server.stop();
        // The reset keeps the earlier offline toast from ending the next wait.
        ShadowToast.reset();
        june.scrollBy(0, 100_000);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The failed page adds nothing, so the ten rows stay.
        assertEquals(10, rows(june));

        server.restart();
        // Scrolling again asks for the same second page, which now arrives.
        june.scrollBy(0, 100_000);
        waitFor(() -> rows(june) > 10);
        assertEquals(serverDescriptions(2016, 6, 2), shownDescriptions(june));
    }
}
