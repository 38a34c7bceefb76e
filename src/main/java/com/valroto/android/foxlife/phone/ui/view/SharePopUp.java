/*
 * Dialog for sharing a recipe to Facebook, to Twitter, or as a cooking post, with all network work
 * handed to the hosting RecipeDetailsActivity. findAndInitViews wires the buttons. The Facebook
 * and Twitter icons toggle shareFb and shareTwt, and the send button builds either a parameter
 * Bundle or plain text from the edit field according to those flags. In cooking mode both social
 * icons are hidden and the text is prefilled. When the user is logged in, Facebook is preselected
 * on open.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.RecipeDetailsActivity;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

public class SharePopUp extends Dialog {

	
	/**
	 * Bundle keys and fixed text used to build the Facebook request parameters in sendShare.
	 */
	private final static String FB_COOKING= "fb:explicitly_shared";
	private final static String FB_EXPIRES = "expires_in";
	private final static String FB_DESCRIPTION = " te invita a preparar: ";
	private final static String FB_URL = "www.foxlife.com";
	
	private final static String MESSAGE = "message";
	private final static String DESCRIPTION = "description";
	private final static String NAME = "name";
	private final static String CAPTION = "caption";
	private final static String LINK = "link";
	
	//*************FACEBOOK************
	private static final String FACEBOOK_CAPTION = " | Recetas | Foxlife.tv";
	
	//*************TWITTER************
	private static final String TWITTER_FIRST = "Recetas | ";
	private static final String TWITTER_SECOND = " | Foxlife.tv ";
	
	
	/**
	 * Selection flags toggled by the icon handlers. sendShare checks Facebook before Twitter, so
	 * only one target is used even when both flags are on.
	 */
	private boolean shareFb = false;
	private boolean shareTwt = false;
	
	private RecipeDetails itemToShare;
	private RecipeDetailsActivity context;
	
	private ImageView facebookShare;
	private ImageView twitterShare;
	
	private EditText inputShareText;
	
	/**
	 * When true, sendShare posts a cooking share and ignores both social flags.
	 */
	private boolean cookingShare = false;
	
	public SharePopUp(Context context, boolean cookingShare, RecipeDetails item) {
		super(context, R.style.CustomDialogTheme);
		setContentView(R.layout.share_pop_up);
		
		// The context must be a RecipeDetailsActivity, otherwise this cast throws.
		this.context = (RecipeDetailsActivity)context;
		this.cookingShare = cookingShare;
		this.itemToShare = item;
		
		findAndInitViews();
	}
	
	protected void findAndInitViews(){
		facebookShare = (ImageView)findViewById(R.id.fbShareBtn);
		twitterShare = (ImageView)findViewById(R.id.twitterShareBtn);
		
		inputShareText = (EditText)findViewById(R.id.inputShareText);
		
		TextView sendShare = (TextView)findViewById(R.id.btnSend);
		ImageView closeBtn = (ImageView)findViewById(R.id.buttonClose);
		TextView labelTitle = (TextView)findViewById(R.id.labelTitle);
		
		sendShare.setTypeface(FoxlifeApplication.getGothamBook());
		inputShareText.setTypeface(FoxlifeApplication.getGothamLight());
		
		facebookShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				facebookSelected();	
			}
		});
		
		twitterShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				twitterSelected();	
			}
		});

		sendShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendShare();		
			}
		});
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();	
			}
		});
		
		if(cookingShare){
			//*****Cook Friends*****
			facebookShare.setVisibility(View.GONE);
			twitterShare.setVisibility(View.GONE);
			inputShareText.setText(itemToShare.getAuthorsName()+FB_DESCRIPTION+itemToShare.getFullName());
		}
		// Preselection goes through facebookSelected, and since shareFb starts false it also asks
		// the activity to connect for publishing.
		if(FoxlifeApplication.getAppContext().isUserConnected()){
			//*****Set Default********
			facebookSelected();
		}
		labelTitle.setText(itemToShare.getFullName());
		labelTitle.setTypeface(FoxlifeApplication.getGothamBook());
	}
	
	protected void facebookSelected(){
		// With no logged-in user, the dialog closes, the activity's loginForFavorite flag is set,
		// and the activity opens its profile screen.
		if(!FoxlifeApplication.getAppContext().isUserConnected()){
			context.loginForFavorite = true;
			this.dismiss();
			Toast.makeText(context, R.string.need_to_be_logged, Toast.LENGTH_SHORT).show();
			context.onClickMyProfile(null);
		}else{
		
			// Turning Facebook on asks the activity for publish access every time, while turning
			// it off only flips the flag and the icon.
			if(!shareFb){
				context.ConnectToFacebookPublish();
				shareFb = true;
				facebookShare.setImageResource(R.drawable.pop_comment_face_on);
			}else{
				shareFb = false;
				facebookShare.setImageResource(R.drawable.pop_comment_face_off);
			}
		}
	}
	
	protected void twitterSelected(){
		// The Twitter connection state comes from a private shared preferences file and defaults
		// to false when the key is absent.
		boolean twitterConected =  FoxlifeApplication.getAppContext().
				getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean("connected", false);
		
		if(twitterConected == false){
			context.connectToTwitterOrder();
		}else{
			if(!shareTwt){
				shareTwt = true;
				twitterShare.setImageResource(R.drawable.pop_comment_tweet_on);
			}else{
				shareTwt = false;
				twitterShare.setImageResource(R.drawable.pop_comment_tweet_off);
			}
			// Toggling on or off replaces the typed text with a prefilled tweet: fixed prefix,
			// recipe title, fixed suffix, and the recipe link with one host name swapped for
			// another.
			String preInput = TWITTER_FIRST + itemToShare.getFullName() + TWITTER_SECOND + itemToShare.getLink().replace("utilisima.com", "foxlife.tv");
			inputShareText.setText(preInput);
		}
	}
	
	protected void sendShare(){
		String shareText = inputShareText.getText().toString();
		
		// Cooking mode requires a logged-in user. Without one, the activity shows its Facebook
		// popup and the dialog stays open.
		if(cookingShare){
			//*****Cook Friends*****
			if(!FoxlifeApplication.getAppContext().isUserConnected()){
				context.loginForFavorite = true;
				context.showFBPopUp();
			}else{
				Bundle params = new Bundle();
				params.putString(MESSAGE, shareText);
				params.putString(FB_COOKING, "true");
				// Every value goes into the Bundle as a string, including the expiry of "360".
				params.putString(FB_EXPIRES, "360");
				params.putString("recipe", itemToShare.getLink());
				context.shareCooking(params);
				dismiss();
			}
		}else
		if(shareFb){
			Bundle params = new Bundle();
			// The name is the recipe title plus a fixed suffix, the caption is a fixed site
			// string, and the description joins the author and title with the invite phrase.
			params.putString(NAME, itemToShare.getFullName() + FACEBOOK_CAPTION);
			params.putString(CAPTION, FB_URL);
			params.putString(MESSAGE, shareText);
			params.putString(DESCRIPTION, itemToShare.getAuthorsName() + FB_DESCRIPTION + itemToShare.getFullName());
			params.putString(LINK, itemToShare.getLink());
			context.shareFacebook(params);
			dismiss();
		}else
		if(shareTwt){
			context.updateTwitter(shareText);
			dismiss();
		}else{
			// With no target chosen, only a toast appears and the dialog stays open.
			Toast.makeText(context, R.string.no_social_chosen, Toast.LENGTH_SHORT).show();
		}
	}
}
