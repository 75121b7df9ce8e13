/*
 * Takes an invoice amount typed by the user, works out a tiered maximum collection cost for it,
 * and shows the amount, that cost, a 21% surcharge and their sum. The result views start hidden
 * and are revealed only by a successful calculation. Until then, and on any input that is not a
 * positive number, a dialog asks for the amount. The calculate image and every change of the
 * checkbox both run the same calculation. The back action opens IncassoTussenStapActivity and
 * closes this screen.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

public class IncassoBerekenenActivity extends ExtendableActivity {
	
	private EditText factuurBedrag;
	private CheckBox btw;
	private ImageView knop, terug;
	private TextView factuurBedragResultaat, maxIncassoResultaat, btwResultaat, totaalResultaat;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incasso_berekenen);
		
		factuurBedrag = (EditText) findViewById(R.id.factuurBedrag);
		btw = (CheckBox) findViewById(R.id.BTW);
		knop = (ImageView) findViewById(R.id.bereken);
		terug = (ImageView) findViewById(R.id.terug);
		factuurBedragResultaat = (TextView) findViewById(R.id.factuurbedragResultaat);
		maxIncassoResultaat = (TextView) findViewById(R.id.maxIncassoResultaat);
		btwResultaat = (TextView) findViewById(R.id.BTWResultaat);
		totaalResultaat = (TextView) findViewById(R.id.TotaalResultaat);
	
		setListeners();
		setFonts();
		// Results stay hidden until doBerekening finds a positive amount; once shown, they are not
		// hidden again by this class.
		setVeldenOnzichtbaar();
	}

	private void setListeners() {
		
		knop.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				doBerekening();
			}
		});

		terug.setOnClickListener(new OnClickListener() {
			public void onClick(View view){
				terugActie();
			}
		});
		
		// Toggling the checkbox recalculates at once, so with an empty field each toggle also
		// brings up the dialog.
		btw.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				doBerekening();
			}			
		});
	}
	
	private void doBerekening() {
		boolean metBtw = metBtw();
		double factuurbedrag = 0.0;
		
		// An empty field or text that is not a number leaves the amount at 0 and falls through to
		// the dialog.
		if(!factuurBedrag.getText().toString().equals("")){
			try {
				// parseDouble expects a dot as the decimal separator, so "12,50" throws and is
				// treated as 0, while "12.50" gives 12.5.
				factuurbedrag = Double.parseDouble(factuurBedrag.getText().toString());
			} catch (NumberFormatException e) {
				factuurbedrag = 0.0;
			}
		}
		
		// Zero, negative values and NaN all fail this test and take the dialog branch.
		if(factuurbedrag > 0.0){
			setVeldenZichtbaar();
			double maxIncasso = berekenMaxIncasso(factuurbedrag);
			double btw = 0.0;
			
			factuurBedragResultaat.setText(JWGDModel.roundTwoDecimals(factuurbedrag));
			maxIncassoResultaat.setText(JWGDModel.roundTwoDecimals(maxIncasso));
			
			// With the box unchecked, the surcharge is 21% of the collection cost only, not of the
			// invoice; for example, a cost of 675 gives 141.75. With the box checked, the
			// surcharge stays 0 and the euro_nul string is shown.
			if(!metBtw){
				btw = maxIncasso * 0.21;
				btwResultaat.setText(JWGDModel.roundTwoDecimals(btw));
			}else{
				btwResultaat.setText(getResources().getString(R.string.euro_nul));
			}
			
			// The total is invoice plus cost plus surcharge, e.g. 6000 + 675 + 141.75 = 6816.75
			// with the box unchecked.
			totaalResultaat.setText(JWGDModel.roundTwoDecimals(factuurbedrag + maxIncasso + btw));
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
			builder.setTitle("Berekening niet mogelijk");
			builder.setMessage("Voer factuurbedrag in.");
			
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
	}

	private boolean metBtw() {
		boolean metBtw = false;
		
		if(btw.isChecked()){
			metBtw = true;
		}
		return metBtw;
	}

	@Override
	public void terugActie() {
		Intent intent = new Intent();
		intent.setClass(this,IncassoTussenStapActivity.class);
		startActivity(intent);
		// The intermediate screen finished itself when it opened this one, so it is started anew
		// rather than resumed.
		finish();
	}
	
	/**
	 * Sums a percentage per band, highest band first: 0.5% above 200000, 1% from 10000 to 200000,
	 * 5% from 5000 to 10000, 10% from 2500 to 5000 and 15% of the first 2500, then clamps the
	 * result to 40..6775. Each step lowers factuurbedrag to its band floor so the next step sees
	 * only the remainder, which is why the bands must stay in descending order. Example for 6000:
	 * 1000 × 0.05 = 50, 2500 × 0.1 = 250, 2500 × 0.15 = 375, total 675.
	 */
	private double berekenMaxIncasso(double factuurbedrag) {
		double maxIncasso = 0.0;
		
		if (factuurbedrag > 200000.0) {
			maxIncasso = maxIncasso + ((factuurbedrag - 200000.0) * 0.005);
			factuurbedrag = 200000.0;
		}
		
		if (factuurbedrag > 10000.0) {
			maxIncasso = maxIncasso + ((factuurbedrag - 10000.0) * 0.01);
			factuurbedrag = 10000.0;
		}
		
		if (factuurbedrag > 5000.0) {
			maxIncasso = maxIncasso + ((factuurbedrag - 5000.0) * 0.05);
			factuurbedrag = 5000.0;
		}
		
		if (factuurbedrag > 2500.0) {
			maxIncasso = maxIncasso + ((factuurbedrag - 2500.0) * 0.1);
			factuurbedrag = 2500.0;
		}
		
		maxIncasso = maxIncasso + (factuurbedrag * 0.15);
		
		// An amount of 100 gives 15, which is raised to 40. An amount of 200000 gives 2775, and
		// the upper cap of 6775 is reached only from 1000000 upward (800000 × 0.005 = 4000 more).
		if(maxIncasso < 40.0){
			maxIncasso = 40.0;
		}else if(maxIncasso > 6775.0){
			maxIncasso = 6775.0;
		}
		return maxIncasso;
	}	
	
	/**
	 * Applies the "voor_tekst" font by view id to the labels, the euro signs and the result
	 * fields.
	 */
	private void setFonts() {
		Fonts.zetFont(R.id.vraag1,"voor_tekst");
		Fonts.zetFont(R.id.vraag2,"voor_tekst");
		Fonts.zetFont(R.id.textViewFactuurbedrag,"voor_tekst");
		Fonts.zetFont(R.id.textViewMaxIncasso,"voor_tekst");
		Fonts.zetFont(R.id.textViewBTW,"voor_tekst");
		Fonts.zetFont(R.id.factuurbedragResultaat,"voor_tekst");
		Fonts.zetFont(R.id.maxIncassoResultaat,"voor_tekst");
		Fonts.zetFont(R.id.BTWResultaat,"voor_tekst");
		Fonts.zetFont(R.id.euroTeken1,"voor_tekst");
		Fonts.zetFont(R.id.euroTeken2,"voor_tekst");
		Fonts.zetFont(R.id.euroTeken3,"voor_tekst");
		Fonts.zetFont(R.id.euroTeken4,"voor_tekst");
		Fonts.zetFont(R.id.textViewTotaal,"voor_tekst");
		Fonts.zetFont(R.id.TotaalResultaat,"voor_tekst");
	}
	
	/**
	 * Must list the same ids as setVeldenZichtbaar, including the lijntje view, so that hiding and
	 * showing stay symmetric.
	 */
	private void setVeldenOnzichtbaar() {
		JWGDModel.zetOnzichtbaar(R.id.textViewFactuurbedrag);
		JWGDModel.zetOnzichtbaar(R.id.textViewMaxIncasso);
		JWGDModel.zetOnzichtbaar(R.id.textViewBTW);
		JWGDModel.zetOnzichtbaar(R.id.factuurbedragResultaat);
		JWGDModel.zetOnzichtbaar(R.id.maxIncassoResultaat);
		JWGDModel.zetOnzichtbaar(R.id.BTWResultaat);
		JWGDModel.zetOnzichtbaar(R.id.euroTeken1);
		JWGDModel.zetOnzichtbaar(R.id.euroTeken2);
		JWGDModel.zetOnzichtbaar(R.id.euroTeken3);
		JWGDModel.zetOnzichtbaar(R.id.euroTeken4);
		JWGDModel.zetOnzichtbaar(R.id.textViewTotaal);
		JWGDModel.zetOnzichtbaar(R.id.TotaalResultaat);
		JWGDModel.zetOnzichtbaar(R.id.lijntje);
	}

	private void setVeldenZichtbaar() {
		JWGDModel.zetZichtbaar(R.id.textViewFactuurbedrag);
		JWGDModel.zetZichtbaar(R.id.textViewMaxIncasso);
		JWGDModel.zetZichtbaar(R.id.textViewBTW);
		JWGDModel.zetZichtbaar(R.id.factuurbedragResultaat);
		JWGDModel.zetZichtbaar(R.id.maxIncassoResultaat);
		JWGDModel.zetZichtbaar(R.id.BTWResultaat);
		JWGDModel.zetZichtbaar(R.id.euroTeken1);
		JWGDModel.zetZichtbaar(R.id.euroTeken2);
		JWGDModel.zetZichtbaar(R.id.euroTeken3);
		JWGDModel.zetZichtbaar(R.id.euroTeken4);
		JWGDModel.zetZichtbaar(R.id.textViewTotaal);
		JWGDModel.zetZichtbaar(R.id.TotaalResultaat);
		JWGDModel.zetZichtbaar(R.id.lijntje);
	}	
}
