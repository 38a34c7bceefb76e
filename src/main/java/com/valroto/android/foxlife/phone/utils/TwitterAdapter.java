/*
 * Binds tweets to list rows and adds a footer row that drives endless scrolling. While
 * `keepOnAppending` is true and the list is non-empty, `getCount` reports one extra position.
 * `getView` fills that position with `pendingView` and asks the delegate for the next page once.
 * `onDataReady` clears `pendingView` so the next footer display triggers another load, while
 * `noMoreTweets` replaces it with a fixed message. Row buttons carry each tweet's id or screen
 * name in their tags, so listeners attached once per recycled holder act on whatever tweet the row
 * currently shows.
 */
package com.valroto.android.foxlife.phone.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.Tweet;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ViewConstructor")
public class TwitterAdapter extends ListAdapter<Tweet, TwitterAdapter.TwitterViewHolder> {
	private Context context;
	/**
	 * Index into `itemList` of the tweet whose reply panel is open, or -1 when none is open.
	 */
	private int currentSelectedTweet = -1;
	private EndlessScrollDelegate delegate;
	private ArrayList<Tweet> itemList;
	/**
	 * Footer view. Non-null means a page load is pending or the "no more" message is shown, and it
	 * blocks further `loadNextPage` calls.
	 */
	private View pendingView = null;
	private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
	
	public TwitterAdapter(Activity context, ArrayList<Tweet> tweets,
			int rowViewResourceId, EndlessScrollDelegate delegate) {

		super(context, tweets, rowViewResourceId);
		
		this.context = context;
		this.delegate = delegate;
		this.itemList = tweets;
	}

	@Override
	protected void fillHolderFromItem(Tweet item, TwitterViewHolder holder) {
		 // Holders are recycled, so every field and tag is overwritten here for the current tweet.
		 holder.id = item.id;
		 holder.screenName = item.screenName;
		 holder.name.setText(item.name);
		 holder.tweet.setText(styleTweet(item.tweet));
		 holder.retweetPart.setVisibility(View.GONE);
		 stripUnderlines(holder.tweet);
		 
		 // The reply panel is shown only on the row whose tweet id matches the selected tweet, so
		 // it follows the tweet rather than the recycled row.
		 if( currentSelectedTweet != -1 ){
			Tweet tw = itemList.get(currentSelectedTweet);
			if( item.id == tw.id ){
				holder.retweetPart.setVisibility(View.VISIBLE);
			}
		 }else{
			 holder.retweetPart.setVisibility(View.GONE);
		 }
		 
		 holder.image.setAdjustViewBounds(true);
		 holder.image.loadImage(item.imageURL, holder.image.getLayoutParams().width, holder.image.getLayoutParams().height);
		 holder.doRetweet.setTag(item.id);
		 holder.doFavorite.setTag(item.id);
		 holder.doReply.setTag(item.screenName);
		 holder.sendResponse.setTag(item.id);
	}
	
