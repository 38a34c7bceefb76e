/*
 * A dialog that converts a typed number between units of one of four categories, and can show a
 * fixed reference table under the converter. Tapping a category label does four things: it
 * recolours the labels, loads that category's label and factor arrays into a shared spinner
 * adapter and a label-to-factor map, closes and rebuilds the table, then clears the input. Every
 * keystroke, spinner change and convert tap runs convert(). That method either applies the ×1.8 +
 * 32 formula chosen by spinner position or scales by the ratio of two factors, and shows the
 * result with two decimals. The spinner listeners keep the two units apart, and the table button
 * toggles the table while resizing the window from the host Activity's size.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.util.HashMap;

/**
 * Built around per-category state: valuesMap and temperatureSelected are replaced each time a
 * category is chosen, and convert() always reads whichever category was chosen last.
 */
public class ConversorPopUp extends Dialog{
	
	protected EditText inputValue;
	protected Spinner fromUnit, toUnit;
    protected TextView lblTemperature, lblLenght, lblWeight, lblVolume, labelResult;
	
	/**
	 * Holds the rows built by the table methods; its visibility decides whether the table button
	 * opens or closes it.
	 */
	protected LinearLayout tableContainer;
	protected LinearLayout filterContainer;
	/**
	 * Cast to Activity whenever the window is resized for the table. That already happens during
	 * construction, through the initial category click, so the dialog must be created with an
	 * Activity.
	 */
	protected Context context;
	/**
	 * Maps each unit label shown in the spinners to its factor, kept as text and parsed on every
	 * conversion. convert() multiplies by the source factor and divides by the target's, so a
	 * factor is how many of a shared base unit one of that unit holds. Duplicate labels keep only
	 * the last factor.
	 */
	protected HashMap<String, String> valuesMap;
	
	/**
	 * True only while the temperature category is active. It switches convert() from factor
	 * scaling to position-based formulas, because a scale with an offset cannot be expressed as a
	 * ratio.
	 */
	protected boolean temperatureSelected;
	
	public ConversorPopUp(Context context) {
		super(context, R.style.CustomDialogTheme);
		this.context = context;
		setContentView(R.layout.conversor_pop_up);
		// Sizes the window from this dialog's own decor view at creation, keeping its width and
		// half its height; later resizes in closeTable and the table toggle measure the host
		// Activity's decor view instead.
		getWindow().setLayout(getWindow().peekDecorView().getWidth(), (int) (getWindow().peekDecorView().getHeight() * 0.5));
		findAndInitViews();
	}
	
