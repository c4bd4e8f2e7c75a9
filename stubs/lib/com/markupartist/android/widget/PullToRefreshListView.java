package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stands in for johannilsson's android-pulltorefresh PullToRefreshListView
 * (com.markupartist.android.widget), which no registry serves. A ListView with a refresh header
 * as its first row: pulling the list down from the top past the header's height calls the
 * OnRefreshListener; onRefreshComplete() puts the header back. Callers count the header row in
 * their positions and unwrap the HeaderViewListAdapter that getAdapter() returns.
 */
public class PullToRefreshListView extends ListView {

    /** Called when the list is pulled down and released to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private final TextView header;
    private OnRefreshListener onRefreshListener;
    private int state = IDLE;
    private float startY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setText("\u2193");
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The header stays above the first row until the list is pulled.
        if (state != REFRESHING) {
            setSelection(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != REFRESHING && startY >= 0 && getFirstVisiblePosition() == 0) {
                    boolean pulled = event.getY() - startY > header.getHeight();
                    state = pulled ? PULLING : IDLE;
                    header.setText(pulled ? "\u2191" : "\u2193");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    prepareForRefresh();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Shows the header in its refreshing state. */
    private void prepareForRefresh() {
        state = REFRESHING;
        header.setText("\u2026");
    }

    /** Ends a refresh: resets the header and scrolls it out of view again. */
    public void onRefreshComplete() {
        state = IDLE;
        header.setText("\u2193");
        if (getFirstVisiblePosition() == 0) {
            setSelection(1);
        }
    }
}
