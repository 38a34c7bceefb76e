package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children may be taller than itself, so that scrolling it up (scrollTo) shows the rest of them.
 */
public class BiggerLinearLayout extends LinearLayout {

	public BiggerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
	}
}
