/*
 * Intro screen for the vrije voet form. It shows model text 22 and resets the model's stored
 * answers. A button press opens step 1 of the form and finishes the activity the model holds; back
 * returns to the form choice screen.
 */
package com.evlenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

public class BeslagVrijeVoetTussenStapActivity extends ExtendableActivity {
	
	private ImageView knop;
	private TextView introTekst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beslag_vrije_voet_tussen_stap);
		
		knop = (ImageView)findViewById(R.id.deKnop);
		introTekst = (TextView)findViewById(R.id.introTekst);
		
		introTekst.setText(JWGDModel.getTekst(22).getTekst());
		
		Fonts.zetFont(R.id.introTekst, "voor_tekst");
		
		setListeners();
		
		// The reset runs every time this screen is created, after the intro text has been read, so
		// step 1 reached from here starts from reset answers.
		JWGDModel.resetAntwoord();
	}
	
	private void setListeners() {
		knop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaVerder();
			}
		});
	}
	
	private void gaVerder() {
		Intent intent = new Intent();
		intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap1Activity.class);
		JWGDModel.getActivity().startActivity(intent);
		JWGDModel.getActivity().finish();
	}

	@Override
	public void terugActie() {
		Intent intent = new Intent();
		intent.setClass(this, FormulierKeuzeActivity.class);
		startActivity(intent);
		finish();
	}
}
