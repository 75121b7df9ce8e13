/*
 * Collects a budget amount and three child counts for one page of a multi-step form and keeps them
 * in JWGDModel under fixed keys. onCreate binds the fields, gives them one shared integer focus
 * listener, restores earlier answers with setWaardes and sets fonts. onWindowFocusChanged finishes
 * field setup once the window is first shown. Both navigation paths write the fields back with
 * setAntwoorden before starting the neighbouring step and finishing this page, so the answers
 * reappear on a later visit.
 */
package com.evlenia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import classes.FocusListenerInteger;

import com.jaltaRia.Tekst;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;
import com.model.PopupController;
import com.model.VeldenAanUit;

public class BelastingVrijeVoetStap1aActivity extends ExtendableActivity {
	private EditText kindgebondenbudget, kinderen_0_tot_12, kinderen_12_tot_16, kinderen_16_tot_18;
	private ImageView terug, volgende, infoKnop1;
	private FocusListenerInteger listener;
	/**
	 * True from onCreate until the window first gains focus, so the setup in onWindowFocusChanged
	 * runs once per creation rather than on every return of focus.
	 */
	private boolean isFromOnCreate;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_belasting_vrije_voet_stap1a);
	    
	    isFromOnCreate = true;
	    
	    terug = (ImageView) findViewById(R.id.terug);
	    volgende = (ImageView) findViewById(R.id.volgende);
	    
	    // One listener instance serves all four fields; setNulStandaard is later applied only to
	    // the three child-count fields.
	    listener = new FocusListenerInteger();
	    
	    kindgebondenbudget = (EditText) findViewById(R.id.kindsgebondenBudget);
	    kinderen_0_tot_12 = (EditText) findViewById(R.id.kinderen_0_tot_12);
	    kinderen_12_tot_16 = (EditText) findViewById(R.id.kinderen_12_tot_16);
	    kinderen_16_tot_18 = (EditText) findViewById(R.id.kinderen_16_tot_18);
	    
	    infoKnop1 = (ImageView) findViewById(R.id.infoKnop1);
	    
	    kindgebondenbudget.setOnFocusChangeListener(listener);
	    kinderen_0_tot_12.setOnFocusChangeListener(listener);
	    kinderen_12_tot_16.setOnFocusChangeListener(listener);
	    kinderen_16_tot_18.setOnFocusChangeListener(listener);
	    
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
		    	  // Saves first so the model holds the current text; finishing removes this page,
		    	  // so Back does not return to it.
		    	  setAntwoorden();
		    	  Intent intent = new Intent();
			        intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap2Activity.class);
			        JWGDModel.getActivity().startActivity(intent);
			        JWGDModel.getActivity().finish();
		      }
        });
        
        
        /**
	     * Action voor de popup schermen van de buttons.
	     */
	    infoKnop1.setOnClickListener(new View.OnClickListener() {
	   	  public void onClick(View v) {
              // Hides the soft keyboard so it does not cover the popup; text entry 33 supplies the
              // popup's title and body.
              InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(infoKnop1.getWindowToken(), 0);
	   		  Tekst tekst = JWGDModel.getTekst(33);
	   		  PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
	   	  }
	    });
	}
	
	@Override
	public void terugActie() {
		// With a popup open, back only closes it and stays on this page; otherwise the answers are
		// saved and the flow returns to step 1.
		if(PopupController.isPopupActief()) {
			PopupController.verwijderPopupExtern();
		} else {
	    	setAntwoorden();
	    	Intent intent = new Intent();
	        intent.setClass(this, BelastingVrijeVoetStap1Activity.class);
	        startActivity(intent);
	        finish();
		}
	}
	
	private void setWaardes() {
		// Each stored answer is turned into text with toString, so getAntwoord must return a
		// non-null value for every key, even on a first visit.
		kindgebondenbudget.setText(JWGDModel.getAntwoord("kindgebondenbudget").toString());
		kinderen_0_tot_12.setText(JWGDModel.getAntwoord("kinderen_0_tot_12").toString());
		kinderen_12_tot_16.setText(JWGDModel.getAntwoord("kinderen_12_tot_16").toString());
		kinderen_16_tot_18.setText(JWGDModel.getAntwoord("kinderen_16_tot_18").toString());
	}
	
	private void setAntwoorden() {
		// Stores each field's Editable under the same key that setWaardes reads.
		JWGDModel.setAntwoord("kindgebondenbudget",kindgebondenbudget.getText());
		JWGDModel.setAntwoord("kinderen_0_tot_12",kinderen_0_tot_12.getText());
		JWGDModel.setAntwoord("kinderen_12_tot_16",kinderen_12_tot_16.getText());
		JWGDModel.setAntwoord("kinderen_16_tot_18",kinderen_16_tot_18.getText());
	}
	
	private void setFonts() {
		Fonts.zetFont(R.id.kindsgebondenBudgetTekst, "voor_tekst");
		Fonts.zetFont(R.id.kinderen_0_tot_12_Tekst, "voor_tekst");
		Fonts.zetFont(R.id.kinderen_12_tot_16_Tekst, "voor_tekst");
		Fonts.zetFont(R.id.kinderen_16_tot_18_Tekst, "voor_tekst");
	}
	
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, after the layout is visible; focus regained later, such as after a popup or
		// dialog closes, skips it because the flag is already cleared.
		if (hasFocus && isFromOnCreate) {
			isFromOnCreate = false;
			VeldenAanUit.zetVelden();
			listener.setNulStandaard(kinderen_0_tot_12);
			listener.setNulStandaard(kinderen_12_tot_16);
			listener.setNulStandaard(kinderen_16_tot_18);
		}
	}
}
