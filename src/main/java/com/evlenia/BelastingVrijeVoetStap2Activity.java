/*
 * Collects housing costs, a family composition from a spinner and a handicap choice for the next
 * page of the form, stored in JWGDModel. onCreate binds the views, picks the progress image from
 * the chosen woonvorm value, fills the spinner, then restores answers; when the woonvorm matches a
 * fixed pattern, the spinner position is worked out from the child counts entered on step 1a. The
 * spinner and radio listeners use two flags, handmatigeSelect and hack, that alternate across
 * callbacks. Forward navigation saves and then requires a family composition; back navigation
 * saves and picks step 1a or step 1 using the same pattern.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import classes.FocusListener;

import com.meldeto.SpinnerGezinssamenstellingAdapter;
import com.jaltaRia.Gezinssamenstelling;
import com.jaltaRia.Tekst;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;
import com.model.PopupController;
import com.model.VeldenAanUit;

import java.util.ArrayList;

public class BelastingVrijeVoetStap2Activity extends ExtendableActivity {
	private Spinner gezinssamenstelling;
	private EditText woonkosten, servicekosten, ontvangenHuurtoeslag;
	private RadioGroup handicap;
	private ImageView terug, volgende, infoKnop1;
	private FocusListener listener;
	private boolean isFromOnCreate;
	/**
	 * Alternates on each spinner callback, so a selection made by the callback's own setSelection
	 * is not processed a second time.
	 */
	protected boolean handmatigeSelect = true;
	private SpinnerGezinssamenstellingAdapter adapter;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_belasting_vrije_voet_stap2);
	    isFromOnCreate = true;
	    listener = new FocusListener();

	    
	    terug = (ImageView) findViewById(R.id.terug);
	    volgende = (ImageView) findViewById(R.id.volgende);	  
	    
	    woonkosten = (EditText) findViewById(R.id.woonkosten);
	    servicekosten = (EditText) findViewById(R.id.servicekosten);
	    ontvangenHuurtoeslag = (EditText) findViewById(R.id.ontvangenHuurtoeslag);
	    gezinssamenstelling = (Spinner) findViewById(R.id.gezinssamenstelling);
	    handicap = (RadioGroup) findViewById(R.id.handicap);

	    infoKnop1 = (ImageView) findViewById(R.id.infoKnop1);
	    
	    woonkosten.setOnFocusChangeListener(listener);
	    servicekosten.setOnFocusChangeListener(listener);
	    ontvangenHuurtoeslag.setOnFocusChangeListener(listener);
	    
	    woonkosten.requestFocus();

	    // The pattern matches the single values 2, 3, 7, 8 and 9 and the two-digit values 11, 12,
	    // 14 and 15; these take the longer route through step 1a, hence the 3van5 image instead of
	    // 2van4.
	    if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")) {
		    ImageView voortgang = (ImageView) findViewById(R.id.voortgang);
		    voortgang.setImageResource(R.drawable.voortgang_3van5);
	    } else {
		    ImageView voortgang = (ImageView) findViewById(R.id.voortgang);
		    voortgang.setImageResource(R.drawable.voortgang_2van4);
	    }
	    
	    // The adapter has to exist before setWaardes selects a position and before the selection
	    // listener reads adapter items.
	    vulSelectieLijst();
	    setListeners();
	    setWaardes();
	    setFonts();

	}
	
	private void setListeners() {
        terug.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  terugActie();
		      }
        });
        
        volgende.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Saves first, so the entries are kept even when the check below stops
		    	  // navigation.
		    	  setAntwoorden();
		    	  String verplicht = "";
		    	  // An empty value means the placeholder row is selected, so no composition was
		    	  // chosen.
		    	  if (JWGDModel.getGekozenGezinssamenstelling().getValue().equals("")) {
		    		  verplicht += "\nGezinssamenstelling";
		    	  }
		    	  // If any field is missing, a dialog lists the missing names one per line and the
		    	  // page stays open; otherwise step 3 starts and this page finishes.
		    	  if (!verplicht.equals("")) {
		    		  AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
		    		  builder.setMessage("De volgende velden zijn verplicht:\n" + verplicht);
		    		  builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    			           public void onClick(DialogInterface dialog, int which) {
		    			               dialog.dismiss();
		    			           }
		    		       });
		    		  AlertDialog alert = builder.create();
		    		  alert.show();
		    	  } else {
			    	  Intent intent = new Intent();
				        intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap3Activity.class);
				        JWGDModel.getActivity().startActivity(intent);
				        JWGDModel.getActivity().finish();
		    	  }
		      }
        });
        
        gezinssamenstelling.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        	public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
        		// Stores the item before the flag test, so every callback updates the model's
        		// chosen composition.
        		JWGDModel.setGekozenGezinssamenstelling(adapter.getItem(position));
           	 	if (handmatigeSelect) {
           	 		handmatigeSelect = false;
           	 		// Searches the adapter for the row to show: the row matching the stored
           	 		// choice, or, when the placeholder was picked, the row matching the woonvorm's
           	 		// default composition.
           	 		for (int i = 0; i < adapter.getCount(); i++) {
           	 			if (!JWGDModel.getGekozenGezinssamenstelling().getValue().equals("")) {
           	 				if(adapter.getItem(i).getValue().equals(JWGDModel.getGekozenGezinssamenstelling().getValue())) {
           	 					gezinssamenstelling.setSelection(i, true);
           	 					break;
           	 				}
           	 			} else if (adapter.getItem(i).getValue().equals(JWGDModel.getGekozenWoonVorm().getGezinssamenstelling())) {
           	 				gezinssamenstelling.setSelection(i, true);
           	 				break;
           	 			}
           	 		}
           	 	} else {
           	 		// The following callback only re-arms the flag and does no search.
           	 		handmatigeSelect = true;
           	 	}
        	}
        	public void onNothingSelected(AdapterView<?> arg0) { } 
		});
        
        // Every child of the group is cast to RadioButton, so the group may hold nothing else.
        for(int i = 0; i < handicap.getChildCount(); i++) {
        	RadioButton knop = (RadioButton) handicap.getChildAt(i);
        	knop.setOnClickListener(clickListener);
        	knop.setOnCheckedChangeListener(changeListener);
        }
        
        /**
	     * Action voor de popup schermen van de buttons.
	     */
	    infoKnop1.setOnClickListener(new View.OnClickListener() {
	   	  public void onClick(View v) {
              InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(infoKnop1.getWindowToken(), 0);
	   		  Tekst tekst = JWGDModel.getTekst(28);
	   		  PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
	   	  }
	    });
	}
	
	public void terugActie() {
	    setAntwoorden();
	    Intent intent = new Intent();
	    if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")) {
	    	intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap1aActivity.class);
	    } else {
	    	intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap1Activity.class);
	    }
        startActivity(intent);
        finish();
	}
	
	/**
	 * Lets a second tap on the checked button clear the group; changeListener resets it on every
	 * checked change, and a tap that leaves the button checked sets it.
	 */
	protected boolean hack;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Tapping an unchecked button first fires the change (hack becomes false), so this
			// click only sets hack; a later tap on that same checked button, with no change in
			// between, finds hack true and clears the group.
			if(v.getId() == handicap.getCheckedRadioButtonId() && hack) {
				handicap.clearCheck();
			} else {
				hack = true;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        // Also fires for clearCheck and for the check call in setWaardes, so a restored
	        // selection needs two taps to clear.
	        hack = false;
	    }
	};
	
	private void setWaardes() {
		woonkosten.setText(JWGDModel.getAntwoord("woonkosten").toString());
		servicekosten.setText(JWGDModel.getAntwoord("servicekosten").toString());
		ontvangenHuurtoeslag.setText(JWGDModel.getAntwoord("ontvangenHuurtoeslag").toString());

		// Adds up the three child counts from step 1a, treating an empty answer as zero.
		int aantalKinderen = 0;
		if (!JWGDModel.getAntwoord("kinderen_0_tot_12").toString().equals("")) { aantalKinderen += Integer.parseInt(JWGDModel.getAntwoord("kinderen_0_tot_12").toString()); }
		if (!JWGDModel.getAntwoord("kinderen_12_tot_16").toString().equals("")) { aantalKinderen += Integer.parseInt(JWGDModel.getAntwoord("kinderen_12_tot_16").toString()); }
		if (!JWGDModel.getAntwoord("kinderen_16_tot_18").toString().equals("")) { aantalKinderen += Integer.parseInt(JWGDModel.getAntwoord("kinderen_16_tot_18").toString()); }

		if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")) {
			// The spinner position comes from the woonvorm composition plus the children, capped
			// at 3; for example "1" plus 2 children gives position 3 ("Drie of meer personen"),
			// and "2" plus 3 children gives 5, capped to 3.
			int aantal = Integer.parseInt(JWGDModel.getGekozenWoonVorm().getGezinssamenstelling()) + aantalKinderen;
			if (aantal > 3) { aantal = 3; }
			gezinssamenstelling.setSelection(aantal);
		} else if(!JWGDModel.getAntwoord("gezinssamenstelling").toString().equals("")) {
			// Restores by list position, the form in which setAntwoorden stored it.
			gezinssamenstelling.setSelection(Integer.parseInt(JWGDModel.getAntwoord("gezinssamenstelling").toString()));
		}
		
		// The stored value is a view id; with nothing checked getCheckedRadioButtonId returns -1,
		// and check(-1) leaves the group empty on restore.
		if (!JWGDModel.getAntwoord("handicap").toString().equals("")) { handicap.check(Integer.parseInt(JWGDModel.getAntwoord("handicap").toString())); }
	}
	
	private void setAntwoorden() {
		JWGDModel.setAntwoord("woonkosten",woonkosten.getText());
		JWGDModel.setAntwoord("servicekosten",servicekosten.getText());
		JWGDModel.setAntwoord("ontvangenHuurtoeslag",ontvangenHuurtoeslag.getText());
		// Stores the position, not the value; positions 1 to 3 hold the values "1" to "3", and 0
		// is the placeholder.
		JWGDModel.setAntwoord("gezinssamenstelling",gezinssamenstelling.getSelectedItemPosition());
		JWGDModel.setAntwoord("handicap",handicap.getCheckedRadioButtonId());
	}
	
	private void vulSelectieLijst() {
	    ArrayList<Gezinssamenstelling> gezinssamenstellingen = new ArrayList<Gezinssamenstelling>();
	    // The placeholder sits at position 0 with an empty value, which the required-field check
	    // reads as no choice.
	    gezinssamenstellingen.add(new Gezinssamenstelling().setNaam("Kies een gezinssamenstelling").setValue("").setDefaultRegel(true));
 	    gezinssamenstellingen.add(new Gezinssamenstelling().setNaam("Een persoon").setValue("1"));
 	    gezinssamenstellingen.add(new Gezinssamenstelling().setNaam("Twee personen").setValue("2"));
 	    gezinssamenstellingen.add(new Gezinssamenstelling().setNaam("Drie of meer personen").setValue("3"));
 	    
	    adapter = new SpinnerGezinssamenstellingAdapter(gezinssamenstellingen);
	    gezinssamenstelling.setAdapter(adapter);
	}
	
	/**
	 * Zet de fonts van deze pagina.
	 */
	private void setFonts() {
		Fonts.zetFont(R.id.woonkostenTekst, "voor_tekst");
		Fonts.zetFont(R.id.servicekostenTekst, "voor_tekst");
		Fonts.zetFont(R.id.ontvangenHuurtoeslagTekst, "voor_tekst");
		Fonts.zetFont(R.id.gezinssamenstellingTekst, "voor_tekst");
		Fonts.zetFont(R.id.metHandicap, "voor_tekst");
		Fonts.zetFont(R.id.zonderHandicap, "voor_tekst");
	}
	
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once per creation; setNulStandaard is applied to servicekosten and
		// ontvangenHuurtoeslag but not to woonkosten.
		if (hasFocus && isFromOnCreate) {
			isFromOnCreate = false;
			VeldenAanUit.zetVelden();
			listener.setNulStandaard(servicekosten);
			listener.setNulStandaard(ontvangenHuurtoeslag);
		}
	}
}
