package com.welnevex.sticky;

/**
 * The project's name for the sticky header adapter: getHeaderView(int, View, ViewGroup) and
 * getHeaderId(int) come from the library interface, so these adapters go straight into
 * StickyListHeadersListView.setAdapter.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
