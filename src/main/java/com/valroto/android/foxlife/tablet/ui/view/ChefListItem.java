/*
 * A chef's cell in the chefs grid that, when tapped, opens the preview row it shares with its
 * neighbours and fills it with that chef's recipes. The tap makes the row the activity's selected
 * preview, resets it for this chef and shows it before the recipes are requested, so the row
 * changes at once. The recipes are placed only if the row still belongs to this chef when they
 * arrive.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.valroto.android.foxlife.tablet.ui.activity.ChefsMainActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

/** A chef's cell in the chefs grid, drawn as Home's: a tap opens the row's preview with the chef's latest recipes. */
public class ChefListItem extends HomeChefView {

	private ChefsMainActivity context;
	private Chef chef;
	private RecipesPreviewRow previewRow;
	/**
	 * Passed to the service as the amount of recipes to request.
	 */
	private int recipesAmount;

	public ChefListItem(ChefsMainActivity context, Chef chef, RecipesPreviewRow previewRow, int recipesAmount) {
		super(context, chef);

		this.context = context;
		this.chef = chef;
		this.previewRow = previewRow;
		this.recipesAmount = recipesAmount;

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreview();
			}
		});
	}

	private void showPreview() {
		// A second tap on the chef already shown in a visible row does nothing, so no repeat
		// request is sent.
		if(previewRow.isThisChef(chef) && previewRow.getVisibility() == View.VISIBLE){
			return;
		}
		// The activity is told which row is selected before the row is reset and shown.
		context.setSelectedPreview(previewRow);
		previewRow.resetPreviewValues(chef);
		previewRow.setVisibility(View.VISIBLE);

		RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
		service.getRecipesForChef(new ServiceExecutionListener() {
			@Override
			public void onError(ServiceError error) {
				Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onCallComplete(Object parameters) {
				Pair<Chef, ArrayList<Recipe>> result = (Pair<Chef, ArrayList<Recipe>>) parameters;
				// Another chef in the same row may have been tapped while this request ran; its
				// answer is then dropped instead of overwriting that chef's preview.
				if(previewRow.isThisChef(chef)){
					previewRow.setRecipes(result.second, result.first);
				}
			}
		}, chef.getId(), "Publish_date", recipesAmount, 0, true);
	}
}
