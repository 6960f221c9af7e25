/*
 * Checks favourites kept in the app component's ContentService and the screen that lists them.
 * Items go straight into the store, then FavoriteActivity is opened and awaited until its
 * RecyclerView has an adapter and exactly the expected number of child rows, whose texts are read
 * with AppTestSupport.texts. Items are built locally with only id, number and description set, so
 * no server is involved.
 */
package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.exception.DaoException;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.view.activity.FavoriteActivity;
import com.renmerel.android.view.activity.NumberDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Favourites kept in the app's store, listed by the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Each call makes a fresh object with the same id, number and description, the description
     * being what the rows show.
     */
    private static ShuduNumberItem item(int id) {
        ShuduNumberItem item = new ShuduNumberItem();
        item.setID(id);
        item.setNumber("N" + id);
        item.setDescription("favourite " + id);
        return item;
    }

    /** Opens the screen as the Main menu does and waits for its rows. */
    private static FavoriteActivity open(int rows) {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)).setup().get();
        RecyclerView list = list(activity);
        // Waiting for an exact child count as well as the adapter makes sure the rows have been
        // laid out before they are read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return activity;
    }

    private static RecyclerView list(FavoriteActivity activity) {
        return activity.findViewById(R.id.fav_list);
    }

    /** The stored items' ids, in order, read by walking the store's list. */
    private static List<Integer> ids(ContentService store) {
        List<Integer> ids = new ArrayList<>();
        for (ShuduNumberItem item : store.getAll()) {
            ids.add(item.getID());
        }
        return ids;
    }

    @Test
    public void screenListsFavouritesOpensOneAndDropsRemovedOnes() {
        ContentService store = ShuduApplication.getAppComponent().getContentService();
        store.add(item(3));
        store.add(item(5));

        FavoriteActivity activity = open(2);
        RecyclerView list = list(activity);
        String rows = AppTestSupport.texts(list);
        assertTrue(rows, rows.contains("favourite 3") && rows.contains("favourite 5"));

        // The second child is expected to be the item added second, id 5, handed on as the
        // "number" extra.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, ((ShuduNumberItem) detail.getSerializableExtra("number")).getID());

        store.remove(item(3));
        // A new screen is opened after the removal and must hold a single row.
        rows = AppTestSupport.texts(list(open(1)));
        assertTrue(rows, rows.contains("favourite 5") && !rows.contains("favourite 3"));
    }

    @Test
    public void removingAMissingItemFailsAndLeavesTheStore() {
        ContentService store = ShuduApplication.getAppComponent().getContentService();
        store.add(item(7));
        store.add(item(8));
        // Lookup is tried both by a fresh item object and by id alone.
        assertTrue(store.contains(item(7)) && store.containsId(8));
        try {
            store.remove(item(9));
            throw new AssertionError("no exception");
        } catch (DaoException e) {
            // A failed removal of id 9 must throw DaoException and leave ids 7 and 8 in order.
            assertEquals(List.of(7, 8), ids(store));
        }
        store.remove(item(7));
        // After removing 7, neither the item nor its id is found.
        assertFalse(store.contains(item(7)) || store.containsId(7));
    }
}
