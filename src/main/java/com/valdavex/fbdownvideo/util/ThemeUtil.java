package com.valdavex.fbdownvideo.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valdavex.fbdownvideo.R;

public class ThemeUtil {

    /**
     * The toolbar becomes the action bar, with an up arrow that closes the screen.
     */
    public static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    /**
     * Pulling to refresh works only while the list shows its first row (or has none).
     */
    public static void setupSwipeRefreshLayoutWithRecycleView(final LinearLayoutManager layoutManager,
                                                              RecyclerView recyclerView,
                                                              final SwipeRefreshLayout swipeRefreshLayout) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
            }
        });
    }

    public static void setWwipeRefresColor(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    /**
     * Works while the screen is still being laid out: support 28's SwipeRefreshLayout places its
     * spinner from the display metrics. Not posted, so that a quick answer's dismiss can't come
     * first.
     */
    public static void showSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
    }

    public static void dismisSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A null error hides the notice; otherwise the notice shows the error.
     */
    public static void finishLoad(TextView tvNotify, String error) {
        if (error == null) {
            tvNotify.setVisibility(View.GONE);
        } else {
            tvNotify.setText(error);
            tvNotify.setVisibility(View.VISIBLE);
        }
    }
}
