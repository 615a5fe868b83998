/*
 * Pairs a ViewPager with a PageIndicator over a list of pages, each a title and a fragment class
 * whose instance is made on first use. Adapter and StateAdapter both read that list; setAdapter
 * installs one of them and links the indicator to the pager. add appends a page and notifies the
 * pager's adapter, so setAdapter must come before the first add. Each page keeps its fragment once
 * it is made, so either adapter gets the same instance back on every getItem call.
 */
package com.welnevex.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

//可切换的Fragment
public class SwitchableFragment<T> {
    protected List<ViewItem<T>> mItems = new ArrayList<ViewItem<T>>();
    protected ViewPager mViewPager = null;
    protected PageIndicator mPageIndicator = null;

    public SwitchableFragment(PageIndicator PageIndicator, ViewPager viewPager) {
        mPageIndicator = PageIndicator;
        mViewPager = viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * Only the indicator is refreshed; add already notifies the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mPageIndicator.notifyDataSetChanged();
    }

    public void setCurrent(int current) {
        setCurrent(current, true);
    }

    public void setCurrent(int current, boolean smoothScroll) {
        mViewPager.setCurrentItem(current, smoothScroll);
    }

    /**
     * FragmentPagerAdapter keeps fragments it has made in the FragmentManager, while
     * StateAdapter's base class removes off-screen ones and calls getItem again, which here
     * returns the cached instance.
     */
    public class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public ViewItem<T> getContent(int i) {
            return mItems.get(i);
        }

        public T getTitle(int i) {return getContent(i).getTitle();}

        @Override
        public Fragment getItem(int i) {
            return mItems.get(i).getFragment();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }
    }
    public class StateAdapter extends FragmentStatePagerAdapter {

        public StateAdapter(FragmentManager fm) {
            super(fm);
        }

        public T getTitle(int i) {
            return getContent(i).getTitle();
        }

        @Override
        public Fragment getItem(int i) {
            return mItems.get(i).getFragment();
        }
        public ViewItem<T> getContent(int i) {
            return mItems.get(i);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }
    }

    public <FT extends Fragment> void add(T title, Class<FT> fragment, FragmentListener<FT> listener) {
        // The raw ViewItem lets a listener typed for FT be stored; that listener later receives
        // the instance made from the same FT class.
        mItems.add(new ViewItem(title, fragment, listener));
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public interface FragmentListener<T extends Fragment> {
        public void onCreate(T fragment);
    }

    private static class ViewItem<T> {
        public T Title;
        public Class<? extends Fragment> Class;
        public FragmentListener Listener;
        protected Fragment mFragment = null;

        public ViewItem(T title, Class<? extends Fragment> cls, FragmentListener listener) {
            Title = title;
            Class = cls;
            Listener = listener;
        }

        public boolean hasFragment() {
            return mFragment != null;
        }

        public Fragment getFragment() {
            // Cached after the first successful call; if create fails it returns null, and the
            // next call tries again.
            if (mFragment == null) {
                mFragment = create();
            }
            return mFragment;
        }

        public T getTitle() {
            return Title;
        }

        public Fragment create() {
            try {

                // newInstance needs a public constructor with no arguments; the listener runs on
                // the new fragment before it is handed to the pager.
                Fragment fragment = Class.newInstance();
                if (Listener != null) {
                    Listener.onCreate(fragment);
                }
                return fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
