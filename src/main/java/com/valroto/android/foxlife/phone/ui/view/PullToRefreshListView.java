/*
 * Adds a header to the list and hides it by giving it a top padding of minus its own height. Touch
 * moves while the list is at the top pull the header down by half the finger distance. The state
 * switches between pull and release as the pull passes the header height. Lifting the finger in
 * the release state enters refreshing, shows the header fully and calls onRefresh. The header
 * stays shown until the owner calls onRefreshComplete, which hides it again.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

/**
 * ListView with a header that, pulled down past its height and released, asks the listener to refresh the list.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * These are the three header states; setState keeps the text, arrow and spinner in step with
	 * whichever is current.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private OnRefreshListener onRefreshListener;
	private View header;
	private TextView headerText;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private int headerHeight;
	private int headerPaddingTop;
	private int state;
	/**
	 * The value -1 marks that no pull has started. The first move at the top records its y, and up
	 * or cancel resets it.
	 */
	private float startY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		header = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		headerText.setTypeface(FoxlifeApplication.getGothamLight());
		addHeaderView(header, null, false);

		// The header is measured with no limits because it is not laid out yet; its natural height
		// is what the padding hides.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		headerPaddingTop = header.getPaddingTop();
		setState(PULL_TO_REFRESH);
		setHeaderTop(-headerHeight);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
		setHeaderTop(-headerHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (state != REFRESHING && isAtTop()) {
				if (startY < 0) {
					startY = ev.getY();
				}
				// Halving makes the header follow at half the finger's speed. A 300 px drag with a
				// 100 px header gives 150, which is past 100, so release is shown and the header
				// top sits at 50.
				int pulled = (int) ((ev.getY() - startY) / 2);
				if (pulled > 0) {
					setHeaderTop(pulled - headerHeight);
					setState(pulled > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				} else {
					setHeaderTop(-headerHeight);
					setState(PULL_TO_REFRESH);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			startY = -1;
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				setHeaderTop(0);
				// onRefreshListener must be set before a pull is released, since it is called
				// without a null check.
				onRefreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				setHeaderTop(-headerHeight);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// A cancelled gesture hides the header unless a refresh is already running.
			if (state != REFRESHING) {
				onRefreshComplete();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// True when the first row is shown and not scrolled under the top edge, or when the list
		// has no children.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void setHeaderTop(int top) {
		header.setPadding(header.getPaddingLeft(), headerPaddingTop + top, header.getPaddingRight(), header.getPaddingBottom());
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerImage.setRotation(180);
			headerImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			break;
		case REFRESHING:
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
			headerImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerImage.setRotation(0);
			headerImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			break;
		}
	}
}
