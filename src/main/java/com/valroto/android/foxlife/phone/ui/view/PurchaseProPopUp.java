/*
 * Shows a themed dialog that lists the pro features and lets the user buy or decline. The
 * constructor casts its context to FoxlifeActivity, so the dialog may only be built from that
 * activity. The access button hands the click to the activity's purchase flow, and the no-thanks
 * button just dismisses.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;

public class PurchaseProPopUp extends Dialog {

	/**
	 * Stored as the activity type, so the buy handler can call onBuyPremiumButtonClicked without a
	 * cast.
	 */
	private FoxlifeActivity context;

	public PurchaseProPopUp(Context context) {
		super(context, R.style.CustomDialogTheme);
	
		setContentView(R.layout.purchase_pro_popup);

		// A context that is not a FoxlifeActivity throws ClassCastException here, after the
		// dialog's content has already been set.
		this.context = (FoxlifeActivity) context;

		findAndInitViews();
	}

	private void findAndInitViews() {

		TextView titleTxt = (TextView) this.findViewById(R.id.labelTitle);
		TextView labelFavorite = (TextView) this.findViewById(R.id.labelFavorites);
		TextView labelCheck = (TextView) this.findViewById(R.id.labelShare);
		TextView labelIngridients = (TextView) this.findViewById(R.id.labelIngridients);
		TextView labelVideos = (TextView) this.findViewById(R.id.labelVideos);
		TextView labelNoAds = (TextView) this.findViewById(R.id.labelNoAds);
		TextView labelOptions = (TextView) this.findViewById(R.id.labelMoreOptions);
		Button accessBtn = (Button) this.findViewById(R.id.btn_access);
		Button noThanksBtn = (Button) this.findViewById(R.id.btn_no_thanks);

		// The title uses the book weight; every other label and both buttons use the light weight.
		titleTxt.setTypeface(FoxlifeApplication.getGothamBook());

		accessBtn.setTypeface(FoxlifeApplication.getGothamLight());
		noThanksBtn.setTypeface(FoxlifeApplication.getGothamLight());

		labelFavorite.setTypeface(FoxlifeApplication.getGothamLight());
		labelCheck.setTypeface(FoxlifeApplication.getGothamLight());
		labelIngridients.setTypeface(FoxlifeApplication.getGothamLight());
		labelVideos.setTypeface(FoxlifeApplication.getGothamLight());
		labelNoAds.setTypeface(FoxlifeApplication.getGothamLight());
		labelOptions.setTypeface(FoxlifeApplication.getGothamLight());

		noThanksBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		// The dialog is not dismissed on buy, so closing it is left to the activity or the user.
		accessBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				context.onBuyPremiumButtonClicked(v);
			}
		});

	}
}
