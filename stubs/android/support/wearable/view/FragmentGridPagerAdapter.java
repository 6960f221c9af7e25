// Stand-in for the wearable support library's FragmentGridPagerAdapter: each page is a Fragment
// added to the pager.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are added and removed in one transaction per pager update, run at once.
 */
public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

    private final FragmentManager fragmentManager;

    private FragmentTransaction transaction;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    @Override
    protected Object instantiateItem(ViewGroup container, int row, int column) {
        Fragment fragment = getFragment(row, column);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    protected void destroyItem(ViewGroup container, int row, int column, Object object) {
        transaction().remove((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