	/**
	 * Sets a message view as the footer and leaves `pendingView` non-null, so `getView` stops
	 * requesting pages while the footer row is still counted.
	 */
	public void noMoreTweets(){
		pendingView = new TextView(context);
		((TextView) pendingView).setText("No hay mas Tweets");
		((TextView) pendingView).setTypeface(FoxlifeApplication.getGothamBook());
		((TextView) pendingView).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rd_recipe_title_size));
		((TextView) pendingView).setGravity(Gravity.CENTER_HORIZONTAL);
		((TextView) pendingView).setTextColor(context.getResources().getColor(R.color.lightGray));
		((TextView) pendingView).setPadding(10, 10, 10, 10);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// Position `size()` is the extra footer row added by `getCount`; e.g. with 20 tweets,
		// position 20 is the footer and the load starts after tweet 19's id.
		if (itemList.size() != 0 && position == itemList.size() && keepOnAppending.get()) {
			if (pendingView == null) {
				pendingView = getPendingView(parent);
				delegate.loadNextPage(itemList.get(position-1).id);
			}
			view = 	pendingView;
		} else {
			view = super.getView(position, convertView, parent);
		}

		return view;
	}

	/**
	 * Called after the delegate has appended a page to the shared list; clearing the footer lets
	 * the next display start another load.
	 */
	public void onDataReady() {
		pendingView = null;

		notifyDataSetChanged();
	}

	protected View getPendingView(ViewGroup parent) {
		if (context == null) {

			throw new RuntimeException(
					"You must either override getPendingView() or supply a pending View resource via the constructor");
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.pending_item, parent, false);
	}

	@Override
	public int getCount() {
		int superCount = super.getCount();
		// For example, 20 tweets give 21 while appending; an empty list gives 0, so no footer
		// shows and no load starts.
		return keepOnAppending.get() && superCount != 0 ? superCount + 1 : superCount;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer uses `IGNORE_ITEM_VIEW_TYPE` so the list never recycles it as a tweet row;
		// `getViewTypeCount` reserves one extra type for it.
		return (position == super.getCount()) ? IGNORE_ITEM_VIEW_TYPE
				: super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public Tweet getItem(int position) {
		// The footer position has no tweet and yields null.
		return position >= super.getCount() ? null : super.getItem(position);
	}

	private Spanned styleTweet(String tweet){
		String ats = "((?:@){1}[0-9a-zA-Z_]{1,140})";
		Pattern PatternAt = Pattern.compile(ats);
		String hashs = "((?:#){1}[0-9a-zA-Z_]{1,140})";
		Pattern PatternHash = Pattern.compile(hashs);
		String regex = "http?[s]*://([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(tweet);
		ArrayList<String> matchList = new ArrayList<String>();
		while (m.find()) {
			if (!matchList.contains(m.group()))
				matchList.add(m.group());
		}
		
		for (String match : matchList) {
			String tagToReplace  = "<a style=\"text-decoration:none\" href=\""+match+"\"><b>"+ match + "</b></a>";
			tweet = tweet.replace(match, tagToReplace);
		}
		
		matchList = new ArrayList<String>();
		m = PatternAt.matcher(tweet);
		while (m.find()) {
			if (!matchList.contains(m.group()))
				matchList.add(m.group());
		}
		
		for (String match : matchList) {
			String tagToReplace  = "<a style=\"text-decoration:none\" href=\"https://www.twitter.com/"+match.substring(1)+"\"><b>"+ match + "</b></a>";
			// `replaceAll` treats `match` as a regex; mention and hashtag text holds only `@`,
			// `#`, letters, digits and underscores, which all match literally.
			tweet = tweet.replaceAll(match, tagToReplace);
		}
		
		m = PatternHash.matcher(tweet);
		matchList = new ArrayList<String>();
		while (m.find()) {
			if (!matchList.contains(m.group()))
				matchList.add(m.group());
		}
		for (String match : matchList) {
			String tagToReplace  = "<a style=\"text-decoration:none\" href=\"https://www.twitter.com/search?q="+URLEncoder.encode(match)+"&src=hash\"><b>"+ match + "</b></a>";
			tweet = tweet.replaceAll(match, tagToReplace);
		}
		
		return Html.fromHtml(tweet);
	}
	
	/**
	 * Swaps each link span for one that draws without underline, keeping its range and URL. The
	 * cast relies on the `TextView` storing its text as a `Spannable`, which the movement method
	 * set on the tweet view causes.
	 */
	private void stripUnderlines(TextView textView) {
	  Spannable s = (Spannable)textView.getText();
	  URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
	  for (URLSpan span: spans) {
	    int start = s.getSpanStart(span);
	    int end = s.getSpanEnd(span);
	    s.removeSpan(span);
	    URLSpan span2 = new URLSpanNoUnderline(span.getURL());
	    s.setSpan(span2, start, end, 0);
	  }
	  textView.setText(s);
	}

	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
	
	public static class TwitterViewHolder {
		
		public LinearLayout doFavorite;
		public LinearLayout doRetweet;
		public LinearLayout doReply;
		public AsyncImageView image;
		public Button closeRetweet;
		public Button sendResponse;
		public EditText message;
		public TextView charCant;
		public TextView tweet;
		public String screenName;
		public String id;
		public TextView name;
		public LinearLayout retweetPart;
		
	}
	/**
	 * Callbacks to the screen owning the list. Ids reach it parsed from the tags set in
	 * `fillHolderFromItem`, so a non-numeric tweet id would throw in the click handlers.
	 */
	public interface EndlessScrollDelegate {
		public void loadNextPage(String lastId);
		public void doRetweet(long id);
		public void doReply(String msg,long id);
		public void favoriteTwitt(long id);
	}
	
	@Override
	protected TwitterViewHolder createViewHolderFromConvertView(View convertView) {
		TwitterViewHolder viewHolder = new TwitterViewHolder();
		viewHolder.name = TextView.class.cast(convertView.findViewById(R.id.lt_name));
		viewHolder.tweet = TextView.class.cast(convertView.findViewById(R.id.lt_tweet));
		viewHolder.image = AsyncImageView.class.cast(convertView.findViewById(R.id.lt_image));
		viewHolder.retweetPart = LinearLayout.class.cast(convertView.findViewById(R.id.lt_rwtweet));
		viewHolder.doRetweet = LinearLayout.class.cast(convertView.findViewById(R.id.tweetRetweetContainer));
		viewHolder.doReply = LinearLayout.class.cast(convertView.findViewById(R.id.tweetReplyContainer));
		viewHolder.doFavorite = LinearLayout.class.cast(convertView.findViewById(R.id.twetFavContainer));
		viewHolder.closeRetweet = Button.class.cast(convertView.findViewById(R.id.lt_cancel));
		viewHolder.sendResponse = Button.class.cast(convertView.findViewById(R.id.lt_send));
		viewHolder.charCant = TextView.class.cast(convertView.findViewById(R.id.lt_char_cant));
		viewHolder.message = EditText.class.cast(convertView.findViewById(R.id.lt_tweet_mess));

		Typeface gothamBook = FoxlifeApplication.getGothamBook();
		Typeface gothamBold = FoxlifeApplication.getGothamBold();
		 
		viewHolder.name.setTypeface(gothamBold);
		viewHolder.tweet.setTypeface(gothamBook);
		viewHolder.charCant.setTypeface(gothamBook);
		viewHolder.message.setTypeface(gothamBook);
		viewHolder.sendResponse.setTypeface(gothamBold);
		
		viewHolder.tweet.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
		// Alpha 230 of 255 makes the reply panel background slightly translucent.
		viewHolder.retweetPart.getBackground().setAlpha(230);
		 
		// `setEvents` runs last, so its `LinkMovementMethod` replaces the custom one set above.
		setEvents(viewHolder);
		
		return viewHolder;
	}

	/**
	 * `pos` must index `itemList`, since `fillHolderFromItem` reads that element on the next bind.
	 */
	public void setCurrentActiveItemAt(int pos) {
		currentSelectedTweet = pos;
	}

	private void setEvents( final TwitterViewHolder holder) {
		holder.tweet.setMovementMethod(LinkMovementMethod.getInstance());

		holder.doRetweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.doRetweet(Long.parseLong(v.getTag().toString()));
			}
		});
		holder.doReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens this row's reply panel and prefills the message with "@" plus the screen
				// name from the tag. `currentSelectedTweet` is not changed here, so a rebind can
				// hide the panel again.
				holder.retweetPart.setVisibility(View.VISIBLE);
				holder.message.setText("@"+v.getTag().toString());
			}
		});
		holder.doFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.favoriteTwitt(Long.parseLong(v.getTag().toString()));
			}
		});
		
		holder.closeRetweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.retweetPart.setVisibility(View.GONE);
				// Closing or sending resets the selection so no row reopens its panel on rebind.
				currentSelectedTweet = -1;
			}
		});
		
		holder.sendResponse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long id = Long.parseLong(v.getTag().toString());
				String msg = holder.message.getText().toString();
				delegate.doReply(msg,id);
				holder.retweetPart.setVisibility(View.GONE);
				currentSelectedTweet = -1;
			}
		});
		
		holder.message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the characters left of 140, e.g. "@fox hi" (7 characters)
				// shows 133, and goes negative past the limit.
				int charsLeft = 140 - holder.message.length();
				holder.charCant.setText(String.valueOf(charsLeft));
			}
		});

	}
}
