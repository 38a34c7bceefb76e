/*
 * One part of a recipe: its name, image, own preparation steps and ingredient list. Being
 * Serializable, every field, including each Ingridient in the list, must be serializable for the
 * object to be written out.
 */
package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Component implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String image;
	private String procedure;
	private ArrayList<Ingridient> ingridients;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getProcedure() {
		return procedure;
	}

	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}

	public ArrayList<Ingridient> getIngridients() {
		return ingridients;
	}

	public void setIngridients(ArrayList<Ingridient> ingridients) {
		this.ingridients = ingridients;
	}
}
