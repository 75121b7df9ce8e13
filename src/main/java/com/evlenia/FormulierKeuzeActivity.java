/*
 * Form choice screen with two image buttons: one opens the beslag vrije voet intro, the other the
 * incasso intro.
 */
package com.evlenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.model.ExtendableActivity;
import com.model.JWGDModel;

public class FormulierKeuzeActivity extends ExtendableActivity {
	
	private ImageView vrijeVoet;
	private ImageView incasso;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formulier_keuze);
		
		vrijeVoet = (ImageView)findViewById(R.id.knopBelastingVrijeVoet);
		incasso = (ImageView)findViewById(R.id.knopIncasso);
		
		setListiners();
	}
	
	private void setListiners() {
		vrijeVoet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons start the next screen through the context and activity held by
				// JWGDModel, then finish that activity.
				Intent intent = new Intent();
				intent.setClass(JWGDModel.getContext(), BeslagVrijeVoetTussenStapActivity.class);
				JWGDModel.getActivity().startActivity(intent);
				JWGDModel.getActivity().finish();
			}
		});
		
		incasso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JWGDModel.getContext(), IncassoTussenStapActivity.class);
				JWGDModel.getActivity().startActivity(intent);
				JWGDModel.getActivity().finish();
			}
		});
	}
}
