package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;

public class Ingridient implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	// a shopping list's item has its whole text as name: its lists' code appends these to it
	private String description = "";
	private String quantity = "";
	private int recipeId;

	public Ingridient(String name, String description, String quantity) {
		this.name = name;
		this.description = description;
		this.quantity = quantity;
	}

	public Ingridient(String name, int recipeId) {
		this.name = name;
		this.recipeId = recipeId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getRecipeId() {
		return recipeId;
	}
}
