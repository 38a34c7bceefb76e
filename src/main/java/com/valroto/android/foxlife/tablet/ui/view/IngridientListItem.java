/*
 * A checkbox row for one recipe ingredient, labelled with its name, description and quantity. The
 * box starts checked when the application's saved list holds the ingredient. Clicking sends an add
 * ("s") or remove ("r") request through UserService.addIngridients, and the box is then corrected
 * from the outcome: server code, service error, bad JSON, no network, no purchase or no connected
 * user. On a code of "1", the application's saved list is updated and the hosting FoxlifeActivity
 * clears ingridientsReady and reloads through bringIngridients. Saved-list identity is a trimmed
 * "name description quantity" key, built identically at every step.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.tablet.ui.activity.RecipeDetailsActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.service.UserService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class IngridientListItem extends LinearLayout{

	private Ingridient ingridient;
	/**
	 * Cast to FoxlifeActivity for the loading overlay, the purchase popup and the reload, and to
	 * RecipeDetailsActivity when a login is needed.
	 */
	private Context context;
	private CheckBox ingridientCheckbox;

	public IngridientListItem(Context context, Ingridient ingridient) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ingridient_list_item, this, true);

		this.ingridient = ingridient;
		this.context = context;

		findAndInitViews();
	}
	
	private void findAndInitViews() {
		TextView label = (TextView) findViewById(R.id.ingridient_label);
		ingridientCheckbox = (CheckBox) findViewById(R.id.ingridient_checkbox);

		// Null or empty parts are skipped: name "Harina", description "", quantity "200 g" gives
		// "Harina 200 g".
		String ingridientLabel = ingridient.getName();
		if(ingridient.getDescription()!=null && !ingridient.getDescription().equals(""))
			ingridientLabel+=" " + ingridient.getDescription();
		if(ingridient.getQuantity()!=null && !ingridient.getQuantity().equals(""))
			ingridientLabel+=" "+ingridient.getQuantity();
		label.setText(ingridientLabel);
		
		label.setTypeface(FoxlifeApplication.getGothamBook());
		
		// Null description or quantity becomes empty, and only the ends are trimmed: "Huevo",
		// null, "2" gives "Huevo  2" with two inner spaces. Every lookup, add and remove must
		// build the key this same way.
		Ingridient newIngridient = new Ingridient((ingridient.getName() + " " + StringUtils.defaultString(ingridient.getDescription()) + " " + StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
		// setChecked does not fire the OnClickListener, so restoring the initial state never sends
		// a request.
		ingridientCheckbox.setChecked(FoxlifeApplication.getAppContext().isIngridientSaved(newIngridient));
		ingridientCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself before onClick, so this is the state the
				// user just asked for.
				boolean isChecked = ingridientCheckbox.isChecked();
				if(isChecked){
					addIngridientToList();
				}
				else{
					removeIngridientFromList();
				}
			}
		});
	}
	
	/**
	 * Checks run in order: an unpurchased app shows the purchase popup, a connected user gets a
	 * server request, and anyone else gets the login popup. Each refused path unchecks the box,
	 * because nothing was saved.
	 */
	public void addIngridientToList(){
		if(!FoxlifeApplication.getAppContext().isPurchased()){
			((FoxlifeActivity)context).showPurchaseProUp();	
			ingridientCheckbox.setChecked(false);
		}
		else if(FoxlifeApplication.getAppContext().isUserConnected()){
			// isUserConnected was checked just above, so getConnectedUser is read only for a
			// connected user here.
			String token = FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken();
			((FoxlifeActivity)context).showLoading();
			
			Ingridient newIngridient = new Ingridient((ingridient.getName() + " " + StringUtils.defaultString(ingridient.getDescription()) + " " + StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
			
			// showLoading has already run; every branch below, including the offline one, ends
			// with hideLoading.
			if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
				UserService service = (UserService) ApplicationContainer
						.getInstance().getComponent(UserService.class);
				service.addIngridients(new ServiceExecutionListener() {
					
					@Override
					public void onError(ServiceError error) {
						Toast.makeText(context, error.getMessage(),
								Toast.LENGTH_SHORT).show();
						ingridientCheckbox.setChecked(false);
						((FoxlifeActivity)context).hideLoading();
					}
					
					@Override
					public void onCallComplete(Object parameters) {
						try{
							JSONObject resultJson = new JSONObject(parameters.toString());
						
							String code = resultJson.getString("code");
							String msg = resultJson.getString("msg");
							// Code "1" replaces the server's message with a fixed success text,
							// records the key locally and forces the activity's ingredient list to
							// reload.
							if(code.equals("1")){
								msg = "Se agrego el ingrediente con \u00e9xito";
								ingridientCheckbox.setChecked(true);
								Ingridient newIngridient = new Ingridient((ingridient.getName() + " " + StringUtils.defaultString(ingridient.getDescription()) + " " + StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
								FoxlifeApplication.getAppContext().addIngridient(newIngridient);
								((FoxlifeActivity)context).ingridientsReady = false;
								((FoxlifeActivity)context).bringIngridients();
							}
							else if(code.equals("-4")){
								ingridientCheckbox.setChecked(true);
							}
							else{
								ingridientCheckbox.setChecked(false);
							}
							
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							Toast.makeText(context, "Error del servicio, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
							ingridientCheckbox.setChecked(false);
						}
						((FoxlifeActivity)context).hideLoading();
					}
				},token,newIngridient,"s");
			}
			else{
				// Offline: nothing is sent, and the box goes back to unchecked.
				Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				ingridientCheckbox.setChecked(false);
				((FoxlifeActivity)context).hideLoading();
			}
		}
		else{
			((RecipeDetailsActivity)context).loginForFavorite = true;
			((RecipeDetailsActivity)context).showFBPopUp(this);
			// The box is cleared because nothing was saved; the activity gets loginForFavorite set
			// and receives this row in showFBPopUp.
			ingridientCheckbox.setChecked(false);
		}
	}
	
	/**
	 * The mirror of addIngridientToList: mode "r", and every failure puts the check back. No
	 * purchase or connection check comes first, and getConnectedUser is dereferenced directly.
	 */
	private void removeIngridientFromList(){
		String token = FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken();
		((FoxlifeActivity)context).showLoading();
		
		Ingridient newIngridient = new Ingridient((ingridient.getName() + " " + StringUtils.defaultString(ingridient.getDescription()) + " " + StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			UserService service = (UserService) ApplicationContainer
					.getInstance().getComponent(UserService.class);
			service.addIngridients(new ServiceExecutionListener() {
				
				@Override
				public void onError(ServiceError error) {
					Toast.makeText(context, error.getMessage(),
							Toast.LENGTH_SHORT).show();
					ingridientCheckbox.setChecked(true);
					((FoxlifeActivity)context).hideLoading();
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					try{
						JSONObject resultJson = new JSONObject(parameters.toString());
					
						String code = resultJson.getString("code");
						String msg = resultJson.getString("msg");
						// Only code "1" removes the key locally and reloads the activity's
						// ingredients; any other code leaves the box checked.
						if(code.equals("1")){
							msg = "Se elimino el ingrediente con \u00e9xito";
							ingridientCheckbox.setChecked(false);
							Ingridient newIngridient = new Ingridient((ingridient.getName() + " " + StringUtils.defaultString(ingridient.getDescription()) + " " + StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
							FoxlifeApplication.getAppContext().removeIngridient(newIngridient);
							((FoxlifeActivity)context).ingridientsReady = false;
							((FoxlifeActivity)context).bringIngridients();
						}
						else{
							ingridientCheckbox.setChecked(true);
						}
						
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}catch (Exception e) {
						Toast.makeText(context, "Error del servicio, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
						// Parse failures are treated like a refused removal, so the box shows the
						// item as still saved.
						ingridientCheckbox.setChecked(true);
					}
					((FoxlifeActivity)context).hideLoading();
				}
			},token,newIngridient,"r");
		}
		else{
			Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			ingridientCheckbox.setChecked(true);
			((FoxlifeActivity)context).hideLoading();
		}
	}
	
	/**
	 * Lets the host find out which ingredient this row stands for.
	 */
	public Ingridient getIngridient(){
		return ingridient;
	}
}
