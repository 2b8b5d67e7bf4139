// Stand-in for the pull-to-refresh library (not served by any registry): PullToRefreshBase,
// a vertical layout of header text, the refreshable view and footer text. A drag down while the
// view is at its top, or up while it is at its bottom, past a threshold, reports pull-down /
// pull-up to the listener and shows the refreshing text until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	/**
	 * The default is BOTH here, whereas the library's default mode is PULL_FROM_START.
	 */
	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float downY;
	private boolean dragging;
	private boolean fromStart;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refreshing state and hides the texts. */
	public final void onRefreshComplete() {
		refreshing = false;
		header.hide();
		footer.hide();
	}

	/** Labels of both ends. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final LoadingLayout start = includeStart ? header : null;
		final LoadingLayout end = includeEnd ? footer : null;
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (start != null) start.lastUpdated = label;
				if (end != null) end.lastUpdated = label;
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (start != null) start.pull = label;
				if (end != null) end.pull = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (start != null) start.refreshingText = label;
				if (end != null) end.refreshingText = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (start != null) start.release = label;
				if (end != null) end.release = label;
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only vertical travel is measured here. The library, with touch filtering on by
			// default, also needs it to exceed the horizontal travel.
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				dragging = true;
				fromStart = true;
			} else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				dragging = true;
				fromStart = false;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
		}
		float distance = Math.abs(ev.getY() - downY);
		// The threshold here is the larger of three touch slops and a sixth of this view's height.
		// The library instead compares the pull, divided by its friction, with the size of the
		// header or footer layout.
		boolean pastThreshold = distance > Math.max(3 * touchSlop, getHeight() / 6f);
		LoadingLayout layout = fromStart ? header : footer;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			layout.show(pastThreshold ? layout.release : layout.pull);
			return true;
		case MotionEvent.ACTION_UP:
			dragging = false;
			if (pastThreshold) {
				startRefresh(fromStart);
			} else {
				layout.hide();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			layout.hide();
			return true;
		default:
			return true;
		}
	}

	private void startRefresh(boolean start) {
		refreshing = true;
		(start ? header : footer).show(start ? header.refreshingText : footer.refreshingText);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (start) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** One end's text row. */
	private static final class LoadingLayout {
		final TextView view;
		CharSequence pull = "";
		CharSequence release = "";
		CharSequence refreshingText = "";
		CharSequence lastUpdated;

		LoadingLayout(Context context) {
			view = new TextView(context);
			view.setGravity(android.view.Gravity.CENTER);
			view.setVisibility(View.GONE);
		}

		void show(CharSequence text) {
			// The last-updated label is appended as a second line of the same text view, not shown
			// in a separate sub-header view as the library does.
			view.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
			view.setVisibility(View.VISIBLE);
		}

		void hide() {
			view.setVisibility(View.GONE);
		}
	}
}
