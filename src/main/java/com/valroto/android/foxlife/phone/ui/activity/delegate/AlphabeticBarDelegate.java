package com.valroto.android.foxlife.phone.ui.activity.delegate;

/**
 * Interface para notificar cuando se cliquea en una de las letras del abecedario.
 * 
 */
public interface AlphabeticBarDelegate {

	/**
	 * Receives the letter the user tapped in the alphabet bar.
	 */
	public void letterSelected(String letter);
}
