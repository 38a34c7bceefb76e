/*
 * Shows one recipe ingredient as a label and a checkbox that reflects whether the ingredient is in
 * the user's saved ingredient list. Only purchased (pro) users may change the box; anyone else
 * gets PurchaseProPopUp and the box is reset. Adding and removing both call
 * UserService.addIngridients with the flag "s" or "r" and show the activity's loading indicator.
 * The result sets the checkbox, and on success the item updates the local list and has the
 * activity bring the ingredients again. The context must be a FoxlifeActivity, and a
 * RecipeDetailsActivity when adding with no connected user.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.phone.ui.activity.RecipeDetailsActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.service.UserService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class IngridientListItem extends LinearLayout {

	private Ingridient ingridient;
	private CheckBox ingridientCheckbox;
/**
 * The host screen: it is cast to FoxlifeActivity for the loading calls and reloads, and to
 * RecipeDetailsActivity for the login prompt.
 */
private Context context;
	public IngridientListItem(Context context, Ingridient ingridient) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.ingridient_list_item, this, true);

		this.ingridient = ingridient;
		this.context = context;
		
		findAndInitViews();
		
	}
	
	private void findAndInitViews(){
		
		TextView label = (TextView) this.findViewById(R.id.ingridient_label);
		ingridientCheckbox = (CheckBox) this.findViewById(R.id.ingridient_checkbox);
		
		// The label joins name, description and quantity with single spaces and skips null or
		// empty parts. For example, "Harina" with an empty description and "200 g" gives "Harina
		// 200 g".
		String ingridientLabel = ingridient.getName();
		if(ingridient.getDescription()!= null && !ingridient.getDescription().equals("")){
			ingridientLabel +=" "+ingridient.getDescription();
		}
		if(ingridient.getQuantity()!= null && !ingridient.getQuantity().equals("")){
			ingridientLabel +=" "+ingridient.getQuantity();
		}
		
		label.setText(ingridientLabel);
		
		label.setTypeface(FoxlifeApplication.getGothamLight());
		
		// The saved-list key is built differently from the label. defaultString turns null parts
		// into empty text and only the ends are trimmed, so an empty description gives "Harina
		// 200 g" with two spaces. Every add and remove step repeats this construction, and the
		// lookups match only while all copies stay identical.
		Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ StringUtils.defaultString(ingridient.getDescription())+ " "+StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
		ingridientCheckbox.setChecked( FoxlifeApplication.getAppContext().isIngridientSaved(newIngridient));
		
		ingridientCheckbox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(FoxlifeApplication.getAppContext().isPurchased()){
					// By the time onClick runs, the checkbox has already toggled, so isChecked is
					// the state the user asked for.
					boolean isChecked = ingridientCheckbox.isChecked();
					if (isChecked){
						addIngridientToList();
					} else{
						removeIngridientFromList();
					}	
				} else{
					// Undoes the toggle the click just made, because a user without a purchase may
					// not change the list.
					ingridientCheckbox.setChecked(false);
					PurchaseProPopUp popUp = new PurchaseProPopUp(context);
					popUp.show();
				}
			}
		});
		
	}

	public void addIngridientToList() {
		// The box already shows ticked here. Every failure path below unticks it; only service
		// code "1" or "-4" leaves it ticked.
		if(FoxlifeApplication.getAppContext().isUserConnected()){
		
			String token = FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken();
			((FoxlifeActivity)context).showLoading();
			
			Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ StringUtils.defaultString(ingridient.getDescription())+ " "+StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
			
			if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
				UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
				service.addIngridients(new ServiceExecutionListener() {
					
					public void onError(ServiceError error) {
						Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
						ingridientCheckbox.setChecked(false);
						((FoxlifeActivity)context).hideLoading();
					}
					
					public void onCallComplete(Object parameters) {
						try {
							JSONObject resultJson = new JSONObject(parameters.toString());
							
							String code = resultJson.getString("code");
							String msg = resultJson.getString("msg");
							
														
							// Code "1" means added. The server message is replaced by a local
							// success text, the key is added to the local list, and
							// ingridientsReady is cleared before bringIngridients is called.
							if(code.equals("1")){
								msg = "Se agrego el ingrediente con éxito";
								
								ingridientCheckbox.setChecked(true);
								
								Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ StringUtils.defaultString(ingridient.getDescription())+ " "+StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
								FoxlifeApplication.getAppContext().addIngridient(newIngridient);
								((FoxlifeActivity)context).ingridientsReady = false;
								((FoxlifeActivity)context).bringIngridients();
							} else if(code.equals("-4")){
								ingridientCheckbox.setChecked(true);
							} else{
								ingridientCheckbox.setChecked(false);
							}
							
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							Toast.makeText(context, "Error del servicio, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
							ingridientCheckbox.setChecked(false);
						}
						((FoxlifeActivity)context).hideLoading();
					}
				}, token, newIngridient, "s");
			} else{
				Toast.makeText(context, this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				ingridientCheckbox.setChecked(false);
				((FoxlifeActivity)context).hideLoading();
			}
		} else{
			((RecipeDetailsActivity)context).loginForFavorite =true;
			((RecipeDetailsActivity)context).showFBPopUp(this);
			ingridientCheckbox.setChecked(false);
		}
	}
	
	private void removeIngridientFromList() {
		// Requires a connected user, because getConnectedUser() is used here without the check
		// done when adding.
		String token = FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken();
		
		((FoxlifeActivity)context).showLoading();
		
		Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ StringUtils.defaultString(ingridient.getDescription())+ " "+StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
		
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
			// Removal uses the same service call as adding, with the action flag "r" instead of
			// "s".
			service.addIngridients(new ServiceExecutionListener() {
				
				public void onError(ServiceError error) {
					Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
					// Every removal failure re-ticks the box, which restores the state from before
					// the click.
					ingridientCheckbox.setChecked(true);
					((FoxlifeActivity)context).hideLoading();
				}
				
				public void onCallComplete(Object parameters) {
					try {
						JSONObject resultJson = new JSONObject(parameters.toString());
						
						String code = resultJson.getString("code");
						String msg = resultJson.getString("msg");
												
						// Only code "1" counts as removed: the key is dropped from the local list
						// and the ingredients are brought again, as when adding; any other code
						// re-ticks the box.
						if(code.equals("1")){
							msg = "Se elimino el ingrediente con éxito";
							ingridientCheckbox.setChecked(false);
							Ingridient newIngridient = new Ingridient((ingridient.getName() +" "+ StringUtils.defaultString(ingridient.getDescription())+ " "+StringUtils.defaultString(ingridient.getQuantity())).trim(), ingridient.getRecipeId());
							FoxlifeApplication.getAppContext().removeIngridient(newIngridient);
							((FoxlifeActivity)context).ingridientsReady = false;
							((FoxlifeActivity)context).bringIngridients();
						} else{
							ingridientCheckbox.setChecked(true);
						}
						
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, "Error del servicio, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
						ingridientCheckbox.setChecked(true);
					}
					((FoxlifeActivity)context).hideLoading();
				}
			}, token, newIngridient, "r");
		} else{
			Toast.makeText(context, this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			ingridientCheckbox.setChecked(true);
			((FoxlifeActivity)context).hideLoading();
		}
		
	}

	public Ingridient getIngridient() {
		return ingridient;
	}
	
}
