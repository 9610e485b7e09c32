/*
 * Abstract landing fragment that wires scroll behaviour onto a recycler view supplied by the
 * subclass. initScrollListener attaches two listeners: one reports scroll direction to
 * onScrollSortFilter and records it in switcherVisibilty, the other reads that flag on fling and
 * asks for more data once scrolling stops at the bottom. Subclasses supply the view, the
 * controller and every callback.
 */
package com.nornefen.cyvobex.landing.landingpage;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;

public abstract class BTQLandingRecyclerView extends BTQLandingPageData {

    /**
     * True when the last scroll delta was zero or upward; read by the second listener when a fling
     * starts.
     */
    boolean switcherVisibilty = false;

    public void initScrollListener() {
        // setOnScrollListener replaces any listener set the same way, while addOnScrollListener
        // below adds one, so calling initScrollListener twice registers the second listener twice.
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                switcherVisibilty = dy <= 0;
                if (dy > 0) {
                    // A positive dy means content moved toward the end; only then is the live
                    // scroll state passed, otherwise 0.
                    onScrollSortFilter(true, dy, recyclerView.getScrollState());
                } else {
                    onScrollSortFilter(false, dy, 0);
                }

            }
        });

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when nothing more can scroll downward and the state is idle (0), so a
                // drag that is still held at the bottom does not load more.
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    //bottom of list!
                    loadMoreLanding();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    showHideCelebrityTab(switcherVisibilty);
                }
            }
        });
    }
    public abstract EpoxyRecyclerView getRecyclerView();
    public abstract LandingController getBTQLandingAdapter();
    public abstract void onScrollSortFilter(boolean scrolled, int dy, int newState);
    public abstract void loadMoreLanding();
    public abstract void showHideCelebrityTab(boolean visible);
}
