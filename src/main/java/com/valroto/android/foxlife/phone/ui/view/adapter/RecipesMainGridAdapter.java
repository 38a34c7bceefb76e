/*
 * Feeds a grid with recipe cells, building a RecipeCellGridItem for each new cell and filling it
 * from the recipe list. The constructor keeps the caller's list by reference, and addMoreRecipes
 * grows that same list in place. When a cell near the end is drawn, getMoreRecipes is called on
 * the context, which is expected to load more recipes and pass them back through addMoreRecipes so
 * the grid redraws.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.phone.ui.view.RecipeCellGridItem;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public class RecipesMainGridAdapter extends BaseAdapter
{
    private ArrayList<Recipe> recipes;

    private Context context;
    private RecipesMainGridDelegate delegate;


    public RecipesMainGridAdapter(Context context, RecipesMainGridDelegate delegate, ArrayList<Recipe> recipes)
    {
        super();
        this.context = context;
        this.delegate = delegate;
        this.recipes = recipes;
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Recipe getItem(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a recipe if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = new RecipeCellGridItem(context);
        }
        // Each cell is 45% of the screen width; for example, a 1080-pixel screen gives 1080 × 0.45
        // = 486.0, and the cast truncates it to 486.
        int cellWidth = (int) (FoxlifeApplication.getAppContext().getScreenWidth() * 0.45);
        ((RecipeCellGridItem)convertView).fillCellWithRecipe(recipes.get(position), cellWidth);

        // Request the next page when the second-to-last cell is shown
        if(position == recipes.size() - 2) {
            ((RecipesMainGridDelegate)context).getMoreRecipes();
        }

        return convertView;
    }

    public void addMoreRecipes(ArrayList<Recipe> recipes) {
        for(Recipe recipe : recipes) {
            this.recipes.add(recipe);
        }
        // Without this call the grid would keep the old count and never show the appended recipes.
        this.notifyDataSetChanged();
    }


    public RecipesMainGridDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(RecipesMainGridDelegate delegate) {
        this.delegate = delegate;
    }
}
