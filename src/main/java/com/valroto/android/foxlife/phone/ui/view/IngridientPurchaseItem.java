/*
 * Shows one ingredient on the purchase list as a name label with a close button. scratch and
 * unScratch record the ingredient as bought or not bought in the app context. They also toggle a
 * strike-through on the label and the close button's visibility. The constructor scratches the
 * item at once if it is already recorded as bought. The close button drops the bought mark and
 * asks UserService to remove the ingredient; on code "1" the item also deletes it locally and has
 * the FoxlifeActivity context reload its ingredients.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.service.UserService;

import org.json.JSONObject;

public class IngridientPurchaseItem extends LinearLayout {

	protected Ingridient ingridient;
	protected TextView labelIngName;
	protected ImageButton btnImageClose;
	protected Context context;
	/**
	 * Holds the label's paint flags from before any strike-through, so unScratch restores the
	 * plain look exactly.
	 */
	protected int paintFlags;

	public IngridientPurchaseItem(Context context, Ingridient ingridient) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ingridient_purchase_item,
				this, true);

		this.context = context;
		this.ingridient = ingridient;

		findAndInitViews();
	}

	protected void findAndInitViews() {
		btnImageClose = (ImageButton) this.findViewById(R.id.btn_image_close);

		labelIngName = (TextView) this.findViewById(R.id.labelIngName);
		labelIngName.setText(ingridient.getName());

		labelIngName.setTypeface(FoxlifeApplication.getGothamLight());
		
		// Read before the scratch() call below, so the saved flags never include
		// STRIKE_THRU_TEXT_FLAG.
		paintFlags = labelIngName.getPaintFlags();
		
		btnImageClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The bought mark is removed locally first, whatever the result of the server
				// removal that follows.
				FoxlifeApplication.getAppContext().deletePurchasedIngridient(
						ingridient);
				removeIngridientFromList();
				
			}
		});
		
		// Applies a stored bought state when the view is built; scratch also adds the ingredient
		// to the purchased set again.
		if(FoxlifeApplication.getAppContext().isIngridientPurchased(ingridient)){
			scratch();
		}

	}
	
	public void unScratch(){
		FoxlifeApplication.getAppContext().deletePurchasedIngridient(ingridient);
		labelIngName.setPaintFlags(paintFlags);
		btnImageClose.setVisibility(View.GONE);
	}
	
	public void scratch(){
		FoxlifeApplication.getAppContext().addPurchasedIngridient(ingridient);
		// ORs in the strike flag, so the label's other paint flags are kept.
		labelIngName.setPaintFlags(labelIngName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		btnImageClose.setVisibility(View.VISIBLE);
	}
	
	private void removeIngridientFromList() {
		if (FoxlifeApplication.getAppContext().isUserConnected()) {
			// Unlike IngridientListItem, the token comes from the active Facebook session, so
			// removal requires an open session.
			Session session = Session.getActiveSession();
			String token = session.getAccessToken();

			((FoxlifeActivity) context).showLoading();

			if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
				UserService service = (UserService) ApplicationContainer
						.getInstance().getComponent(UserService.class);
				service.addIngridients(new ServiceExecutionListener() {

					public void onError(ServiceError error) {
						Toast.makeText(context, error.getMessage(),	Toast.LENGTH_SHORT).show();
						((FoxlifeActivity) context).hideLoading();
					}

					public void onCallComplete(Object parameters) {
						try {
							JSONObject resultJson = new JSONObject(parameters.toString());
							
							String code = resultJson.getString("code");
							String msg = resultJson.getString("msg");
														
							if(code.equals("1")){
								msg = "Se elimino el ingrediente con éxito";
								// Null description or quantity are joined as the text "null" here.
								// For example, "Harina" with a null description and "200 g" gives
								// "Harina null 200 g", and the local lists are matched by this
								// string.
								Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ ingridient.getDescription()+ " "+ingridient.getQuantity()).trim(), ingridient.getRecipeId());
								FoxlifeApplication.getAppContext().deletePurchasedIngridient(newIngridient);
								FoxlifeApplication.getAppContext().removeIngridient(newIngridient);
								((FoxlifeActivity) context).ingridientsReady = false;
								((FoxlifeActivity) context).bringIngridients();
							} 
							
							// The message is shown for any code; only code "1" changes local data.
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							Toast.makeText(context, "Error del servicio, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
						}
						((FoxlifeActivity) context).hideLoading();
					}
				}, token, ingridient, "r");
			} else {
				Toast.makeText(context, this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				((FoxlifeActivity) context).hideLoading();
			}
		} else{
			((FoxlifeActivity) context).showFBPopUp();
		}
	}
}
