/*
 * Shows model text 21 in the body font with a back button. Going back, by the button or by
 * terugActie, opens the incasso intro screen and finishes this one.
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

public class De14DagenActivity extends ExtendableActivity {

	private ImageView terugKnop;
	private TextView de14DagenBriefTekst;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_de14_dagen);
		
		de14DagenBriefTekst = (TextView)findViewById(R.id.de14DagenBriefTekst);
		terugKnop = (ImageView)findViewById(R.id.terugKnop);
		
		de14DagenBriefTekst.setText(JWGDModel.getTekst(21).getTekst());
		
		Fonts.zetFont(de14DagenBriefTekst, "voor_tekst");
		
		setListeners();
	}

	private void setListeners() {
		terugKnop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terugActie();
			}
		});
	}
	
	@Override
	public void terugActie() {
		// Back opens IncassoTussenStapActivity as a new screen before finishing, instead of simply
		// closing this one.
		Intent intent = new Intent();
		intent.setClass(this, IncassoTussenStapActivity.class);
		startActivity(intent);
		finish();
	}
}
