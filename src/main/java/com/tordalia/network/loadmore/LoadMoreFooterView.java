/*
 * Footer row for a load-more list. It inflates load_more_footer into itself and switches among
 * three states: loading with the spinner shown, failure with the spinner hidden, and the
 * no-more-data text. The loading and failure setters also make the footer itself visible, while
 * setNoHasMoreStatus leaves its visibility unchanged. LoadMoreRecycleview decides which state to
 * show.
 */
package com.tordalia.network.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.oxygen.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class LoadMoreFooterView extends LinearLayout {

    View view;
    private TextView mText;
    private CircularProgressBar progressCon;
    private static final String LOADING = "加载中";
    private static final String NO_DATA = "已加载全部数据";
    private static final String LOAD_FAIL = "点击加载";

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);

        // Full width and wrapped height, so the footer spans the list row.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflated without attaching, then attached by addView below, so the layout's root becomes
        // a single child of this view.
        view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
        progressCon = (CircularProgressBar) view.findViewById(R.id.layout_load_more_progressbar);
        mText = (TextView) view.findViewById(R.id.layout_load_more_text);

        addView(view);
    }

    public void setLoadFailureStatus() {
        mText.setText(LOAD_FAIL);
        progressCon.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setLoadingStatus() {
        progressCon.setVisibility(VISIBLE);
        mText.setText(LOADING);
        setVisibility(VISIBLE);
    }

    public void setNoHasMoreStatus() {
        mText.setText(NO_DATA);
        progressCon.setVisibility(GONE);
    }
}
