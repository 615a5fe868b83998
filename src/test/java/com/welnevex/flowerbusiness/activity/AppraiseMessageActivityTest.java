/*
 * Checks paging of the appraisal list against the test server after login. The activity's first
 * page shows ten rows, and a next page that fails is asked for again and brings the eleventh row.
 * A further scroll to the end only toasts that there is no more data. Rows are read from the inner
 * ListView of the PullToRefreshListView.
 */
package com.welnevex.flowerbusiness.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class AppraiseMessageActivityTest extends Host {

    @Test
    public void appraisalsByPageUntilTheLastPageToast() {
        login(MOBILE, PASSWORD);
        AppraiseMessageActivity appraise = Robolectric.buildActivity(AppraiseMessageActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) appraise.findViewById(R.id.appraise_message_list);
        ListView list = pull.getRefreshableView();
        // The row texts are read only after the wait, so the adapter holds the whole first page of
        // ten before any is checked.
        waitFor(() -> rows(list) == 10);
        assertEquals("139001****0", rowText(list, 0, R.id.appraise_list_mobile_txt));
        assertEquals("+5分", rowText(list, 0, R.id.appraise_list_total_txt));
        assertEquals("花很新鲜，送得也准时！", rowText(list, 0, R.id.appraise_list_content_txt));

        // a next page that fails is asked for again at the next end
        nextPageFailsThenLoads(pull, list, 11);
        assertEquals("不错。", rowText(list, 10, R.id.appraise_list_content_txt));
        assertEquals("4星", rowText(list, 10, R.id.appraise_list_service_star_txt));

        // After a second page of one row, reaching the end again must add nothing: the count stays
        // at 11.
        scrollToEnd(pull, list);
        assertEquals("数据没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows(list));
    }
}
