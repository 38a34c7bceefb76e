package com.valroto.android.foxlife.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Abre en el navegador los links de un texto, tambien los que no llevan http://.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

	private Context context;

	private CustomLinkMovementMethod(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new instance, because every instance holds the context it launches links
	 * from.
	 */
	public static CustomLinkMovementMethod getInstance(Context context) {
		return new CustomLinkMovementMethod(context);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Padding is subtracted and scroll added so the touch point lands in the text layout's
			// coordinates before it is mapped to a line and a character offset.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
			if (links.length != 0) {
				String url = links[0].getURL();
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
