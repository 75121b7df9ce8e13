/*
 * Start screen that requests five data sets through JWGDModel and waits for broadcasts reporting
 * each one as ready. The receiver has two stages: a finished download is handed to the processing
 * method that matches its "type", and a later "ready" action sets that set's flag and stores its
 * epoch. Navigation stays in loader mode until all five flags are set. If the form data comes back
 * with no epoch, a dialog reports the missing connection. The receiver only runs between onResume
 * and onPause.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bellaDor.Achtergronden;
import com.bellaDor.Contacten;
import com.bellaDor.FormulierData;
import com.bellaDor.JWGDs;
import com.bellaDor.Teksten;
import com.model.ExtendableActivity;
import com.model.JWGDModel;
import com.model.Navigatie;

/** Start Activity Java code **/
public class StartActivity extends ExtendableActivity {
	
	private BroadcastReceiver ontvanger = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// Each download broadcast must carry a "type" extra, since equals is called on it
			// directly. A type that matches none of the three branches is ignored.
			if (intent.getAction().equals(JWGDModel.klaar_met_downloaden_intent)) {   
				if (intent.getStringExtra("type").equals("achtergronden")) {
					JWGDModel.verwerkAchtergrondData();
				} else if (intent.getStringExtra("type").equals("jwgd")) {
					JWGDModel.verwerkJWGDData();
				} else if (intent.getStringExtra("type").equals("contact")) {
					JWGDModel.verwerkContactData();
				}	
		    } else if (intent.getAction().equals(JWGDModel.achtergrondenZijnKlaar)) {
		    	achtergrondenBinnen = true;
		    	JWGDModel.updateEpoch("achtergrond", Achtergronden.getHuidigeEpoch());
			} else if (intent.getAction().equals(JWGDModel.tekstenZijnKlaar)) { 
				tekstenBinnen = true;
				JWGDModel.updateEpoch("teksten", Teksten.getHuidigeEpoch());
			} else if (intent.getAction().equals(JWGDModel.JWGDIsKlaar)) { 
				jwgdBinnen = true;
				JWGDModel.updateEpoch("jwgd", JWGDs.getHuidigeEpoch());
			} else if (intent.getAction().equals(JWGDModel.contactIsKlaar)) { 
				contactBinnen = true;
				JWGDModel.updateEpoch("contact", Contacten.getHuidigeEpoch());
			} else if (intent.getAction().equals(JWGDModel.formulierDataIsBinnen)) {
				 // An epoch above zero means the form data arrived. Zero or less is treated as
				 // having no connection.
				 if (FormulierData.getHuidigeEpoch() > 0) {		
					formulierDataBinnen = true;
					JWGDModel.updateEpoch("formulier", FormulierData.getHuidigeEpoch());
				} else { // GEEN VERBINDING
					geenverbinding = true;
					// The default "leeg" means no earlier update was ever stored. Any other value
					// means older data exists, so the app can go on with stale data.
					String laatsteUpdate = PreferenceManager.getDefaultSharedPreferences(JWGDModel.getContext()).getString("last_update","leeg");
					if (!laatsteUpdate.equals("leeg")) {
						verouderdeData = true;
					}
				}
				
			}
			// The flags are fields of this activity, so they build up across separate broadcasts.
			// Only when all five are true does navigation leave the loader state.
			if (achtergrondenBinnen && contactBinnen && tekstenBinnen && jwgdBinnen && formulierDataBinnen) {
				Navigatie.zetNavigatieActief(true);
				Navigatie.setType("normaal");
			} else if (geenverbinding && !verouderdeData) {
				geenverbinding = false; // de melding één keer tonen
				// On a first run there is no stored data to fall back on, so navigation is never
				// enabled here.
				AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
				builder.setTitle("Geen actieve internetverbinding aanwezig!");
				builder.setMessage("De eerste keer is er een actieve internet verbinding nodig");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else if (geenverbinding && verouderdeData) {
				geenverbinding = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
				builder.setTitle("Geen actieve internetverbinding aanwezig!");
				builder.setMessage("De app kan verouderde gegevens bevatten.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Navigatie.zetNavigatieActief(true);
						Navigatie.setType("normaal");
					}
				});
				builder.create().show();
			}
		}
	};
	/**
	 * All flags start false and only the receiver sets them. geenverbinding is the only one it
	 * clears again.
	 */
	private boolean achtergrondenBinnen, contactBinnen, jwgdBinnen, tekstenBinnen, formulierDataBinnen, geenverbinding, verouderdeData;
	
	private ImageView visual;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Stored backgrounds are loaded before the new requests, so the visual can show the first
		// one right away. If none are stored, the image from the layout stays.
		JWGDModel.laadAchtergrondenIn();
		
		visual = (ImageView) findViewById(R.id.visual);
		if (JWGDModel.getAchtergronden().size() > 0) {
			visual.setImageBitmap(JWGDModel.getAchtergronden().get(0).getAfbeeldingBitmap());
		}
		
		JWGDModel.haalAchtergrondenOp();
		JWGDModel.haalContactenOp();
		JWGDModel.haalJWGDsOp();
		JWGDModel.haalTekstenOp();
		JWGDModel.haalFormulierDataOp();	
		
		// The loader type holds until the receiver switches it to "normaal".
		Navigatie.setType("loader");
        Navigatie.resetKeuze();
	}
	
	@Override protected void onResume() {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter(JWGDModel.achtergrondenZijnBinnen);
		intentFilter.addAction(JWGDModel.contactIsBinnen);
		intentFilter.addAction(JWGDModel.JWGDIsBinnen);
		intentFilter.addAction(JWGDModel.tekstenZijnBinnen);
		intentFilter.addAction(JWGDModel.klaar_met_downloaden_intent);
		intentFilter.addAction(JWGDModel.er_ging_iets_mis);
		intentFilter.addAction(JWGDModel.achtergrondenZijnKlaar);
		intentFilter.addAction(JWGDModel.contactIsKlaar);
		intentFilter.addAction(JWGDModel.JWGDIsKlaar);
		intentFilter.addAction(JWGDModel.tekstenZijnKlaar);
		intentFilter.addAction(JWGDModel.formulierDataIsBinnen);
		// Registering here and unregistering in onPause means broadcasts sent while the activity
		// is paused never reach the receiver, and the flags they would set stay false.
		registerReceiver(ontvanger, intentFilter);
	}
	
	@Override protected void onPause() {
		super.onPause();
		unregisterReceiver(ontvanger);
	}
}
