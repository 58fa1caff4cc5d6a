/*
 * Serves pages from a list it keeps by reference. notifyDataSetChanged asks getItemPosition about
 * every live page, and the pager keeps, moves or destroys each one by the answer. setFragments
 * swaps in a new list and triggers that check. Fragments must be distinct instances, because
 * indexOf finds the first equal one.
 */
package com.zalberia.doorknowquestionbank.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages over the caller's own list of fragments (later additions to that list show after
 * notifyDataSetChanged). Pages out of reach are destroyed and keep only their saved state.
 */
public class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;

    public BaseFragmentStateAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Also attaches itself to the pager, so the caller does not call setAdapter.
     */
    public BaseFragmentStateAdapter(FragmentManager fm, List<? extends Fragment> fragments, ViewPager viewPager) {
        this(fm, fragments);
        // Runs after the list is stored, so the pager's first getCount sees it.
        viewPager.setAdapter(this);
    }

    /**
     * Replaces every page with the given fragments. fm is the FragmentManager this adapter was made
     * with: the adapter itself removes the old pages through it as the pager lets them go.
     */
    public void setFragments(FragmentManager fm, List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for pages the pager does not currently hold. It returns the list's own
        // instance, so the page's state is saved in it as well.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * A page still in the list keeps its place; one that left the list is removed.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: pages [A, B, C] replaced by [C, D]. C answers 0 and moves to the front, while A
        // and B answer POSITION_NONE and are destroyed. D, which no live page answers for, is
        // created through getItem.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
