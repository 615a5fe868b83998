/*
 * Backs an AdapterView with a list of items, building each row from a ViewItem subclass that is
 * created by reflection. It also holds a string-keyed config map and named event listeners that
 * row code can read and fire. Most list changes call notifyDataSetChanged, and clear calls
 * notifyDataSetInvalidated; set and sleepClear change the list without notifying. getView reuses a
 * recycled row's tagged ViewItem and unbinds it before binding the item at the new position.
 */
package com.welnevex.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected HashMap<String, Object> mConfiguration = new HashMap<>();
    public void setConfig(String name, Object value){
        mConfiguration.put(name,value);
    }
    /**
     * The method's own T hides the class's T, and the cast is unchecked, so a stored value of the
     * wrong type fails where the caller assigns it. def is returned only when the key is absent; a
     * key stored with null yields null.
     */
    public <T> T getConfig(String name,T def){
        return (T) (mConfiguration.containsKey(name)?mConfiguration.get(name):def);
    }
    public interface EventCallback {
        void onFired(Object... data);
    };
    /**
     * Calls every callback registered under name, in the order they were added; an unknown name
     * does nothing.
     */
    public void fire(String name,Object... data){
        if(mListeners.containsKey(name)) {
            for (EventCallback callback:mListeners.get(name)) {
                callback.onFired(data);
            }
        }
    }
    /**
     * Stays -1 until the selection listener reports a position.
     */
    protected int mCurrent = -1;
    public int getCurrent(){
        return mCurrent;
    }
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    public AdapterView.OnItemSelectedListener getOnItemSelectedListener(){
        // Created lazily once; every later call returns the same listener instance.
        if(mOnItemSelectedListener==null){
            mOnItemSelectedListener = new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("SMH","OnSelected");
                    mCurrent = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }
        return mOnItemSelectedListener;
    }
    private HashMap<String,List<EventCallback>> mListeners = new HashMap<>();
    public ListViewAdapter<T> addListener(String name,EventCallback callback){
        // The list for a name is created on first use; adding the same callback twice makes fire
        // call it twice.
        if(!mListeners.containsKey(name))mListeners.put(name,new ArrayList<EventCallback>());
        mListeners.get(name).add(callback);
        return this;
    }
    public void removeListener(String name,EventCallback callback){
        if(mListeners.containsKey(name)){
            // Passing null removes every listener registered under the name.
            if(callback==null){
                mListeners.remove(name);
            }else{
                mListeners.get(name).remove(callback);
            }
        }
    }
    public boolean hasConfig(String name) {
        return mConfiguration.containsKey(name);
    }

    /**
     * Lets an item remove itself from its adapter or trigger a refresh; setAdapter must be called
     * first or these methods hit a null adapter, and remove casts this to T, so the subclass must
     * be the stored item type.
     */
    public static abstract class Changable<T> {
        private ListViewAdapter<T> mBaseAdapter = null;

        public void setAdapter(ListViewAdapter<T> adapter) {
            mBaseAdapter = adapter;
        }

        public void remove() {
            mBaseAdapter.remove((T) this);
        }

        public void notifyDataSetChanged() {
            mBaseAdapter.notifyDataSetChanged();
        }

        public void notifyDataSetInvalidated() {
            mBaseAdapter.notifyDataSetInvalidated();
        }
    }

    protected Class<? extends ViewItem<T>> mItemClass = null;

    public List<T> getList() {
        return mItems;
    }

    /**
     * getList returns this same list, so changes made through it bypass the notify calls.
     */
    protected List<T> mItems = new ArrayList<T>();

    public boolean has(T data) {
        return mItems.contains(data);
    }

    public void add(T data) {
        mItems.add(data);
        notifyDataSetChanged();
    }

    public void add(T... datas) {
        for (T data : datas) mItems.add(data);
        notifyDataSetChanged();
    }

    public void set(int index,T data) {
        // No notify here, so the caller must refresh the view after replacing an element.
        mItems.set(index,data);
    }

    public void add(int index, T data) {
        mItems.add(index, data);
        notifyDataSetChanged();
    }

    public void add(Collection<? extends T> container) {
        mItems.addAll(container);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetInvalidated();
    }

    public void sleepClear() {
        // Empties the list without telling the view, leaving the refresh to the caller.
        mItems.clear();
    }
    public void remove(int index) {
        mItems.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T obj) {
        mItems.remove(obj);
        notifyDataSetChanged();
    }

    /**
     * klass needs an accessible no-argument constructor, because getView creates rows with
     * newInstance.
     */
    public ListViewAdapter(Class<? extends ViewItem<T>> klass, Context context) {
        this.mContext = context;
        this.mItemClass = klass;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public int indexOf(T order) {
        return mItems.indexOf(order);
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem<T> viewItem = null;
        if (convertView == null) {
            try {
                viewItem = mItemClass.newInstance();
                convertView = viewItem.create(getLayoutInflater(), this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            // The ViewItem is kept in the view's tag so a recycled row can find it again.
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem<T>) convertView.getTag();
            // A recycled row still holds its previous item, so it is unbound before being rebound.
            viewItem.unbind();
        }
        if (viewItem != null) {
            T item = (T) getItem(position);
            // A null item is bound only when showNull is on; binding null clears the row's data
            // without calling onBind.
            if (item != null || mShowNull)
                viewItem.bind(item);
        }
        return convertView;
    }

    protected boolean mShowNull = false;

    public void showNull() {
        showNull(true);
    }

    public void showNull(boolean yes) {
        mShowNull = yes;
    }

    public void clean() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A row's holder: create sets the adapter as parent, builds the view, injects ButterKnife
     * fields into it and then calls onViewCreated; bind and unbind follow for each position the
     * row shows.
     */
    public static abstract class ViewItem<T> extends ViewItemHelper<T> {
        protected View mRoot;

        public void setRootView(View root) {
            mRoot = root;
            if (root != null) {
                try {
                    ButterKnife.inject(this, root);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public View getRoot() {
            return mRoot;
        }

        protected T mData;

        public T getData() {
            return mData;
        }

        public boolean hasData() {
            return mData != null;
        }

        public abstract void onViewCreated(View root);

        public abstract View createView(LayoutInflater inflater);

        public abstract void onBind();

        public abstract void onUnbind();


        public void remove() {
            if (hasData()) {
                // Removal needs data, so a row that never got a non-null item does nothing.
                remove(getData());
            }
        }

        public void bind(T data) {
            // The data is stored even when null, so hasData turns false, but onBind runs only for
            // real items.
            mData = data;
            if (mData != null) {
                onBind();
            }
        }

        public void unbind() {
            onUnbind();
        }

        public Context getContext() {
            return mRoot == null ? null : mRoot.getContext();
        }

        public View create(LayoutInflater inflater, ListViewAdapter<T> baseAdapter) {
            setParent(baseAdapter);
            View view = createView(inflater);
            setRootView(view);
            onViewCreated(view);
            return view;
        }
    }

    /**
     * A simpler per-row binder whose reset clears ButterKnife injections on a view; unbind ignores
     * its view argument.
     */
    public static abstract class Callback<T> {
        public void reset(View view) {
            ButterKnife.reset(view);
        }

        public void bind(T data) {
            onBind(data);
        }

        public abstract void onBind(T data);

        public void unbind(View view) {
            onUnbind();
        }

        public abstract void onUnbind();
    }

    public void sort(Comparator<T> cmp) {
        // Sorts the backing list in place, so indices used before the sort point at other items
        // afterwards.
        Collections.sort(mItems, cmp);
        notifyDataSetChanged();
    }
}
