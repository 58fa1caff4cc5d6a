/*
 * Wraps a caller-supplied list of fragments as the page source for a ViewPager, and attaches
 * itself to that pager as soon as it is built. Page lookups and the page count read the shared
 * list directly, so pages change by replacing the list's contents through setFragment and then
 * notifying the pager. The other methods pass index and offscreen-limit calls on to the pager.
 * Each add...Listener call registers a new page-change listener on the pager that relays one kind
 * of event to the single stored callback of that kind.
 */
package com.zalberia.doorknowquestionbank.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
  private Context context;
  /**
   * The list is stored by reference, so the caller's list and this adapter's pages are the same
   * object; changes made to it outside setFragment take effect only after notifyDataSetChanged.
   */
  private List<T> mData;
  private ViewPager viewPager;

  public PagerAdapter(FragmentManager fm, Context context, ViewPager viewPager, List<T> mData) {
    super(fm);
    this.mData = mData;
    this.context = context;
    this.viewPager = viewPager;
    // Binding here makes the adapter live as soon as the constructor returns, so viewPager must be
    // non-null at this point even though later methods check it for null.
    viewPager.setAdapter(this);
  }

  public ViewPager getViewPager() {
    return viewPager;
  }

  public List<T> getmData() {
    return mData;
  }

  /**
   * FragmentPagerAdapter calls this only when it has no fragment for that position yet; position
   * must be in 0 to getCount()-1.
   */
  @Override public T getItem(int position) {
    return mData.get(position);
  }

  @Override public int getCount() {
    return mData.size();
  }

  /**
   * Clears and refills the same list object, so getmData and the caller still see the current
   * pages, then makes the pager re-read the count.
   */
  public void setFragment(List<T> list) {
    if (mData != null) mData.clear();
    mData.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Unlike getCount, this treats a null list as zero pages.
   */
  public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  public void setIndex(int position) {
    if (viewPager != null) {
      viewPager.setCurrentItem(position);
    }
  }

  public int getIndex() {
    if (viewPager != null) {
      return viewPager.getCurrentItem();
    }

    // With no pager this returns 0, which looks the same as being on the first page.
    return 0;
  }

  public void setLimitPager(int limit) {
    // limit is the number of pages kept alive on each side of the current one.
    if (viewPager != null) viewPager.setOffscreenPageLimit(limit);
  }

  private OnPagerChangeListener mOnPagerChangeListener;

  /**
   * Each call registers one more pager listener, and every registered one reads this field, so
   * after two calls the latest callback runs twice for each selection.
   */
  public void addPagerIndexListener(OnPagerChangeListener listener) {
    mOnPagerChangeListener = listener;
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Runs when the selected page changes, whether by a swipe or by setIndex.
      @Override public void onPageSelected(int position) {
        if (mOnPagerChangeListener != null) {
          mOnPagerChangeListener.Callback(position);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private OnPagerScrollListener mOnPagerScrollListener;

  /**
   * As with addPagerIndexListener, repeated calls stack pager listeners that all forward to the
   * latest callback.
   */
  public void addPagerScrollListener(OnPagerScrollListener listener) {
    mOnPagerScrollListener = listener;
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // positionOffset goes from 0 to 1 as the page at position slides toward position+1;
      // positionOffsetPixels is the same offset in pixels.
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPagerScrollListener != null) {
          mOnPagerScrollListener.Callback(position, positionOffset, positionOffsetPixels);
        }
      }

      @Override public void onPageSelected(int position) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private OnPagerTouchStateistener mOnPagerTouchStateistener;

  public void addPagerTouchStateListener(OnPagerTouchStateistener listener) {
    mOnPagerTouchStateistener = listener;
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {

      }

      // state is one of ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
      // SCROLL_STATE_SETTLING values.
      @Override public void onPageScrollStateChanged(int state) {
        if (mOnPagerTouchStateistener != null) {
          mOnPagerTouchStateistener.Callback(state);
        }
      }
    });
  }

  /**
   * 页面切换后回调
   */
  public interface OnPagerChangeListener {
    void Callback(int position);
  }

  /**
   * 页面滚动回调
   */
  public interface OnPagerScrollListener {
    void Callback(int position, float positionOffset, int positionOffsetPixels);
  }

  /**
   * 滚动状态回调
   */
  public interface OnPagerTouchStateistener {
    void Callback(int state);
  }
}
