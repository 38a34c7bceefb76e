/*
 * Opens the units converter from recipe 101's ingredients and checks conversions of each kind, the
 * input checks, the equivalence tables and closing. The convert helper picks a kind, two spinner
 * positions and a value, then reads the result label. A kind of 0 leaves the last chosen kind in
 * place, so calls after a kind click keep converting within that kind until another kind is
 * clicked.
 */
package com.valroto.android.foxlife.phone.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.ui.activity.RecipeDetailsActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The units converter, opened from a recipe's ingredients. */
@RunWith(RobolectricTestRunner.class)
public class ConversorPopUpTest {

	/** Chooses a kind of units and the units to convert from and to, types a value, and gives the result shown. */
	private static String convert(ConversorPopUp popUp, int kind, int from, int to, String value) {
		if (kind != 0) {
			popUp.findViewById(kind).performClick();
		}
		((Spinner) popUp.findViewById(R.id.spinnerUnitFrom)).setSelection(from);
		((Spinner) popUp.findViewById(R.id.spinnerUnitTo)).setSelection(to);
		// Lets the spinner selections settle before the value is typed.
		Screens.idle();
		EditText input = (EditText) popUp.findViewById(R.id.inputEnteredValue);
		// The field is emptied first so the value replaces whatever the last conversion left.
		input.getText().clear();
		input.getText().append(value);
		popUp.findViewById(R.id.btnConvert).performClick();
		return ((TextView) popUp.findViewById(R.id.labelTransformationResult)).getText().toString();
	}

	@Test
	public void eachKindConvertsAValueBetweenItsUnitsAndShowsItsTable() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity recipe = RecipeDetailsActivityTest.open(101);
		recipe.findViewById(R.id.ingridientsImage).performClick();
		ConversorPopUp popUp = (ConversorPopUp) Screens.dialog();
		assertTrue(popUp.isShowing());

		// Expected strings go through String.format with the default locale and two decimals, so
		// 453.592 is compared as "453.59" and 2.2046 as "2.20".
		assertEquals(String.format("%.2f", 212.0), convert(popUp, 0, 0, 1, "100"));
		assertEquals(String.format("%.2f", 100.0), convert(popUp, 0, 1, 0, "212"));
		// Each expected value is the typed value times the factor between the two chosen units,
		// e.g. 10 × 2.54 = 25.4 here and 150 ÷ 100 = 1.5 below.
		assertEquals(String.format("%.2f", 25.4), convert(popUp, R.id.labelLengthFilter, 3, 0, "10"));
		assertEquals(String.format("%.2f", 1.5), convert(popUp, 0, 0, 2, "150"));
		assertEquals(String.format("%.2f", 453.592), convert(popUp, R.id.labelWeigthFilter, 3, 0, "1"));
		assertEquals(String.format("%.2f", 2.2046), convert(popUp, 0, 1, 3, "1"));
		assertEquals(String.format("%.2f", 480.0), convert(popUp, R.id.labelVolumeFilter, 2, 0, "2"));
		assertEquals(String.format("%.2f", 3.0), convert(popUp, 0, 3, 4, "1"));

		// an empty field or a lone point converts nothing; letters are refused, a decimal value converts
		assertEquals(String.format("%.2f", 0.0), convert(popUp, R.id.labelLengthFilter, 3, 0, ""));
		assertEquals(String.format("%.2f", 0.0), convert(popUp, 0, 3, 0, "."));
		// The letter is refused and the rest converts, 1.5 × 2.54 = 3.81, and the field keeps only
		// "1.5".
		assertEquals(String.format("%.2f", 3.81), convert(popUp, 0, 3, 0, "1.5x"));
		assertEquals("1.5", ((EditText) popUp.findViewById(R.id.inputEnteredValue)).getText().toString());

		// the tables of equivalences: temperature's, none for weight
		View table = popUp.findViewById(R.id.layoutTableContainer);
		popUp.findViewById(R.id.labelTempFilter).performClick();
		popUp.findViewById(R.id.btnTable).performClick();
		assertEquals(View.VISIBLE, table.getVisibility());
		assertTrue(Screens.texts(table).containsAll(List.of("Celsius", "Fahrenheit", "180 °C", "350 °F", "Moderado")));
		popUp.findViewById(R.id.btnTable).performClick();
		assertEquals(View.GONE, table.getVisibility());
		popUp.findViewById(R.id.labelWeigthFilter).performClick();
		// Weight has no table, so its table button is hidden.
		assertEquals(View.GONE, popUp.findViewById(R.id.btnTable).getVisibility());

		popUp.findViewById(R.id.buttonClose).performClick();
		assertTrue(!popUp.isShowing());
	}
}
