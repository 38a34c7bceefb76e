/*
 * Renders one recipe as a vertical cell, in the same way as the horizontal cell but with no
 * category and no favorite icon. The constructor only inflates the layout. setRecipeData stores
 * the recipe and runs findAndInitViews, which binds the title, show name, shortened counts, a
 * read-only rating and a cached or downloaded thumbnail. Tapping the cell loads the recipe's
 * details asynchronously and opens the details activity.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.tablet.ui.activity.RecipeDetailsActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;

public class RecipeSmallVerPreview extends LinearLayout{
    private Recipe recipe;
    private Context context;

    public RecipeSmallVerPreview(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views are children of this view and findViewById
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.recipe_cell_vertical, this, true);
        this.context = context;
    }

    /**
     * Rebinds all views and replaces the click listener on each call. recipe, its name and its
     * show name must be non-null.
     */
    public void setRecipeData(Recipe recipe) {
        this.recipe = recipe;
        findAndInitViews();
    }

    private void findAndInitViews() {
        TextView labelTitle, labelProgram, labelLikes, labelComments,
                labelViews;
        RatingBar rating;
        ImageView recipeImage;

        labelTitle = (TextView) findViewById(R.id.labelRecipeTitle);
        labelProgram = (TextView) findViewById(R.id.labelRecipeProgram);
        labelLikes = (TextView) findViewById(R.id.labelLikes);
        labelComments = (TextView) findViewById(R.id.labelComments);
        labelViews = (TextView) findViewById(R.id.labelViews);
        rating = (RatingBar) findViewById(R.id.ratingBarRecipe);
        recipeImage = (ImageView) findViewById(R.id.cell_async_image);

        labelTitle.setTypeface(FoxlifeApplication.getGothamBook());
        labelProgram.setTypeface(FoxlifeApplication.getGothamLight());
        labelLikes.setTypeface(FoxlifeApplication.getGothamLight());
        labelComments.setTypeface(FoxlifeApplication.getGothamLight());
        labelViews.setTypeface(FoxlifeApplication.getGothamLight());

        // The placeholder shows until a cached bitmap or the queued download replaces it.
        recipeImage.setImageResource(R.drawable.default_img);

        String cacheKey = DownloadImageTask.encodeURL(recipe.getImageUrl());

        Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
        // The cache key is the encoded URL. On a miss, the view is tagged with the raw URL and a
        // DownloadImageTask for it is queued through FoxlifeApplication.insertList. On a hit, the
        // bitmap is set at once.
        if(bitmap == null){
            recipeImage.setTag(recipe.getImageUrl());
            FoxlifeApplication.insertList(new com.valroto.android.foxlife.tablet.utils.DownloadImageTask(recipeImage));
        } else {
            recipeImage.setTag(recipe.getImageUrl());
            recipeImage.setImageBitmap(bitmap);
        }

        // Unlike the horizontal cell, a "{}" value leaves the label untouched, so whatever text it
        // already holds stays.
        if (!recipe.getName().equals("{}")){
            labelTitle.setText(recipe.getName());
        }
        if (!recipe.getShowName().equals("{}")){
            labelProgram.setText(recipe.getShowName());
        }

        // Truncating division: 42 shows "42", 12,900 shows "12K" and 3,100,000 shows "3M".
        if (recipe.getShares() < 1000){
            labelLikes.setText(""+recipe.getShares());
        } else if (recipe.getShares() < 1000000){
            int thousands = recipe.getShares()/1000;
            labelLikes.setText(thousands+"K");
        } else {
            int millions = recipe.getShares()/1000000;
            labelLikes.setText(millions+"M");
        }
        if (recipe.getComments() < 1000){
            labelComments.setText(""+recipe.getComments());
        } else if (recipe.getComments() < 1000000){
            int thousands = recipe.getComments()/1000;
            labelComments.setText(thousands+"K");
        } else {
            int millions = recipe.getComments()/1000000;
            labelComments.setText(millions+"M");
        }
        if (recipe.getVisits() < 1000){
            labelViews.setText(""+recipe.getVisits());
        } else if (recipe.getVisits() < 1000000){
            int thousands = recipe.getVisits()/1000;
            labelViews.setText(thousands+"K");
        } else {
            int millions = recipe.getVisits()/1000000;
            labelViews.setText(millions+"M");
        }


        // The bar's height is set to the star drawable's minimum height. Its parent must be a
        // LinearLayout for the cast to succeed.
        Drawable starDrawable = getResources().getDrawable(R.drawable.cooks_star_on);
        int ratingHeigth = starDrawable.getMinimumHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rating.getLayoutParams();
        params.height = ratingHeigth;
        rating.setLayoutParams(params);
        rating.setRating(Float.valueOf(recipe.getRating()));
        // Consuming all touches keeps the rating display-only.
        rating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToRecipeDetails();
            }
        });
    }

    /**
     * The context must be a FoxlifeActivity. Loading is shown before the call and hidden in both
     * callbacks.
     */
    private void goToRecipeDetails() {
        RecipeDetailsService service = (RecipeDetailsService) ApplicationContainer.getInstance().getComponent(RecipeDetailsService.class);
        ((FoxlifeActivity)context).showLoading();
        service.getDetailsForRecipe(new ServiceExecutionListener()
        {
            @Override
            public void onError(ServiceError error)
            {
                ((FoxlifeActivity)context).hideLoading();
                // On failure, the service error's message is shown briefly and no navigation
                // happens.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCallComplete(Object parameters)
            {
                ((FoxlifeActivity)context).hideLoading();
                // The result is cast to RecipeDetails and sent as the "details" extra with
                // "returnHome" false.
                RecipeDetails details = (RecipeDetails)parameters;
                Intent intent = new Intent(context, RecipeDetailsActivity.class);
                intent.putExtra("details", details);
                intent.putExtra("returnHome", false);
                context.startActivity(intent);
            }
        }, recipe.getIdRecipe());
    }
}
