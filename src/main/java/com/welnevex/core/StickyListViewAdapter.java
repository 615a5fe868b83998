/*
 * Keeps list items sorted first by header and then by item, and derives the sections used both for
 * sticky headers and for SectionIndexer fast scrolling. sort orders the list with the stored
 * comparator and rebuilds two lists: mSectionPosition holds the header of each row, and mSection
 * holds each distinct header in row order. notifyDataSetChanged sorts before notifying, so every
 * data change re-sorts and refreshes the sections that the row-based methods read.
 */
package com.welnevex.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.welnevex.sticky.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickyListViewAdapter<H, T> extends ListViewAdapter<T> implements StickyListHeadersAdapter, SectionIndexer {

    public interface GetHeader<H,T> {
        public H getHeader(T item);
        public long getHeaderId(H item);
    }

    public interface ItemComparator<H, T> {

        public int compareByHeader(H H1, H H2);

        public int compareByItem(T T1, T T2);
    }

    protected ItemComparator<H,T> mComparator = null;
    protected Class<? extends ViewItem<H>> mHeaderClass = null;
    protected GetHeader<H,T> mDelegate = null;
    protected List<H> mSectionPosition = new ArrayList<H>();
    protected List<H> mSection = new ArrayList<H>();

    public StickyListViewAdapter(Class<? extends ViewItem<T>> itemClass,
                                 Class<? extends ViewItem<H>> headerClass,
                                 GetHeader<H,T> delegate,
                                 ItemComparator<H,T> comparator,
                                 Context context) {
        super(itemClass, context);
        mHeaderClass = headerClass;
        mDelegate = delegate;
        mComparator = comparator;
    }

    public void clear() {
        clearSection();
        super.clear();
    }

    protected void clearSection() {
        mSectionPosition.clear();
        mSection.clear();
    }

    protected void resetSection() {
        clearSection();

        H lastHeader = null;
        for(T item : getList()) {
            H header = mDelegate.getHeader(item);
            mSectionPosition.add(header);
            // The isEmpty check makes the first row always open a section, so compareByHeader
            // never sees the initial null lastHeader; row headers A, A, B give mSectionPosition
            // [A, A, B] and mSection [A, B].
            if (mSection.isEmpty() || mComparator.compareByHeader(lastHeader, header) != 0) {
                lastHeader = header;
                mSection.add(lastHeader);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return mSection.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections give -1 instead of throwing.
        if (section < 0 || section >= mSection.size()) {
            return -1;
        }
        // indexOf matches by equals, so this is the first row whose header equals the section's
        // header; with mSection [A, B] over rows [A, A, B], section 1 gives row 2.
        return mSectionPosition.indexOf(mSection.get(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Also matched by equals, so row 1 of [A, A, B] gives section 0; a header that equals no
        // section gives -1.
        return mSection.indexOf(mSectionPosition.get(position));
    }

    public void replaceBy(List<T> items) {
        mItems = items;
        refresh();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting first keeps the rows and both section lists in the order the views will show.
        sort(mComparator);
        super.notifyDataSetChanged();
    }

    public void refresh() {
        sort(mComparator);
        notifyDataSetChanged();
    }

    public void sort(ItemComparator<H,T> comparator) {
        // The comparator is kept, so later notifyDataSetChanged calls sort with it too;
        // Collections.sort is stable, so rows equal under both comparisons keep their order.
        mComparator = comparator;
        Collections.sort(getList(), new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                int cmp = mComparator.compareByHeader(mDelegate.getHeader(lhs), mDelegate.getHeader(rhs));
                if (cmp == 0) {
                    cmp = mComparator.compareByItem(lhs, rhs);
                }
                return cmp;
            }
        });
        resetSection();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ViewItem<H> viewItem = null;
        // A new view gets a header ViewItem made by reflection and tagged onto it; a recycled view
        // unbinds its old data first.
        if (view == null) {
            try {
                viewItem = mHeaderClass.newInstance();
                view = viewItem.create(getLayoutInflater(), null);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            view.setTag(viewItem);
        } else {
            viewItem = (ViewItem) view.getTag();
            viewItem.unbind();
        }

        if (viewItem != null) {
            H data = mSectionPosition.get(i);
            // A null header is bound only when mShowNull is set.
            if (data != null || mShowNull) {
                viewItem.bind(data);
            }
        }
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // Computed from the item itself, so rows whose headers give the same id share one sticky
        // header.
        return mDelegate.getHeaderId(mDelegate.getHeader(getList().get(i)));
    }
}
