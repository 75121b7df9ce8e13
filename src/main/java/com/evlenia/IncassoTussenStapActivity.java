/*
 * Intermediate screen that shows intro text number 20 from JWGDModel and offers two image buttons:
 * one opens De14DagenActivity, the other IncassoBerekenenActivity. Each button starts its target
 * and then finishes through JWGDModel.getActivity(). The back action opens FormulierKeuzeActivity
 * and finishes this screen.
 */
package com.evlenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

public class IncassoTussenStapActivity extends ExtendableActivity {
	
	private TextView introTekst;
	private ImageView de14DagenKnop, incassoBerekenenKnop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incasso_tussen_stap);
				
		de14DagenKnop = (ImageView) findViewById(R.id.de14DagenBrief);
		incassoBerekenenKnop = (ImageView) findViewById(R.id.incassoBerekenen);
		introTekst = (TextView) findViewById(R.id.introTekst);
		// The text is taken from the model once at creation and is not refreshed afterwards by
		// this class.
		introTekst.setText(JWGDModel.getTekst(20).getTekst());
		Fonts.zetFont(introTekst,"voor_tekst");
		
		setListeners();
	}
	
	private void setListeners() {
		
		de14DagenKnop.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				Intent intent = new Intent();
				intent.setClass(JWGDModel.getContext(), De14DagenActivity.class);
				JWGDModel.getActivity().startActivity(intent);
				// Both buttons finish after starting their target, so the target screens return
				// here only by starting this screen again in their own terugActie, as
				// IncassoBerekenenActivity does.
				JWGDModel.getActivity().finish();
			}
		});

		incassoBerekenenKnop.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				Intent intent = new Intent();
				intent.setClass(JWGDModel.getContext(), IncassoBerekenenActivity.class);
				JWGDModel.getActivity().startActivity(intent);
				JWGDModel.getActivity().finish();
			}
		});
	}

	@Override
	public void terugActie() {
		Intent intent = new Intent();
		intent.setClass(this,FormulierKeuzeActivity.class);
		startActivity(intent);
		finish();		
	}
}
