/*
 * Drives one screen of a multi-step form: the user picks a living situation (woonvorm) and age
 * categories and enters income figures, which are stored as answers in the static JWGDModel.
 * onCreate binds the views, then vulSelectieLijst fills the three spinners, setListiners wires the
 * selection and click handlers, setWaardes restores earlier answers into the text fields and
 * setFonts styles the labels. Choosing a woonvorm resets the choices that depend on it in
 * JWGDModel and calls VeldenAanUit.zetVelden, while the chosen age category decides whether the
 * partner spinner shows. The next button copies the field text into JWGDModel, checks the required
 * fields and moves on to step 1a or step 2, depending on the woonvorm value.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import classes.FocusListener;

import com.meldeto.SpinnerAdapter;
import com.meldeto.SpinnerLeeftijdscategorie;
import com.meldeto.SpinnerLeeftijdscategoriePartner;
import com.jaltaRia.Gezinssamenstelling;
import com.jaltaRia.Leeftijdscategorie;
import com.jaltaRia.Tekst;
import com.jaltaRia.Woonvorm;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;
import com.model.PopupController;
import com.model.VeldenAanUit;

import java.util.ArrayList;

/**
 * Holds no calculation of its own: the listeners read and write JWGDModel, so later steps see what
 * this screen stored there.
 */
public class BelastingVrijeVoetStap1Activity extends ExtendableActivity  {
	private Spinner 	woonvorm;
	private EditText 	totaalNettoInkomsten;
	private EditText 	extraInkomsten;
	private EditText 	inkomstenPartner;
	private EditText    aantalKostdelers;
	private EditText    dossiernummer;
	private Spinner 	leeftijdscategorie;
	private Spinner 	leeftijdscategoriePartner;
	private ImageView 	volgende;
	private ImageView 	terug;
	private ImageView 	infoKnop1;
	private ImageView 	infoKnop2;
	private ImageView 	infoKnop3;
	private ImageView 	infoKnop4;
	private ImageView 	voortgang;
	/**
	 * Backs the woonvorm spinner; the selection listener reads the chosen Woonvorm from it by
	 * position, so it must be assigned before that listener can run.
	 */
	private SpinnerAdapter adapter;
	private SpinnerLeeftijdscategorie adapterLeeftijdscategorie;
	private SpinnerLeeftijdscategoriePartner adapterLeeftijdscategoriePartner;
	private TextView leeftijdscategoriePartnerTekst;
	