	/**
	 * Instantiate and findViews.
	 */
	private void findAndInitViews(){
		
		// Looks up the views of conversor_pop_up, applies fonts, wires every listener and finally
		// selects the temperature category; the order of the last steps matters, as noted below.
		fromUnit = (Spinner) findViewById(R.id.spinnerUnitFrom);
		toUnit = (Spinner) findViewById(R.id.spinnerUnitTo);
		tableContainer = (LinearLayout) findViewById(R.id.layoutTableContainer);
		filterContainer = (LinearLayout) findViewById(R.id.viewFilterContainer);
		lblTemperature = (TextView) findViewById(R.id.labelTempFilter);
		lblLenght = (TextView) findViewById(R.id.labelLengthFilter);
		lblWeight = (TextView) findViewById(R.id.labelWeigthFilter);
		lblVolume = (TextView) findViewById(R.id.labelVolumeFilter);
		labelResult = (TextView) findViewById(R.id.labelTransformationResult);
		
		final TextView btnOpenTable = (TextView) findViewById(R.id.btnTable);
		final TextView btnConvert = (TextView) findViewById(R.id.btnConvert);
		final TextView enterValue = (TextView) findViewById(R.id.labelEnterValue);
		final TextView resultValue = (TextView) findViewById(R.id.labelResult);
		final TextView title = (TextView) findViewById(R.id.labelTitle);
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		inputValue = (EditText) findViewById(R.id.inputEnteredValue);
		
		lblTemperature.setTypeface(FoxlifeApplication.getGothamLight());
	    lblLenght.setTypeface(FoxlifeApplication.getGothamLight());
	    lblWeight.setTypeface(FoxlifeApplication.getGothamLight());
	    lblVolume.setTypeface(FoxlifeApplication.getGothamLight());
	    btnOpenTable.setTypeface(FoxlifeApplication.getGothamLight());
	    btnConvert.setTypeface(FoxlifeApplication.getGothamLight());
	    title.setTypeface(FoxlifeApplication.getGothamBook());
	    labelResult.setTypeface(FoxlifeApplication.getGothamLight());
	    inputValue.setTypeface(FoxlifeApplication.getGothamLight());

	    enterValue.setTypeface(FoxlifeApplication.getGothamLight());
	    resultValue.setTypeface(FoxlifeApplication.getGothamLight());

		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		lblTemperature.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedTemperature();
			}
		});
		
		lblLenght.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedLenght();
			}
		});
		
		lblWeight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedWeight();
			}
		});
		
		lblVolume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedVolume();
			}
		});
		
		btnConvert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				convert();
			}
		});
	    
		btnOpenTable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GONE is the closed state, so the first tap opens the table. Opening sets the
				// window height from an integer resource read in tenths, e.g. a value of 8 gives
				// 0.8 of the Activity's height. It also gives the bottom container 0.9 of the
				// vertical weight.
				if(tableContainer.getVisibility() == View.GONE){
					tableContainer.setVisibility(View.VISIBLE);
					getWindow().setLayout(((Activity)context).getWindow().peekDecorView().getWidth(), (int)( ((Activity)context).getWindow().peekDecorView().getHeight() * ((double)(context.getResources().getInteger(R.integer.conversor_opened_percentaje))/(double)10)));
					View container = findViewById(R.id.upper_container);
					((LinearLayout.LayoutParams)container.getLayoutParams()).weight = 0.1f;
					container = findViewById(R.id.bottom_container);
					((LinearLayout.LayoutParams)container.getLayoutParams()).weight = 0.9f;
				}else{
					// closeTable only hides the table and shrinks the window; the 0.15/0.85 weight
					// split for the closed state is set here in the toggle, not inside closeTable,
					// so a category switch that closes the table leaves the weights as they were.
					closeTable();
					View container = findViewById(R.id.upper_container);
					((LinearLayout.LayoutParams)container.getLayoutParams()).weight = 0.15f;
					container = findViewById(R.id.bottom_container);
					((LinearLayout.LayoutParams)container.getLayoutParams()).weight = 0.85f;
				}
			}
		});
		
        // Converts on every edit, so the result tracks the field live; the setText("") calls in
        // the category methods also pass through here.
        inputValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				convert();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {								
			}

			@Override
			public void afterTextChanged(Editable s) {										
			}
		});
        
        // Runs after the text watcher is attached, so clearing the input inside the category
        // method already reaches convert(); it also installs the first adapters that the spinner
        // listeners below read from.
        lblTemperature.performClick();

        fromUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Keeps the two spinners on different units: if fromUnit lands on toUnit's
				// position, toUnit moves to 0, or to 1 when the clash is at 0. E.g. both at 2
				// sends toUnit to 0; both at 0 sends toUnit to 1.
				if(fromUnit.getSelectedItemPosition() == toUnit.getSelectedItemPosition()){
					if(fromUnit.getSelectedItemPosition() > 0)
						toUnit.setSelection(0);
					else
						toUnit.setSelection(1);
		        }
				convert();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				// With nothing selected, falls back to the first unit so convert() has an item to
				// read.
				fromUnit.setSelection(0);
				convert();
			}
        });
        
        
        toUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Mirror of the fromUnit rule: a clash moves fromUnit instead, to 0 or, when the
				// clash is at 0, to 1.
				if(toUnit.getSelectedItemPosition() == fromUnit.getSelectedItemPosition()){
					if(toUnit.getSelectedItemPosition() > 0)
						fromUnit.setSelection(0);
					else
						fromUnit.setSelection(1);
		        }
				convert();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				toUnit.setSelection(0);
				convert();
			}
        });
	}
	
	/**
	 * Hides the table and shrinks the window to the closed height, read like the open one as
	 * tenths of the host Activity's decor-view height, e.g. 5 gives half.
	 */
	private void closeTable() {
		tableContainer.setVisibility(View.GONE);
		getWindow().setLayout(((Activity)context).getWindow().peekDecorView().getWidth(), (int)( ((Activity)context).getWindow().peekDecorView().getHeight() * ((double)(context.getResources().getInteger(R.integer.conversor_closed_percentaje))/(double)10)));
	}

	/**
	 * User selected conversor de temperatura.
	 */
	private void selectedTemperature() {
		// White marks the active category and orange the other three; each category method repeats
		// this with its own label white.
		lblTemperature.setTextColor(context.getResources().getColor(R.color.white));
		lblLenght.setTextColor(context.getResources().getColor(R.color.orange));
		lblWeight.setTextColor(context.getResources().getColor(R.color.orange));
		lblVolume.setTextColor(context.getResources().getColor(R.color.orange));

		((TextView) findViewById(R.id.btnTable)).setVisibility(View.VISIBLE);
		// Every category switch starts with the table closed, even though the table is refilled
		// for the new category further down.
		closeTable();
		
		filterContainer.setBackgroundResource(R.drawable.shows_filter_a);
		
        // Pairs labels and factors by index, so the values array must have at least as many
        // entries as the labels array; the labels serve both as spinner items and as map keys.
        String[] items = context.getResources().getStringArray(R.array.temperatureArray);
        String[] values = context.getResources().getStringArray(R.array.temperatureArrayValues);
        valuesMap = new HashMap<String, String>();
        for(int i = 0; i<items.length;i++){
        	valuesMap.put(items[i], values[i]);
        }
        // One adapter is shared by both spinners, so their positions index the same label array.
        // The overrides cast each row to TextView to apply the font, which relies on the row
        // layouts being plain text views.
        final ArrayAdapter<CharSequence> unitsAdapter = new ArrayAdapter<CharSequence>(context,R.layout.search_spinner_item, items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;

			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;
			}
        };
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        fromUnit.setAdapter(unitsAdapter);
        toUnit.setAdapter(unitsAdapter);
        
        // Set before the input is cleared, because clearing reaches convert() through the text
        // watcher and convert() must already see the new mode and map.
        temperatureSelected = true;
        inputValue.setText("");
        // fromUnit is left on the new adapter's first item, so moving the target to 1 starts the
        // pair on two different units.
        toUnit.setSelection(1);
        
        // Refilled on every switch because the one table container is shared by all categories.
        setTempTable();
	}
	
	/**
	 * Same steps as the temperature method, but with the length arrays, factor-based conversion
	 * and the two-column length table.
	 */
	private void selectedLenght() {
		lblTemperature.setTextColor(context.getResources().getColor(R.color.orange));
		lblLenght.setTextColor(context.getResources().getColor(R.color.white));
		lblWeight.setTextColor(context.getResources().getColor(R.color.orange));
		lblVolume.setTextColor(context.getResources().getColor(R.color.orange));
		
		((TextView) findViewById(R.id.btnTable)).setVisibility(View.VISIBLE);
		closeTable();
		
		filterContainer.setBackgroundResource(R.drawable.shows_filter_b);
		
        String[] items = context.getResources().getStringArray(R.array.lengthArray);
        String[] values = context.getResources().getStringArray(R.array.lengthArrayValues);
        valuesMap = new HashMap<String, String>();
        for(int i = 0; i<items.length;i++){
        	valuesMap.put(items[i], values[i]);
        }
        final ArrayAdapter<CharSequence> unitsAdapter = new ArrayAdapter<CharSequence>(context,R.layout.search_spinner_item, items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;

			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;
			}
        };
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        fromUnit.setAdapter(unitsAdapter);
        toUnit.setAdapter(unitsAdapter);
        
        // False sends convert() down the factor path, which reads valuesMap; both are updated
        // before the input is cleared.
        temperatureSelected = false;
        inputValue.setText("");
        toUnit.setSelection(1);
        
        setLengthTable();
	}
	
	/**
	 * User selected conversor de peso.
	 */
	private void selectedWeight() {
		lblTemperature.setTextColor(context.getResources().getColor(R.color.orange));
		lblLenght.setTextColor(context.getResources().getColor(R.color.orange));
		lblWeight.setTextColor(context.getResources().getColor(R.color.white));
		lblVolume.setTextColor(context.getResources().getColor(R.color.orange));
		
		((TextView) findViewById(R.id.btnTable)).setVisibility(View.GONE);
		closeTable();
		
		filterContainer.setBackgroundResource(R.drawable.shows_filter_c);
		
        String[] items = context.getResources().getStringArray(R.array.weightArray);
        String[] values = context.getResources().getStringArray(R.array.weightArrayValues);
        valuesMap = new HashMap<String, String>();
        for(int i = 0; i<items.length;i++){
        	valuesMap.put(items[i], values[i]);
        }
        final ArrayAdapter<CharSequence> unitsAdapter = new ArrayAdapter<CharSequence>(context,R.layout.search_spinner_item, items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;

			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;
			}
        };
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        fromUnit.setAdapter(unitsAdapter);
        toUnit.setAdapter(unitsAdapter);
        
        temperatureSelected = false;
        inputValue.setText("");
        toUnit.setSelection(1);
        
        // Cleared so the previous category's rows are gone; with the button hidden the table
        // cannot be reopened in this category.
        tableContainer.removeAllViews();
	}
	
	/**
	 * User selected conversor de volumen.
	 */
	private void selectedVolume() {
		// Volume follows the length pattern: factor path, table button shown, and a two-column
		// table built at the end.
		lblTemperature.setTextColor(context.getResources().getColor(R.color.orange));
		lblLenght.setTextColor(context.getResources().getColor(R.color.orange));
		lblWeight.setTextColor(context.getResources().getColor(R.color.orange));
		lblVolume.setTextColor(context.getResources().getColor(R.color.white));
		
		((TextView) findViewById(R.id.btnTable)).setVisibility(View.VISIBLE);
		closeTable();
		
		filterContainer.setBackgroundResource(R.drawable.shows_filter_d);
		
        String[] items = context.getResources().getStringArray(R.array.volumeArray);
        String[] values = context.getResources().getStringArray(R.array.volumeArrayValues);
        valuesMap = new HashMap<String, String>();
        for(int i = 0; i<items.length;i++){
        	valuesMap.put(items[i], values[i]);
        }
        final ArrayAdapter<CharSequence> unitsAdapter = new ArrayAdapter<CharSequence>(context,R.layout.search_spinner_item, items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;

			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
				return v;
			}
        };
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        fromUnit.setAdapter(unitsAdapter);
        toUnit.setAdapter(unitsAdapter);
        
        temperatureSelected = false;
        inputValue.setText("");
        toUnit.setSelection(1);
        
        setVolumeTable();
	}

	/**
	 * Convert the unit.
	 */
	private void convert() {
		// Reads the field afresh each time. Empty text counts as 0, and so does any text
		// Double.valueOf rejects, such as a lone '-' or '.', so half-typed numbers show 0.00
		// instead of throwing.
		double input;
		if(inputValue.getText().toString().equals(""))
			input = 0;
		else{
			try{
				input = Double.valueOf(inputValue.getText().toString());
			}catch(NumberFormatException e){ // a value begun: "." or "-"
				input = 0;
			}
		}
		
		if(temperatureSelected){
			temperatureConvert(input);
		}else{
			// Factor path: the value is turned into base units by the source factor and back out
			// by the target factor. E.g. with factors 1 and 1000, an input of 2500 gives 2500 × 1
			// / 1000 = 2.5, shown as 2.50.
			double inputUnit = Double.valueOf(valuesMap.get(fromUnit.getSelectedItem().toString()));
			double outputUnit = Double.valueOf(valuesMap.get(toUnit.getSelectedItem().toString()));
			double baseConversion = input * inputUnit;
			double resultConversion = baseConversion/outputUnit;
	        
			// String.format without a Locale uses the device's default locale, so the decimal
			// separator may be a comma, while the input parser accepts only a dot.
			String resultString = String.format("%.2f", resultConversion);
			labelResult.setText(resultString);
		}
	}
	
	private void temperatureConvert(double input) {
		// Positions, not labels, choose the formula. Position 0 is the scale converted out with
		// ×1.8 + 32, and any other position is the scale on the far side. The value is first moved
		// out of position 0's scale, then back into it if the target is position 0.
		int fromPos = fromUnit.getSelectedItemPosition();
		int toPos = toUnit.getSelectedItemPosition();
		
		double result = input;
		
		if(fromPos == 0){ //Celsius
			result = (input * 1.8) + 32;
		}
		
		// Worked both ways: from 0 to 1 with 100 gives 100 × 1.8 + 32 = 212; from 1 to 0 with 212
		// gives (212 − 32) / 1.8 = 100. With neither side at 0 the input passes through unchanged,
		// and with both at 0 the two steps cancel.
		if(toPos == 0){ //Celsius
			result = (result - 32)/1.8;
		}

		
		String resultString = String.format("%.2f", result);
		labelResult.setText(resultString);	
	}
	
	
	/**
	 * Builds one full-width horizontal row whose height follows its labels; the table methods fill
	 * it with weighted cells.
	 */
	private LinearLayout getRow(){
		LinearLayout returned = new LinearLayout(context);
		returned.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		returned.setLayoutParams(lp);
		
		return returned;
	}
	
	/**
	 * Creates a new cell on each call, so the table methods must empty the container before
	 * refilling it. The size comes from a pixel dimension applied in PX units, so it is not scaled
	 * a second time. Titles get the bold face and body cells the book face.
	 */
	private TextView getTextLabel(String text, boolean isTitle, float weight){
		TextView returned = new TextView(context);
		returned.setText(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = weight;
		returned.setLayoutParams(lp);
		returned.setTextColor(context.getResources().getColor(R.color.lightGray));
		returned.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.rd_show_size));
		if(isTitle)
			returned.setTypeface(FoxlifeApplication.getGothamBold());
		else
			returned.setTypeface(FoxlifeApplication.getGothamBook());
		
		return returned;
	}
	
	@SuppressWarnings("deprecation")
	private void setTempTable() {
		// Empties the container first so repeated category switches do not stack tables, then adds
		// a bold header row and one row per temperature step, with equal weights across three
		// columns.
		tableContainer.removeAllViews();
		LinearLayout row = getRow();
		
		row.addView(getTextLabel("Celsius", true, 1.0f));
		row.addView(getTextLabel("Fahrenheit", true, 1.0f));
		row.addView(getTextLabel("Descripción", true, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("110 °C", false, 1.0f));
		row.addView(getTextLabel("225 °F", false, 1.0f));
		row.addView(getTextLabel("Frío", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("120 °C", false, 1.0f));
		row.addView(getTextLabel("250 °F", false, 1.0f));
		row.addView(getTextLabel("Frío", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("140 °C", false, 1.0f));
		row.addView(getTextLabel("275 °F", false, 1.0f));
		row.addView(getTextLabel("Muy Bajo", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("150 °C", false, 1.0f));
		row.addView(getTextLabel("300 °F", false, 1.0f));
		row.addView(getTextLabel("Bajo", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("160 °C", false, 1.0f));
		row.addView(getTextLabel("325 °F", false, 1.0f));
		row.addView(getTextLabel("Bajo", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("180 °C", false, 1.0f));
		row.addView(getTextLabel("350 °F", false, 1.0f));
		row.addView(getTextLabel("Moderado", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("190 °C", false, 1.0f));
		row.addView(getTextLabel("375 °F", false, 1.0f));
		row.addView(getTextLabel("Fuerte", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("200 °C", false, 1.0f));
		row.addView(getTextLabel("400 °F", false, 1.0f));
		row.addView(getTextLabel("Fuerte", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("220 °C", false, 1.0f));
		row.addView(getTextLabel("425 °F", false, 1.0f));
		row.addView(getTextLabel("Muy Caliente", false, 1.0f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("230 °C", false, 1.0f));
		row.addView(getTextLabel("450 °F", false, 1.0f));
		row.addView(getTextLabel("Muy Caliente", false, 1.0f));
		
		tableContainer.addView(row);
	}
	
	@SuppressWarnings("deprecation")
	private void setLengthTable() {
		// Same clear-then-fill pattern with two columns; the second column has weight 1.1 against
		// 1.0.
		tableContainer.removeAllViews();
		LinearLayout row = getRow();
		
		row.addView(getTextLabel("Modelo indicado", true, 1.0f));
		row.addView(getTextLabel("Equivalencia", true, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cuadrado de 15 cm", false, 1.0f));
		row.addView(getTextLabel("Redondo de 17 cm", false, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cuadrado de 17 cm", false, 1.0f));
		row.addView(getTextLabel("Redondo de 20 cm", false, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cuadrado de 20 cm", false, 1.0f));
		row.addView(getTextLabel("Redondo de 22 cm", false, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cuadrado de 22 cm", false, 1.0f));
		row.addView(getTextLabel("Redondo de 25 cm", false, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cuadrado de 25 cm", false, 1.0f));
		row.addView(getTextLabel("Redondo de 27 cm", false, 1.1f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Moldes para bizcocho de 2 x 17 cm", false, 1.0f));
		row.addView(getTextLabel("18 moldes de papel", false, 1.1f));
		
		tableContainer.addView(row);
	}
	
	@SuppressWarnings("deprecation")
	private void setVolumeTable() {
		// Same clear-then-fill pattern with two columns; the second column has weight 1.4 against
		// 1.0.
		tableContainer.removeAllViews();
		LinearLayout row = getRow();
		
		row.addView(getTextLabel("Tamaño", true, 1.0f));
		row.addView(getTextLabel("Volumen aproximado", true, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Cada molde para magdalenas de 7 x 3 cm", false, 1.0f));
		row.addView(getTextLabel("6 cdas", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde para pan de 21 x 11 cm", false, 1.0f));
		row.addView(getTextLabel("1.25 litros", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde cuadrado de 20 cm", false, 1.0f));
		row.addView(getTextLabel("1.25 litros", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde cuadrado de 22 cm", false, 1.0f));
		row.addView(getTextLabel("2.2 litros", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde para empanadas de 22.5 cm", false, 1.0f));
		row.addView(getTextLabel("1 litro", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde de 30 x 17 cm", false, 1.0f));
		row.addView(getTextLabel("1.9 litros", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde de 32 x 20 cm", false, 1.0f));
		row.addView(getTextLabel("3.1 litros", false, 1.4f));
		
		tableContainer.addView(row);
		
		row = getRow();
		
		row.addView(getTextLabel("Molde para brazo gitano de 39 x 26 cm", false, 1.0f));
		row.addView(getTextLabel("1.6 litros", false, 1.4f));
		
		tableContainer.addView(row);
	}
}
