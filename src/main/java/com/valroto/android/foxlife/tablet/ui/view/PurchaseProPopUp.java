/*
 * Shows the upgrade prompt as a dialog with a custom theme. It needs an activity of type
 * FoxlifeActivity, because the constructor casts its context to that type. The constructor sets
 * the content view first; findAndInitViews then looks up views in that layout, applies the
 * application's typefaces and wires the buttons. The close image and the decline button only
 * dismiss the dialog. The access button passes the click to the activity's
 * onBuyPremiumButtonClicked.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;

public class PurchaseProPopUp extends Dialog {

    private FoxlifeActivity context;

    /**
     * Throws ClassCastException if context is not a FoxlifeActivity; by then the content view has
     * already been set.
     */
    public PurchaseProPopUp(Context context){
        super(context, R.style.CustomDialogTheme);
        // Must come before findAndInitViews, because findViewById on a dialog only finds views in
        // the content view already set.
        setContentView(R.layout.purchase_pro_popup);
        this.context = (FoxlifeActivity) context;
        findAndInitViews();
    }

    private void findAndInitViews() {

        TextView titleTxt, labelFav, labelCk, labelIng, labelMov, labelNoAds, labelMore;
        Button btnAccess, btnNoThanks;
        ImageView imgClose;

        titleTxt = (TextView)findViewById(R.id.labelTitle);
        labelFav = (TextView)findViewById(R.id.labelFavorites);
        labelCk = (TextView)findViewById(R.id.labelShare);
        labelIng = (TextView)findViewById(R.id.labelIngridients);
        labelMov = (TextView)findViewById(R.id.labelVideos);
        labelNoAds = (TextView)findViewById(R.id.labelNoAds);
        labelMore = (TextView)findViewById(R.id.labelMoreOptions);

        btnAccess = (Button)findViewById(R.id.btn_access);
        btnNoThanks = (Button)findViewById(R.id.btn_no_thanks);
        imgClose = (ImageView)findViewById(R.id.buttonClose);

        titleTxt.setTypeface(FoxlifeApplication.getGothamBook());
        btnAccess.setTypeface(FoxlifeApplication.getGothamLight());
        btnNoThanks.setTypeface(FoxlifeApplication.getGothamLight());

        labelFav.setTypeface(FoxlifeApplication.getGothamLight());
        labelCk.setTypeface(FoxlifeApplication.getGothamLight());
        labelIng.setTypeface(FoxlifeApplication.getGothamLight());
        labelMov.setTypeface(FoxlifeApplication.getGothamLight());
        labelNoAds.setTypeface(FoxlifeApplication.getGothamLight());
        labelMore.setTypeface(FoxlifeApplication.getGothamLight());

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays visible while the activity handles
                // the purchase.
                context.onBuyPremiumButtonClicked(v);
            }
        });

    }
}
