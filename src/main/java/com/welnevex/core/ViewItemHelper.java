/*
 * Gives a view item access to the adapter it belongs to: setParent stores the adapter, and the
 * other methods pass events, config lookups, removals and change notices on to it.
 */
package com.welnevex.core;

public class ViewItemHelper<T> {
    private ListViewAdapter<T> mBaseAdapter = null;

    public void fire(String eventName, Object ...payloads) {
        // Only fire checks for a missing adapter; the other forwarding methods need setParent to
        // have been called first.
        if (mBaseAdapter != null) {
            mBaseAdapter.fire(eventName, payloads);
        }
    }

    public ListViewAdapter<T> getAdapter() {
        return mBaseAdapter;
    }

    /**
     * The method's own T hides the class's T, so the config value type is picked at each call and
     * is unrelated to the item type.
     */
    public <T> T getConfig(String name) {
        return getConfig(name, null);
    }

    public <T> T getConfig(String name, T defaultValue) {
        return mBaseAdapter.getConfig(name, defaultValue);
    }

    public void setParent(ListViewAdapter<T> adapter) {
        mBaseAdapter = adapter;
    }

    public void remove(T item) {
        mBaseAdapter.remove(item);
    }

    public void remove(int pos) {
        mBaseAdapter.remove(pos);
    }

    public void notifyDataSetChanged() {
        mBaseAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated() {
        mBaseAdapter.notifyDataSetInvalidated();
    }
}
