/*
 * Third step of a multi-screen form. It shows inputs for the health insurance premium, received
 * care allowance and residence costs, plus a read-only norm premium and a halving checkbox, all
 * loaded from and saved to the shared JWGDModel answer store. onCreate wires the views, picks the
 * progress image, then fills in the values. Before every move back or forward, setAntwoorden
 * writes the fields back so typed values are kept. Moving on to step 4 is blocked by a dialog
 * unless the net income, household composition and housing type stored in the model are filled in.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import classes.FocusListener;

import com.jaltaRia.Tekst;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;
import com.model.PopupController;
import com.model.VeldenAanUit;

public class BelastingVrijeVoetStap3Activity extends ExtendableActivity {
	
	private ImageView volgende;
	private ImageView terug;
	private ImageView infoKnop;
	
	private EditText premieZiektekostenverzekering;
	private TextView normPremie;
	private EditText ontvangenZorgtoeslag;
	private EditText hoogteVerblijfkosten;
	private CheckBox halvering;
	
	private FocusListener listener;
	
	/**
	 * True from onCreate until the window first gains focus, so the one-time setup in
	 * onWindowFocusChanged runs just once.
	 */
	private boolean isFromOnCreate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belasting_vrije_voet_stap3);
		isFromOnCreate = true;
		listener = new FocusListener();
		
		terug = (ImageView)findViewById(R.id.terug);
		volgende = (ImageView)findViewById(R.id.volgende);
		infoKnop = (ImageView)findViewById(R.id.infoKnop);
		premieZiektekostenverzekering = (EditText)findViewById(R.id.premieZiektekostenverzekering);
		normPremie = (TextView)findViewById(R.id.normPremie);
		ontvangenZorgtoeslag = (EditText)findViewById(R.id.ontvangenZorgtoeslag);
		hoogteVerblijfkosten = (EditText)findViewById(R.id.hoogteVerblijfkosten);
		halvering = (CheckBox)findViewById(R.id.halvaring);
		
		premieZiektekostenverzekering.setOnFocusChangeListener(listener);
		ontvangenZorgtoeslag.setOnFocusChangeListener(listener);
		hoogteVerblijfkosten.setOnFocusChangeListener(listener);
		
		premieZiektekostenverzekering.requestFocus();
		
		// Kies het plaatje van de voortgangsbalk op basis van de gekozen woonvorm.
		if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)") ) {
			// Reached when the woonvorm value is exactly one of 2, 3, 7, 8, 9, 11, 12, 14 or 15;
			// for example "12" matches, but "13" and "1" do not.
			ImageView voortgang = (ImageView)findViewById(R.id.voortgang);
			voortgang.setImageResource(R.drawable.voortgang_4van5);
			
		} else {
			// Any other woonvorm value, including an empty one, gets the three-of-four progress
			// image.
			ImageView voortgang = (ImageView)findViewById(R.id.voortgang);
			voortgang.setImageResource(R.drawable.voortgang_3van4);
		}
		
		setListeners();
		setWaardes();
		setFonts();
	}

	private void setListeners() {
		terug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terugActie();
			}
		});
		volgende.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves this screen's fields before the checks, so they are stored whether the
				// user moves on or stays behind the dialog.
				setAntwoorden();
				
				String verplicht = "";

				// An empty or lone "." income counts as missing; otherwise the value is parsed,
				// and anything at or below zero, e.g. "0" or "-5", is reported as missing too.
				if( (JWGDModel.getAntwoord("totaalNettoInkomsten").toString().equals("")) | (JWGDModel.getAntwoord("totaalNettoInkomsten").toString().equals(".")) ) {
					verplicht = verplicht + "\nTotaal netto inkomsten";
				} else if (Float.parseFloat(JWGDModel.getAntwoord("totaalNettoInkomsten").toString()) <= 0) {
					verplicht = verplicht + "\nTotaal netto inkomsten";
				}
				
				if (JWGDModel.getGekozenGezinssamenstelling().getValue().equals("")) {
					verplicht = verplicht + "\nGezinssamenstelling";
				}
				
				if (JWGDModel.getGekozenWoonVorm().getValue().equals("")) {
					verplicht = verplicht + "\nWoonvorm";
				}
				
				// Moves to step 4 only when no field was collected, starting it and finishing
				// through the activity the model holds.
				if (verplicht.equals("")) {
					Intent intent = new Intent();
					intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap4Activity.class);
					JWGDModel.getActivity().startActivity(intent);
					JWGDModel.getActivity().finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
					// Each missing field appears on its own line, because every entry added above
					// starts with a newline.
					builder.setMessage("De volgende velden zijn verplicht:\n" + verplicht);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
		
		infoKnop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard first, then shows a popup with the title and body of
				// model text 24.
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(infoKnop.getWindowToken(), 0);
				
				Tekst t = JWGDModel.getTekst(24);
				
				PopupController.plaatsPopupMetData(t.getTitel(), t.getTekst());
			}
		});
	}

	@Override
	public void terugActie() {
		// Back first closes an open info popup; only when none is showing does it save the answers
		// and return to step 2.
		if (PopupController.isPopupActief()) {
			PopupController.verwijderPopupExtern();
		} else {
			setAntwoorden();
		
			Intent intent = new Intent();
			intent.setClass(this, BelastingVrijeVoetStap2Activity.class);
			startActivity(intent);
			finish();
		}
	}

	private void setWaardes() {
		premieZiektekostenverzekering.setText(JWGDModel.getAntwoord("premieZiektekostenverzekering").toString());
		// The norm premium comes from the chosen woonvorm, rounded and prefixed with a euro sign;
		// setAntwoorden strips that prefix again.
		normPremie.setText("\u20ac " + JWGDModel.roundTwoDecimals(JWGDModel.getGekozenWoonVorm().getNormPremie()));
		ontvangenZorgtoeslag.setText(JWGDModel.getAntwoord("ontvangenZorgtoeslag").toString());
		hoogteVerblijfkosten.setText(JWGDModel.getAntwoord("hoogteVerblijfkosten").toString());
		// Halvering alleen aanvinken als er geen inkomsten van de partner zijn.
		if (JWGDModel.getAntwoord("halvering").equals(true) && Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("inkomstenPartner").toString()) == 0) {
			// Reached only when the stored halvering answer is true and partner income parses to
			// exactly 0; a stored true with partner income 250 leaves the box unchecked.
			halvering.setChecked(true);
		} else {
			halvering.setChecked(false);
		}
	}

	private void setAntwoorden() {
		JWGDModel.setAntwoord("premieZiektekostenverzekering", premieZiektekostenverzekering.getText());
		// Turns the displayed text back into a plain number, e.g. "€ 12,50" becomes "12.50", so it
		// is stored in dot-decimal form.
		JWGDModel.setAntwoord("normPremie", normPremie.getText().toString().replace("\u20ac ", "").replace(",", "."));
		JWGDModel.setAntwoord("ontvangenZorgtoeslag", ontvangenZorgtoeslag.getText());
		JWGDModel.setAntwoord("hoogteVerblijfkosten", hoogteVerblijfkosten.getText());
		JWGDModel.setAntwoord("halvering", halvering.isChecked());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	   super.onWindowFocusChanged(hasFocus);
	   
	   if (hasFocus) {
		   // Runs only on the first focus gain after onCreate, when the views have been laid out;
		   // later focus gains, such as after a dialog closes, skip it.
		   if (isFromOnCreate) {
			   isFromOnCreate = false;
			   
			   VeldenAanUit.zetVelden();
			   
			   // Only the allowance and residence cost fields get the listener's zero default; the
			   // premium field does not.
			   listener.setNulStandaard(ontvangenZorgtoeslag);
			   listener.setNulStandaard(hoogteVerblijfkosten);
		   }
	   }
	}
	
	/**
	 * Applies the body-text font to every label and to the norm premium value.
	 */
	private void setFonts() {
		Fonts.zetFont(R.id.premieZiektekostenverzekeringTekst, "voor_tekst");
		Fonts.zetFont(R.id.normPremieTekst, "voor_tekst");
		Fonts.zetFont(R.id.ontvangenZorgtoeslagTekst, "voor_tekst");
		Fonts.zetFont(R.id.normPremie, "voor_tekst");
		Fonts.zetFont(R.id.hoogteVerblijfkostenTekst, "voor_tekst");
		Fonts.zetFont(R.id.halvaringTekst, "voor_tekst");
	}
}
