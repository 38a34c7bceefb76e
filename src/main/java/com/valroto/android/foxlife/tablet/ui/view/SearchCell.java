/*
 * Lets a cell's layout background be set from a resource id.
 */
package com.valroto.android.foxlife.tablet.ui.view;

public interface SearchCell {
    public void setLayoutBackground(int resid);
}
