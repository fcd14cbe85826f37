/*
 * Pull-to-refresh works by resizing one header view: onTouchEvent changes headerContent's layout
 * height as the finger moves, and on release either startRefresh fixes it at refreshHeight or it
 * collapses to 0. The refreshing and loadingMore flags keep the two loads apart. While refreshing,
 * pulling is ignored and load-more is refused. Each flag stays set until its stop method is
 * called. Load-more starts from the footer's click or from onScrollStateChanged, and both paths go
 * through the same guard in startLoadMore.
 */
package com.ixnetor.tongcheng.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. It always holds one header row (the refresh
 * header), so item positions given to listeners are one more than the adapter's index. Pulling
 * the list down past the header's full height and letting go calls onRefresh until stopRefresh;
 * with pull-load enabled, a footer row calls onLoadMore when tapped or scrolled to, until
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The header grows by the finger's move divided by this. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Its layout height is the pull distance shown. It starts at 0, so the header row begins
     * invisible.
     */
    private LinearLayout headerContent;
    private TextView headerText;
    private TextView headerTime;
    private TextView footer;
    private XListViewListener listener;
    /**
     * The height, in pixels, that a pull must exceed to start a refresh. It is also the height
     * kept while refreshing.
     */
    private int refreshHeight;
    /**
     * -1 means no gesture is being tracked, so the next move counts as a zero step.
     */
    private float lastY = -1;
    /** The gesture under way has moved the header, so it must not also click a row. */
    private boolean pulled;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60 dp in pixels. For example, at density 2.0 this is 120 px.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerTime = new TextView(context);
        headerContent.addView(headerText);
        headerContent.addView(headerTime);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added as not selectable, so tapping it does nothing.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer is built only once. Later calls only show or hide it.
        if (enable && footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            // A quarter of the refresh height above and below. At density 2.0 that is 30 px each.
            footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
            footer.setText("查看更多");
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
            addFooterView(footer, null, false);
        }
        if (footer != null) {
            footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        // Collapses the header at once, whatever the pull had left.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setText("查看更多");
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Clamping at 0 lets an upward move shrink the header to nothing but not below.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // This guard makes a second tap or scroll-stop during a pending load do nothing. It also
        // blocks loading while a refresh runs. The footer exists whenever pullLoadEnable is true,
        // so the footer.setText below is only reached when it exists.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the header's own change in size does not
                // shift the measured finger movement.
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header moves only at the top of the list, and only when it is already open
                // or the finger goes down. An upward move on a closed header scrolls the list as
                // usual.
                if (!refreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
                    // For example, a 90 px downward move adds 50 px. At density 2.0 the finger
                    // must travel past 216 px in total before the header exceeds 120 px.
                    setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RATIO));
                    headerText.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    // Pins the list at its first row while the header changes size.
                    setSelection(0);
                    pulled |= getHeaderHeight() > 0;
                    // Consuming the move stops the list from also scrolling by the same amount.
                    return true;
                }
                break;
            default:
                // Handles release and cancel, and also any other masked action such as a second
                // pointer, which ends tracking as well.
                lastY = -1;
                if (pulled) {
                    // Turns the release into a cancel, so the row under the finger is not clicked
                    // after a pull.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (!refreshing) {
                    // The height must be strictly greater than refreshHeight. A pull of exactly
                    // that height collapses instead.
                    if (getFirstVisiblePosition() == 0 && getHeaderHeight() > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires only when the footer row is
        // on screen and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && footer != null && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
