/*
 * Shows one chef's row: the name, recipe counts, a horizontal list of vertical recipe cells, and a
 * "more" frame that opens the chef's page in ChefsMainActivity. The expected order is
 * resetPreviewValues, which binds the chef, clears old cells and shows the spinner, and then
 * setRecipes once the chef's data has loaded. setRecipes dereferences currentChef, so calling it
 * first throws NullPointerException. setChefEmpty unbinds the chef and clears the cells.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.ChefsMainActivity;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public class RecipesPreviewRow extends LinearLayout{

    private Context context;
    private LinearLayout recipesContainer;
    private LinearLayout mainContainer;
    private TextView chefsName, chefsAmount, chefsMoreAmount;
    private ProgressBar recipeProgress;
    private Chef currentChef;

    public RecipesPreviewRow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chefs_recipes_list_preview, this, true);
        this.context = context;
        findAndInitViews();
    }

    private void findAndInitViews() {
        recipesContainer = (LinearLayout)findViewById(R.id.chef_recipes_container);
        mainContainer = (LinearLayout)findViewById(R.id.previewMain);
        chefsName = (TextView) findViewById(R.id.chef_title_name);
        chefsAmount = (TextView) findViewById(R.id.chef_subtitle_recipes);
        chefsMoreAmount = (TextView) findViewById(R.id.labelRecipeTitle);
        recipeProgress = (ProgressBar) findViewById(R.id.recipe_progress);

        // These views are made INVISIBLE, which keeps their space in the layout, and the frame
        // gets the cooks_step_more background.
        LinearLayout stadisticsToHide = (LinearLayout)findViewById(R.id.stadistics_content_small);
        RatingBar barToHide = (RatingBar)findViewById(R.id.ratingBarRecipe);
        RelativeLayout plusFrame = (RelativeLayout)findViewById(R.id.home_cell_frame);
        ImageView invisibleImage = (ImageView)findViewById(R.id.cell_async_image);
        stadisticsToHide.setVisibility(View.INVISIBLE);
        barToHide.setVisibility(View.INVISIBLE);
        invisibleImage.setVisibility(View.INVISIBLE);
        plusFrame.setBackgroundResource(R.drawable.cooks_step_more);
        chefsName.setTypeface(FoxlifeApplication.getGothamBook());
        chefsAmount.setTypeface(FoxlifeApplication.getGothamLight());
        chefsMoreAmount.setTypeface(FoxlifeApplication.getGothamBook());
        chefsMoreAmount.setTextColor(getResources().getColor(R.color.lightGray));

        // currentChef is read at click time, so the click uses whichever chef is bound then, which
        // is null after setChefEmpty.
        plusFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChefsMainActivity)context).showChefsPage(currentChef);

            }
        });

        recipeProgress.setIndeterminate(true);
        recipeProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_anim));
    }

    public void resetPreviewValues(Chef chefToBring) {
        recipesContainer.removeAllViews();
        currentChef = chefToBring;
        recipeProgress.setVisibility(View.VISIBLE);
        chefsName.setText(currentChef.getName());
        // Placeholder counts, shown until setRecipes writes the loaded amount.
        chefsAmount.setText("(0 Recetas)");
        chefsMoreAmount.setText(" 0 Recetas");
    }

    public void setRecipes(ArrayList<Recipe> recipes, Chef loadedChef) {
        chefsAmount.setText("("+loadedChef.getRecipesAmount()+" Recetas)");
        chefsMoreAmount.setText(" "+loadedChef.getRecipesAmount()+" Recetas");
        // Copies the description and show ids from the loaded chef into the bound chef.
        // Integer.valueOf throws NumberFormatException on a non-numeric show id.
        currentChef.setDescription(loadedChef.getDescription());
        for(String showId : loadedChef.getShows()){
            currentChef.addShow(Integer.valueOf(showId));
        }
        // With an amount of zero, the spinner stays visible.
        if(loadedChef.getRecipesAmount() != 0)
            recipeProgress.setVisibility(View.GONE);
        int recipesSize = recipes.size();
        for(Recipe recipe : recipes){
            RecipeSmallVerPreview recipeView = new RecipeSmallVerPreview(context);
            recipeView.setRecipeData(recipe);
            recipesContainer.addView(recipeView);
            // Read after addView, because a view created in code has no layout params until its
            // parent assigns defaults.
            LinearLayout.LayoutParams recipeLp = (LinearLayout.LayoutParams)recipeView.getLayoutParams();
            recipeLp.leftMargin = 5;
            // The last cell gets a 10 px right margin and the others 5; with three recipes, only
            // the third gets 10. indexOf returns the first equal element, so if the last recipe
            // equals an earlier one, it gets 5.
            if(recipesSize == (recipes.indexOf(recipe)+1))
                recipeLp.rightMargin = 10;
            else
                recipeLp.rightMargin = 5;
            recipeView.setLayoutParams(recipeLp);
        }
    }

    public boolean isThisChef(Chef chefToCheck) {
        // Compares references, not equals, so a different Chef object with the same data gives
        // false.
        return chefToCheck == currentChef;
    }

    public void setChefEmpty() {
        currentChef = null;
        recipesContainer.removeAllViews();
    }

    /**
     * Overloads View.setPadding. It pads only the sides of the inner container and leaves this
     * view's own padding untouched.
     */
    public void setPadding(int sidePadding) {
        mainContainer.setPadding(sidePadding, 0, sidePadding, 0);
    }
}