	/**
	 * One FocusListener shared by the three income fields; onWindowFocusChanged also uses it to
	 * set the zero default on the partner and extra income fields.
	 */
	private FocusListener listener;
	/**
	 * True from onCreate until the window first gains focus, so the setup in onWindowFocusChanged
	 * runs once per creation of the activity.
	 */
	private boolean isFromOnCreate; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_belasting_vrije_voet_stap1);
		
		this.isFromOnCreate = true;
		listener = new FocusListener();
		
		woonvorm 				    = (Spinner) this.findViewById(R.id.woonvorm);
		totaalNettoInkomsten 		= (EditText) this.findViewById(R.id.totaalNettoInkomsten);
		extraInkomsten 				= (EditText) this.findViewById(R.id.extraInkomsten);
		inkomstenPartner 			= (EditText) this.findViewById(R.id.inkomstenPartner);
		volgende 					= (ImageView) this.findViewById(R.id.volgende);
		terug 						= (ImageView) this.findViewById(R.id.terug);
		dossiernummer				= (EditText) this.findViewById(R.id.dossier);
		aantalKostdelers		    = (EditText) this.findViewById(R.id.aantalKostendelers);
		leeftijdscategorie 		    = (Spinner) this.findViewById(R.id.leeftijdscategorie);
		leeftijdscategoriePartner   = (Spinner) this.findViewById(R.id.leeftijdscategoriePartner);
		infoKnop1 					= (ImageView) this.findViewById(R.id.infoKnop1);
		infoKnop2 					= (ImageView) this.findViewById(R.id.infoKnop2);
		infoKnop3 					= (ImageView) this.findViewById(R.id.infoKnop3);
		infoKnop4 					= (ImageView) this.findViewById(R.id.infoKnop4);
		leeftijdscategoriePartnerTekst         = (TextView) findViewById(R.id.leeftijdscategoriePartnerTekst);
		voortgang					= (ImageView) this.findViewById(R.id.voortgang);
		
		// Only the three income fields get the shared focus listener; dossiernummer and
		// aantalKostdelers do not.
		totaalNettoInkomsten.setOnFocusChangeListener(listener);
		extraInkomsten.setOnFocusChangeListener(listener);
		inkomstenPartner.setOnFocusChangeListener(listener);

		totaalNettoInkomsten.requestFocus();
		
		// The spinners get their adapters before setListiners attaches handlers that read from
		// those adapters, and setWaardes fills the text fields from answers already held in
		// JWGDModel.
		vulSelectieLijst();
		setListiners();
		setWaardes();
		setFonts();
	}
	
	/**
	 * An open popup is closed first, so a back press while a popup shows only dismisses it; with
	 * no popup open it starts BeslagVrijeVoetTussenStapActivity and finishes this screen, removing
	 * it from the back stack.
	 */
	@Override
	public void terugActie(){
		if(PopupController.isPopupActief()){
			PopupController.verwijderPopupExtern();
		}
		else{
			Intent intent = new Intent();
			intent.setClass(BelastingVrijeVoetStap1Activity.this, BeslagVrijeVoetTussenStapActivity.class);
	    	startActivity(intent);
	    	finish();
		}
	}
	
	/**
	 * Builds the woonvorm list in display order: a placeholder whose value is "", then groups that
	 * each start with a header row whose value is "kop". Each real choice carries a value code, a
	 * gezinssamenstelling of "1" for single entries or "2" for couples, a norm premium and the
	 * view ids passed to addUitVeld. The two age category lists follow, each starting with a
	 * placeholder whose value is "".
	 */
	private void vulSelectieLijst(){
		ArrayList<Woonvorm> woonvormen = new ArrayList<Woonvorm>();
		// Both premiums come from the default shared preferences; if a key was never stored,
		// getFloat returns 0, so the choices using it carry a premium of 0, the same as the
		// placeholder.
		final float NORMPREMIE1 = PreferenceManager.getDefaultSharedPreferences(JWGDModel.getContext()).getFloat("norm_zkv_overig", 0);
		final float NORMPREMIE2 = PreferenceManager.getDefaultSharedPreferences(JWGDModel.getContext()).getFloat("norm_zkv_gehuwd", 0);
		
		// The placeholder's empty value is what the next button treats as no woonvorm chosen.
		woonvormen.add(
				new Woonvorm().setNaam("Maak uw keuze").setDefaultRegel(true)
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("").setGezinssamenstelling("").setNormPremie(0));
		
		// kop
		woonvormen.add(new Woonvorm().setNaam("Alleenstaand").setKopRegel(true).setValue("kop"));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaand\nJonger dan 21 jaar")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("4").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaand\nOuder dan 21, maar jonger dan 65 jaar")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("1").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaand\n65 jaar of ouder")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("10").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));

		// kop
		woonvormen.add(new Woonvorm().setNaam("Alleenstaande ouder").setKopRegel(true).setValue("kop"));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaande ouder\nJonger dan 21 jaar")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("7").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaande ouder\nOuder dan 21, maar jonger dan 65 jaar")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("2").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaande ouder\n65 jaar of ouder")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("11").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		//kop
		woonvormen.add(new Woonvorm().setNaam("Echtpaar / geregistreerde partners").setKopRegel(true).setValue("kop"));
		// Couple choices pass fewer ids to addUitVeld than single ones: inkomstenPartner and the
		// halvaring fields are not listed. Values 5, 12 and 8 also leave out leeftijdscategorie,
		// and these three are the only woonvormen for which the age listener can show the partner
		// spinner.
		woonvormen.add(
				new Woonvorm().setNaam("Beiden ouder dan 21 jaar, maar jonger dan 65 jaar")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("3").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));
		woonvormen.add(
				new Woonvorm().setNaam("Eén jonger dan 21 jaar, zonder kind(eren)")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.setValue("5").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));
		woonvormen.add(
				new Woonvorm().setNaam("Tenminste één ouder dan 65 jaar")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.setValue("12").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));
		woonvormen.add(
				new Woonvorm().setNaam("Beiden jonger dan 21 jaar, zonder kind(eren)")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("6").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));
		woonvormen.add(
				new Woonvorm().setNaam("Beiden jonger dan 21 jaar, met kind(eren)")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.addUitVeld(R.id.leeftijdscategorie)			.addUitVeld(R.id.leeftijdscategorieTekst)
				.setValue("9").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));
		woonvormen.add(
				new Woonvorm().setNaam("Eén jonger dan 21 jaar, met kind(eren)")
				.addUitVeld(R.id.hoogteVerblijfkosten)			.addUitVeld(R.id.hoogteVerblijfkostenTekst)
				.setValue("8").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));

		// kop
		woonvormen.add(new Woonvorm().setNaam("Verblijvend in een inrichting").setKopRegel(true).setValue("kop"));
		woonvormen.add(
				new Woonvorm().setNaam("Alleenstaand: verblijvende in een inrichting")
				.addUitVeld(R.id.inkomstenPartner)				.addUitVeld(R.id.inkomstenPartnerTekst)
				.addUitVeld(R.id.halvaring)						.addUitVeld(R.id.halvaringTekst)
				.addUitVeld(R.id.infoKnop)						.addUitVeld(R.id.infoKnop2)
				.setValue("14").setGezinssamenstelling("1").setNormPremie(NORMPREMIE1));
		// The last choice passes no ids to addUitVeld at all.
		woonvormen.add(
				new Woonvorm().setNaam("Gezin: beide gezinsleden verblijvende in een inrichting")
				.setValue("15").setGezinssamenstelling("2").setNormPremie(NORMPREMIE2));

		adapter	= new SpinnerAdapter(woonvormen);
		woonvorm.setAdapter(adapter);
				
		// Restores the earlier choice by matching on value rather than position; with no match the
		// spinner stays on position 0, the placeholder.
		for(int i=0; i < adapter.getCount(); i++){
			if(adapter.getItem(i).getValue().equals(JWGDModel.getGekozenWoonVorm().getValue())){
				woonvorm.setSelection(i, true);
				break;
			}
		}										
		
		// Capacity 4 matches the four entries; the age listener compares against the values "1"
		// (under 21) and "3" (65 or older).
		ArrayList<Leeftijdscategorie> leeftijdscategorieen = new ArrayList<Leeftijdscategorie>(4);
		leeftijdscategorieen.add(new Leeftijdscategorie().setNaam("Kies een (leeftijds)categorie").setValue(""));
		leeftijdscategorieen.add(new Leeftijdscategorie().setNaam("Jonger dan 21 jaar").setValue("1"));
		leeftijdscategorieen.add(new Leeftijdscategorie().setNaam("Ouder dan 21, maar jonger dan 65 jaar").setValue("2"));
		leeftijdscategorieen.add(new Leeftijdscategorie().setNaam("65 jaar of ouder").setValue("3"));
		
		adapterLeeftijdscategorie = new SpinnerLeeftijdscategorie(leeftijdscategorieen);
		leeftijdscategorie.setAdapter(adapterLeeftijdscategorie);

		for(int i=0; i < adapterLeeftijdscategorie.getCount(); i++){
			if(adapterLeeftijdscategorie.getItem(i).equals("")){
				leeftijdscategorie.setSelection(i, true);
				break;
			}
		}
		
		// A separate list with the same four entries in the same order, for the partner spinner.
		ArrayList<Leeftijdscategorie> leeftijdscategorieen1 = new ArrayList<Leeftijdscategorie>(4);
		leeftijdscategorieen1.add(new Leeftijdscategorie().setNaam("Kies een (leeftijds)categorie").setValue(""));
		leeftijdscategorieen1.add(new Leeftijdscategorie().setNaam("Jonger dan 21 jaar").setValue("1"));
		leeftijdscategorieen1.add(new Leeftijdscategorie().setNaam("Ouder dan 21, maar jonger dan 65 jaar").setValue("2"));
		leeftijdscategorieen1.add(new Leeftijdscategorie().setNaam("65 jaar of ouder").setValue("3"));
		
		adapterLeeftijdscategoriePartner = new SpinnerLeeftijdscategoriePartner(leeftijdscategorieen1);
		leeftijdscategoriePartner.setAdapter(adapterLeeftijdscategoriePartner);

		for(int i=0; i < adapterLeeftijdscategoriePartner.getCount(); i++){
			if(adapterLeeftijdscategoriePartner.getItem(i).equals("")){
				leeftijdscategoriePartner.setSelection(i, true);
				break;
			}
		}
				
	}
	
	/**
	 * Attaches every handler; each selection handler writes its choice straight into JWGDModel
	 * instead of waiting for the next button.
	 */
	private void setListiners(){
		woonvorm.setOnItemSelectedListener(new OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
				// A new woonvorm invalidates what was derived from it: the gezinssamenstelling
				// answer is blanked and both chosen age categories are replaced by empty ones.
				JWGDModel.setGekozenWoonVorm(adapter.getItem(position));		    	
				JWGDModel.setAntwoord("gezinssamenstelling", "");
				// The chosen gezinssamenstelling survives only when its value equals the new
				// woonvorm's code; for example, switching between two couple choices, both "2",
				// keeps a stored "2", while switching to a single choice ("1") clears it.
				if(!adapter.getItem(position).getGezinssamenstelling().equals(JWGDModel.getGekozenGezinssamenstelling().getValue())){
					JWGDModel.setGekozenGezinssamenstelling(new Gezinssamenstelling().setValue("").setNaam(""));
				}
				JWGDModel.setGekozenLeeftijdscategorie(new Leeftijdscategorie().setNaam("").setValue(""));
				JWGDModel.setGekozenLeeftijdscategoriePartner(new Leeftijdscategorie().setNaam("").setValue(""));
				
				// Both age spinners return to the placeholder, and the partner spinner is hidden
				// until the age listener decides it applies.
				if(leeftijdscategorie!=null){
			    	leeftijdscategorie.setSelection(0);
		    	}
				
				if(leeftijdscategoriePartner!=null){
					leeftijdscategoriePartner.setSelection(0);
			    	JWGDModel.zetOnzichtbaar(leeftijdscategoriePartner);
		    	}
		    	
				VeldenAanUit.zetVelden();
				// The pattern matches exactly the codes 2, 3, 7, 8, 9, 11, 12, 14 and 15; for
				// example, "12" fits ^1[1-2]$ and shows the five-step progress image, while "10",
				// "1" or the placeholder "" match nothing and show the four-step one. The next
				// button uses the same pattern to pick the next screen, so the two must be kept
				// the same.
				if(JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")){
					voortgang.setImageResource(R.drawable.voortgang_1van5);
				}else{
					voortgang.setImageResource(R.drawable.voortgang_1van4);
				}
			}			

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		leeftijdscategorie.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				JWGDModel.setGekozenLeeftijdscategorie(adapterLeeftijdscategorie.getItem(position));
				// Any other pair, including a placeholder on either side, hides both the partner
				// spinner and its label.
				if((JWGDModel.getGekozenWoonVorm().getValue().equals("5") && JWGDModel.getGekozenLeeftijdscategorie().getValue().equals("1")) || // Een jonger dan 21 jaar (zonder kinderen)
				(JWGDModel.getGekozenWoonVorm().getValue().equals("8") && JWGDModel.getGekozenLeeftijdscategorie().getValue().equals("1")) || 	//  Een jonger dan 21 jaar (met kind(eren))
				(JWGDModel.getGekozenWoonVorm().getValue().equals("12") && JWGDModel.getGekozenLeeftijdscategorie().getValue().equals("3"))	) //  Tenminste één ouder dan 65 jaar
				{
					if(leeftijdscategoriePartnerTekst!=null){
						JWGDModel.zetZichtbaar(leeftijdscategoriePartnerTekst);
					}
					if(leeftijdscategoriePartner!=null){
						JWGDModel.zetZichtbaar(leeftijdscategoriePartner);
					}
				}
				else{
					if(leeftijdscategoriePartnerTekst!=null){
						JWGDModel.zetOnzichtbaar(leeftijdscategoriePartnerTekst);
					}
					if(leeftijdscategoriePartner!=null){
						JWGDModel.zetOnzichtbaar(leeftijdscategoriePartner);
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		leeftijdscategoriePartner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the partner's age choice; the next button requires it only while this
				// spinner is visible.
				JWGDModel.setGekozenLeeftijdscategoriePartner(adapterLeeftijdscategorie.getItem(position));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		volgende.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Answers are copied from the fields first, so the checks below see the text as it
				// stands now.
				setAntwoorden();
				String verplicht = "";
				
				// Income is required and must be positive: empty text or a lone "." counts as
				// missing without being parsed, and a parsed value of 0 or below, such as "0" or
				// "-5", is listed as missing too.
				if(JWGDModel.getAntwoord("totaalNettoInkomsten").toString().equals("") || JWGDModel.getAntwoord("totaalNettoInkomsten").toString().equals(".")){
					verplicht += "\nTotaal netto inkomsten";
				}
				else{
					if(Float.parseFloat(JWGDModel.getAntwoord("totaalNettoInkomsten").toString())<= 0){
						verplicht += "\nTotaal netto inkomsten";
					}
				}
				// Only the placeholder has the value "", so this catches the case where no
				// woonvorm was picked.
				if(JWGDModel.getGekozenWoonVorm().getValue().equals("")){
					verplicht += "\nWoonvorm";
				}
				// Age fields count only while visible, so a category hidden for the current
				// woonvorm cannot block the user.
				if(leeftijdscategorie.getVisibility()==View.VISIBLE){
					if(JWGDModel.getGekozenLeeftijdscategorie().getValue().equals("")){
						verplicht += "\n(Leeftijds)categorie schuldenaar";
					}					
				}
				if(leeftijdscategoriePartner.getVisibility()==View.VISIBLE){
					if(JWGDModel.getGekozenLeeftijdscategoriePartner().getValue().equals("")){
						verplicht += "\n(Leeftijds)categorie partner";
					}					
				}
				
				// Each missing field adds a line that starts with a newline; for example, empty
				// income and no woonvorm give "De volgende velden zijn verplicht:", then a blank
				// line, then "Totaal netto inkomsten" and "Woonvorm" on separate lines.
				if(!verplicht.equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(JWGDModel.getActivity());
					builder.setMessage("De volgende velden zijn verplicht:\n"+verplicht);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	dialog.dismiss();
					    }
					});
	
					builder.create().show();
				}
				else{
					Intent intent = new Intent();
					// Codes matching the same pattern as the progress image go to step 1a; any
					// other code skips it and goes to step 2, after kindgebondenbudget and the
					// three child count answers are set to 0, so earlier values for them are
					// replaced.
					if(JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")){
						intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap1aActivity.class);
					}
					else{
						intent.setClass(JWGDModel.getContext(), BelastingVrijeVoetStap2Activity.class);
						JWGDModel.setAntwoord("kindgebondenbudget", 0);
						JWGDModel.setAntwoord("kinderen_0_tot_12", 0);
						JWGDModel.setAntwoord("kinderen_12_tot_16", 0);
						JWGDModel.setAntwoord("kinderen_16_tot_18", 0);
					}
					// Navigation goes through the activity held by JWGDModel: it starts the next
					// screen and is then finished.
					JWGDModel.getActivity().startActivity(intent);	
				    JWGDModel.getActivity().finish();
				}
			}
		});
		
		infoKnop1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each info button hides the soft keyboard before showing a popup with the title
				// and body of a Tekst fetched by a fixed number: 25, 26, 27 and 32 for buttons 1
				// to 4.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(infoKnop1.getWindowToken(), 0);
				
				Tekst tekst = JWGDModel.getTekst(25);
	    		PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
			}
		});
		
		infoKnop2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(infoKnop2.getWindowToken(), 0);

				Tekst tekst = JWGDModel.getTekst(26);
	    		PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
			}
		});		

		infoKnop3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(infoKnop3.getWindowToken(), 0);

				Tekst tekst = JWGDModel.getTekst(27);
	    		PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
			}
		});
		
		infoKnop4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(infoKnop4.getWindowToken(), 0);

				Tekst tekst = JWGDModel.getTekst(32);
	    		PopupController.plaatsPopupMetData(tekst.getTitel(), tekst.getTekst());
			}
		});
		
		// The on-screen back button shares terugActie, so it also closes an open popup before
		// leaving.
		terug.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				terugActie();
			}
		});
	}
	
	/**
	 * Fills the text fields from answers in JWGDModel; each answer must be non-null because
	 * toString is called on it, and a stored Editable comes back as its text.
	 */
	private void setWaardes(){
		totaalNettoInkomsten.setText(JWGDModel.getAntwoord("totaalNettoInkomsten").toString());
		extraInkomsten.setText(JWGDModel.getAntwoord("extraInkomsten").toString());
		inkomstenPartner.setText(JWGDModel.getAntwoord("inkomstenPartner").toString());
		dossiernummer.setText(JWGDModel.getAntwoord("dossiernummer").toString());
		aantalKostdelers.setText(JWGDModel.getAntwoord("aantalKostdelers").toString());
	}	

	/**
	 * Stores the fields' Editable objects rather than strings; the next button and setWaardes call
	 * toString on them when reading.
	 */
	private void setAntwoorden(){
		JWGDModel.setAntwoord("totaalNettoInkomsten", totaalNettoInkomsten.getText());
		JWGDModel.setAntwoord("extraInkomsten", extraInkomsten.getText());
		JWGDModel.setAntwoord("inkomstenPartner", inkomstenPartner.getText());
		JWGDModel.setAntwoord("dossiernummer", dossiernummer.getText());
		JWGDModel.setAntwoord("aantalKostdelers", aantalKostdelers.getText());
	}
	
	 /**
	  * Runs its setup the first time the window gains focus after onCreate; later focus returns,
	  * such as after the alert dialog is dismissed, skip it because isFromOnCreate is false by
	  * then. It calls VeldenAanUit.zetVelden and then sets the zero default on the partner and
	  * extra income fields through the shared listener.
	  */
	 @Override
	  public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if(hasFocus && isFromOnCreate){
	    	this.isFromOnCreate = false;
	    	VeldenAanUit.zetVelden();
	    	listener.setNulStandaard(inkomstenPartner);
			listener.setNulStandaard(extraInkomsten);
	    }
	  }

	/**
	 * Applies the "voor_tekst" font to the label views by id, including the partner age label and
	 * aantalKostendelersTekstTemp.
	 */
	private void setFonts(){
		Fonts.zetFont(R.id.woonvormTekst,"voor_tekst");
		Fonts.zetFont(R.id.totaalNettoInkomstenTekst,"voor_tekst");
		Fonts.zetFont(R.id.extraInkomstenTekst,"voor_tekst");
		Fonts.zetFont(R.id.inkomstenPartnerTekst,"voor_tekst");
		Fonts.zetFont(R.id.aantalKostendelersTekst,"voor_tekst");
		Fonts.zetFont(R.id.aantalKostendelersTekstTemp,"voor_tekst");
		Fonts.zetFont(R.id.leeftijdscategorieTekst,"voor_tekst");
		Fonts.zetFont(R.id.leeftijdscategoriePartnerTekst,"voor_tekst");
	}
}
