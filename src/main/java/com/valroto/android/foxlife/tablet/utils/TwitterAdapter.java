/*
 * Adapts a list of tweets into rows, plus one extra trailing row used for endless scrolling. When
 * the list asks for the row just past the last tweet, getView shows a pending view and asks the
 * delegate to load the next page from the last tweet's id. onDataReady clears that view, so the
 * next request for the trailing row starts another load. Each row also has a hidden reply panel,
 * shown for the selected tweet or when Reply is clicked. Button tags carry the tweet id or screen
 * name, so listeners bound once per holder act on whatever row is currently bound.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import com.valroto.android.foxlife.phone.utils.ListAdapter;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.Tweet;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TwitterAdapter extends ListAdapter<Tweet, TwitterAdapter.TwitterViewHolder> {
	private Context context;
	private  EndlessScrollDelegate delegate;

	private  ArrayList<Tweet> itemList;
	/**
	 * -1 means no tweet is selected; otherwise it is an index into itemList, and
	 * fillHolderFromItem shows the reply panel only for that tweet.
	 */
	private int currentSelectedTweet = -1;
	/**
	 * Non-null while a page load is pending or after noMoreTweets; getView calls loadNextPage only
	 * when this is null, so one trailing-row view leads to one load.
	 */
	private View pendingView = null;
	/**
	 * While true, getCount adds the trailing row and getView serves the pending view for it.
	 */
	private AtomicBoolean keepOnAppending = new AtomicBoolean(true);

	
	public TwitterAdapter( Activity context, 
			ArrayList<Tweet> items, int rowLayoutResource,
			EndlessScrollDelegate delegate) {
		super(context, items, rowLayoutResource);
		this.context = context;
		this.delegate = delegate;
		// Keeps the caller's list reference; getView and fillHolderFromItem index it directly.
		itemList = items;
	}

	@Override
	protected void fillHolderFromItem(Tweet item, TwitterViewHolder holder) {
		holder.id = item.id;
		holder.screenName = item.screenName;

		holder.name.setText(item.name);
		holder.tweet.setText(Html.fromHtml(item.tweet));
		// Rows are recycled, so the panel is hidden first and made visible only when this tweet's
		// id equals the selected tweet's id.
		holder.retweetPart.setVisibility(View.GONE);
		if (currentSelectedTweet != -1) {
			Tweet selectedItem = itemList.get(currentSelectedTweet);
			if (TextUtils.equals(item.id, selectedItem.id)) {
				holder.retweetPart.setVisibility(View.VISIBLE);
			} 
		} else {
			holder.retweetPart.setVisibility(View.GONE);
		}
		holder.image.setAdjustViewBounds(true);
		holder.image.loadImage(item.imageURL,
				holder.image.getLayoutParams().width,
				holder.image.getLayoutParams().height);
		
		// Listeners are attached once per holder, so each click reads the current tweet from these
		// tags: the id is parsed to long, and the screen name is prefixed with @ for replies.
		holder.doRetweet.setTag(item.id);
		holder.doFavorite.setTag(item.id);
		holder.doReply.setTag(item.screenName);
		holder.sendResponse.setTag(item.id);
	}
	
	public void noMoreTweets() {
		// Replaces the pending view with an empty styled TextView; since pendingView is then
		// non-null, getView keeps returning it for the trailing row and makes no further load
		// calls until onDataReady.
		pendingView = new TextView(context);
		((TextView)pendingView).setText("");
		((TextView)pendingView).setTypeface(FoxlifeApplication.getGothamBook());
		((TextView)pendingView).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
		((TextView)pendingView).setGravity(Gravity.CENTER_HORIZONTAL);
		((TextView)pendingView).setTextColor(context.getResources().getColor(R.color.lightGray));
		((TextView)pendingView).setPadding(10, 10, 10, 10);
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The trailing row sits at index itemList.size(); with 20 tweets it is position 20. It
		// exists only for a non-empty list while appending is on, matching getCount.
		if (itemList.size() != 0 && position == itemList.size() && keepOnAppending.get()) {
			if (pendingView == null) {
				pendingView = getPendingView(parent);
				// position - 1 is the last loaded tweet; its id is passed to the delegate.
				delegate.loadNextPage(itemList.get(position - 1).id);
			}
			return pendingView;
		} else {
			return super.getView(position, convertView, parent);
		}
	}

	/**
	 * This should be called when the data call has finished to notify
	 * the UI to change back to the regular display
	 */
	public void onDataReady() {
		pendingView = null;
		notifyDataSetChanged();
	}

	/**
	 * This is shown when the server is loading the next paged data
	 */
	protected View getPendingView(ViewGroup parent) {
		// Without a context no view can be inflated, so it throws instead.
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.pending_item, parent, false);
		}
		throw new RuntimeException("You must either override getPendingView() "
				+ "or supply a pending View resource via the constructor");
	}

	@Override
	public int getCount() {
		// With 20 tweets this gives 21 while appending; an empty list gives 0, so no pending row
		// appears and no load starts.
		return keepOnAppending.get() && super.getCount() != 0 ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getItemViewType(int position) {
		// IGNORE_ITEM_VIEW_TYPE keeps the list from recycling the pending view into tweet rows.
		return position == super.getCount() ? IGNORE_ITEM_VIEW_TYPE : super
				.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public Tweet getItem(int position) {
		// The trailing row has no tweet, so its index returns null instead of reading past the
		// list.
		return position >= super.getCount() ? null : super.getItem(position);
	}

	@Override
	protected TwitterViewHolder createViewHolderFromConvertView(View convertView) {
		TwitterViewHolder holder = new TwitterViewHolder();
		// Each child is looked up once per inflated row; a cast throws ClassCastException if a
		// layout id holds another widget type.
		holder.name = TextView.class.cast(convertView
				.findViewById(R.id.lt_name));
		holder.tweet = TextView.class.cast(convertView
				.findViewById(R.id.lt_tweet));

		holder.image = AsyncImageView.class.cast(convertView
				.findViewById(R.id.lt_image));

		holder.retweetPart = LinearLayout.class.cast(convertView
				.findViewById(R.id.lt_rwtweet));

		holder.doRetweet = LinearLayout.class.cast(convertView
				.findViewById(R.id.tweetRetweetContainer));
		holder.doReply = LinearLayout.class.cast(convertView
				.findViewById(R.id.tweetReplyContainer));
		holder.doFavorite = LinearLayout.class.cast(convertView
				.findViewById(R.id.twetFavContainer));

		holder.closeRetweet = Button.class.cast(convertView
				.findViewById(R.id.lt_cancel));
		holder.sendResponse = Button.class.cast(convertView
				.findViewById(R.id.lt_send));

		holder.charCant = TextView.class.cast(convertView
				.findViewById(R.id.lt_char_cant));
		holder.message = EditText.class.cast(convertView
				.findViewById(R.id.lt_tweet_mess));

		Typeface gothamBook = FoxlifeApplication.getGothamBook();
		Typeface gothamBold = FoxlifeApplication.getGothamBold();

		holder.name.setTypeface(gothamBold);
		holder.tweet.setTypeface(gothamBook);
		holder.charCant.setTypeface(gothamBook);
		holder.message.setTypeface(gothamBook);

		holder.tweet.setTypeface(gothamBook);
		holder.sendResponse.setTypeface(gothamBold);

		// 230 out of 255 leaves the reply panel slightly translucent.
		holder.retweetPart.getBackground().setAlpha(230);
		// Listeners are bound here once per holder, not on every bind.
		setEvents(holder);
		return holder;
	}
	
	public void setCurrentActiveItemAt(int position) {
		// Does not call notifyDataSetChanged, so the panel appears only when rows are next bound.
		currentSelectedTweet = position;
	}
	

	private void setEvents(final TwitterViewHolder holder) {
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
				// Opens this row's panel and prefills @screenName without changing
				// currentSelectedTweet, so a rebind of this row hides the panel again.
				holder.retweetPart.setVisibility(View.VISIBLE);
				holder.message.setText("@" + v.getTag().toString());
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
				// Clearing the selection stops fillHolderFromItem from reopening the panel on the
				// next bind.
				currentSelectedTweet = -1;
			}
		});
		
		holder.sendResponse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag must be a numeric string; otherwise Long.parseLong throws
				// NumberFormatException.
				long id = Long.parseLong(v.getTag().toString());
				String msg = holder.message.getText().toString();
				delegate.doReply(msg, id);
				holder.retweetPart.setVisibility(View.GONE);
				currentSelectedTweet = -1;
			}
		});
		
		holder.message.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 140: a 12-character message shows 128, and longer text shows a
				// negative number.
				int charLeft = 140 - holder.message.length();
				holder.charCant.setText(String.valueOf(charLeft));
			}
		});
	}


	/**
	 * Per-row cache of child views plus the bound tweet's id and screen name, filled by
	 * createViewHolderFromConvertView and fillHolderFromItem.
	 */
	public static class TwitterViewHolder {
		public String id;
		public String screenName;
		public TextView name;
		public TextView tweet;
		public AsyncImageView image;
		
		public LinearLayout retweetPart;
		public LinearLayout doRetweet;
		public LinearLayout doReply;
		public LinearLayout doFavorite;
		
		public Button closeRetweet;
		public Button sendResponse;
		public EditText message;
		
		public TextView charCant;
		
	}
	
	/**
	 * Receives row actions and page-load requests; tweet ids arrive as long, except in
	 * loadNextPage, which gets the id string.
	 */
	public interface EndlessScrollDelegate {
		public void doRetweet(long id);
		public void doReply(String message, long id);
		public void favoriteTwitt(long id);
		public void loadNextPage(String tweetId);
	}
}
