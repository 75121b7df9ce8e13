/*
 * Computes and shows the final result of a beslagvrije voet calculation, using answers stored in
 * JWGDModel and norm amounts from the default SharedPreferences. onCreate finds the views, sets
 * the listeners and runs voerBerekeningUit. That method first copies the answers into fields
 * through zetAntwoordenLokaal, then writes the total to a text view and builds an HTML
 * specification in weergaven. That shared string fills the #informatie# placeholder of the raw
 * resultaat template, either in the WebView when details are toggled on or in a cache file that
 * sendMail shares as a content URI. onResume deletes that file again.
 */
package com.evlenia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CopyOfBelastingVrijeVoetStap4Activity extends ExtendableActivity{
	
	// GUI componenten
	private ImageView terugKnop,weergeefDetails,verwijderGegevens,email;
	/**
	 * Default shared preferences holding the norm amounts, such as norm_huur, the staffel factors
	 * and the bvv_ base amounts; every lookup falls back to 0 when a key is absent.
	 */
	private SharedPreferences preference;
	private WebView resultaat;
	private TextView tekstBoven,beslagVrijeVoetTekst; 
	/**
	 * Shared by onCreate and the details toggle: whichever of the two was started last on the
	 * WebView tells the toggle whether the details are currently shown.
	 */
	private AlphaAnimation zichtbaarNaarOnzichtbaar,onzichtbaarNaarZichtbaar;
	/**
	 * HTML table fragment with the full specification, rebuilt by each voerBerekeningUit call and
	 * read later by the details toggle and by sendMail, so it must be filled before either runs.
	 */
	private String weergaven;
	
	/**
	 * Boxed copies of the user's answers, set by zetAntwoordenLokaal and unboxed in the arithmetic
	 * of voerBerekeningUit; strafKorting is also written there and shown in the specification.
	 */
	private Float premieZiektekostenverzekering,normPremie,ontvangenZorgtoeslag,hoogteVerblijfkosten,woonkosten,servicekosten,ontvangenHuurtoeslag,totaalNettoInkomsten,extraInkomsten,inkomstenPartner,strafKorting;
	/**
	 * halvering must hold a non-null Boolean, because voerBerekeningUit unboxes it when the
	 * household form takes the partner/halving path.
	 */
	private Boolean halvering,aanpassingWooning,jongerDan23GeenHandicap;
	
	/**
	 * Cache file name used both when writing the shared HTML and when building the content URI, so
	 * the two stay in step.
	 */
	private final static String fileNaam = BerekeningProvider.BESTAND; // in de eigen opslag van de app
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
	    super.onCreate(savedInstanceState);	    
	    setContentView(R.layout.activity_belasting_vrije_voet_stap4);
	    
	    // Both fades last 750 ms and keep their end alpha (setFillAfter), so the WebView stays
	    // hidden or visible after the animation ends.
	    zichtbaarNaarOnzichtbaar = new AlphaAnimation(1.0f,0.0f);
		onzichtbaarNaarZichtbaar = new AlphaAnimation(0.0f,1.0f);
		zichtbaarNaarOnzichtbaar.setFillAfter(true);
		onzichtbaarNaarZichtbaar.setFillAfter(true);
		zichtbaarNaarOnzichtbaar.setDuration(750);
		onzichtbaarNaarZichtbaar.setDuration(750);

		terugKnop  = (ImageView)findViewById(R.id.terug);	
		preference = PreferenceManager.getDefaultSharedPreferences(this);
		resultaat = (WebView)findViewById(R.id.resultaat);	
		tekstBoven = (TextView)findViewById(R.id.berekenTekst);
		beslagVrijeVoetTekst = (TextView)findViewById(R.id.beslagVrijeVoetTextView);
		weergeefDetails = (ImageView)findViewById(R.id.detailsWeergeven);
		verwijderGegevens = (ImageView)findViewById(R.id.verwijderGegevens);	
		email = (ImageView)findViewById(R.id.email);		
					
		// Header text is taken from JWGDModel's text table.
		tekstBoven.setText(JWGDModel.getTekst(23).getTekst());
		
		// Starts with the template's #informatie# placeholder emptied, so the WebView holds no
		// details until the toggle fills it.
		String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
		html = html.replace("#informatie#","");	
		resultaat.loadData(html,"text/html",null); 
		resultaat.loadDataWithBaseURL("about:blank",html,"text/html",null,null);
		// Starting the fade-out here means getAnimation() is already set when the details button
		// is first tapped, and that first tap takes the "show details" branch.
		resultaat.startAnimation(zichtbaarNaarOnzichtbaar);			
				
		// Puts the details button above the WebView in drawing order, so the button stays tappable
		// over it.
		weergeefDetails.bringToFront();
		setListeners();
		
		// Must run after the views and preference are assigned above, because it reads the
		// preferences and writes beslagVrijeVoetTekst; it also fills weergaven before any click
		// can use it.
		voerBerekeningUit();		
		setFonts();

	}



	/**
	 * Wires the four image buttons; each handler only works on fields that onCreate has already
	 * assigned.
	 */
	private void setListeners() {
			
			terugKnop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					terugActie();
				}
			});
			
			weergeefDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					resultaat.clearView();
					
					// The current state is inferred from the last animation started: after a
					// fade-out the details are hidden, so this tap shows them and swaps the icon
					// to "close".
					if(resultaat.getAnimation().equals(zichtbaarNaarOnzichtbaar)) {
						
						weergeefDetails.setImageDrawable(JWGDModel.getActivity().getResources().getDrawable(R.drawable.sluit_details));	
						
						String html = JWGDModel.readRawResourceIn(R.raw.resultaat);	
						// Inserts the specification built by voerBerekeningUit into the template
						// placeholder.
						html = html.replace("#informatie#",weergaven);
						resultaat.loadData(html,"text/html",null);			
						resultaat.loadDataWithBaseURL("about:blank",html,"text/html",null,null);
						resultaat.startAnimation(onzichtbaarNaarZichtbaar);
						
					} else {						
						
						// Hide path: restores the "show" icon, reloads the template with an empty
						// placeholder and fades out, so the next tap takes the first branch again.
						weergeefDetails.setImageDrawable(JWGDModel.getActivity().getResources().getDrawable(R.drawable.toon_details));
						
						String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
						html = html.replace("#informatie#","");
				
						resultaat.loadData(html,"text/html",null); 
						resultaat.loadDataWithBaseURL("about:blank",html,"text/html",null,null);
						resultaat.startAnimation(zichtbaarNaarOnzichtbaar);										
										
					}
					
				}
			});
			
			verwijderGegevens.setOnClickListener(new View.OnClickListener() {
				@Override			
				public void onClick(View view) {
					// Goes to the intermediate screen with JWGDModel.verwijderGegevens added as
					// intent flags, and closes this screen so it is not left on the back stack.
					Intent intent = new Intent();
					intent.setClass(JWGDModel.getContext(),BeslagVrijeVoetTussenStapActivity.class);
					intent.addFlags(JWGDModel.verwijderGegevens);
					startActivity(intent);
					finish();
				}
			});
			
			email.setOnClickListener(new View.OnClickListener() {
				@Override			
				public void onClick(View view) {
					sendMail();
				}
			});
		
	}
	
	/**
	 * Back navigation opens step 3 explicitly as a new activity and finishes this one, instead of
	 * relying on the back stack.
	 */
	@Override
	public void terugActie() {
		Intent intent = new Intent();
		intent.setClass(this,BelastingVrijeVoetStap3Activity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Derives the beslagvrije voet in stages: health premium addition, housing cost addition in up
	 * to three tiers, a base amount per woonvorm, a partner or halving reduction for some
	 * household forms, and finally a reduction for other income, then writes the total and the
	 * HTML specification.
	 */
	private void voerBerekeningUit(){	
		
	    // Loads all answers into fields first; every step below reads those fields.
	    zetAntwoordenLokaal();
	    
	    // bijtelling premie Ziektekostenverzekering
	    float bijtellingZorgPremie = 0;
	    
	    // Only the part of the premium above the norm premium and the care allowance is added;
	    // e.g. 150 - 40 - 90 = 20 adds 20, while 120 - 40 - 100 = -20 adds 0.
	    float saldoPremiZiekteKostenVerZeker = (premieZiektekostenverzekering - normPremie - ontvangenZorgtoeslag);
	    if(saldoPremiZiekteKostenVerZeker > 0) bijtellingZorgPremie = saldoPremiZiekteKostenVerZeker; 
	    
	    // bijtelling kosten verblijf in inrichting 
	    float bijtellingInrichting = hoogteVerblijfkosten; 
	    
	    // woonkostenaftrek
	    float standaardAftrekWoonKosten = preference.getFloat("norm_huur",0);
	    // The standard deduction is norm_huur plus standaard_bijtelling_normhuur.
	    float extraBijtellingWoonKosten = preference.getFloat("standaard_bijtelling_normhuur", 0);
	    standaardAftrekWoonKosten += extraBijtellingWoonKosten; 
	    
	    // Bij woonvorm 10 t/m 13 gaat de normhuuraftrek van de basishuur af
	    if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1]{1}[0-3]{1}$)")) {
	    	// For woonvorm 10 to 13 (the regex accepts exactly "10".."13"), gezinssamenstelling
	    	// "1" lowers the deduction by the single-person amount and any other value by the
	    	// multi-person amount.
	    	if (JWGDModel.getGekozenGezinssamenstelling().getValue().equals("1")){
	    		standaardAftrekWoonKosten -= preference.getFloat("norm_huur_aftrek_alleenst",0); // alleenstaande
	    	} else {
	    		standaardAftrekWoonKosten -= preference.getFloat("norm_huur_aftrek_meerp",0);  // meerpersoons
	    	}
	    }
	    
	    // Housing costs net of rent allowance, never below zero; e.g. 500 + 50 - 600 = -50 becomes
	    // 0.
	    float genormeerdeWoonKosten = woonkosten + servicekosten - ontvangenHuurtoeslag;
	    if (genormeerdeWoonKosten < 0) {
	      genormeerdeWoonKosten = 0;
	    }
	    
	    // When all adult household members are under 23 without a handicap, the housing costs are
	    // capped at max_huur_jonger_23.
	    if((jongerDan23GeenHandicap) && genormeerdeWoonKosten > preference.getFloat("max_huur_jonger_23",0)) {
	    	genormeerdeWoonKosten = preference.getFloat("max_huur_jonger_23",0);
	    }
	    
	    // cStaffel marks that tier 3 applies, both to the addition and to the maximum below;
	    // kortingStaffel2 is the upper bound of tier 2 and defaults to aftopping_2_ph.
	    boolean cStaffel = false;
	    float kortingStaffel = preference.getFloat("aftopping_2_ph",0);
	    float kortingStaffel2 = preference.getFloat("aftopping_2_ph",0);
	    float bijtellingVerblijfWoonKosten;
	    
	    // Tiered addition only when costs exceed kwaliteitskorting_huur; otherwise the simple
	    // difference in the else branch is used.
	    if (genormeerdeWoonKosten > preference.getFloat("kwaliteitskorting_huur",0)) {
	    	
	    	// Tier 1 is the band from the standard deduction up to kwaliteitskorting_huur, scaled
	    	// by staffel_1; e.g. with 400, 200 and a factor of 1.0 it adds 200.
	    	bijtellingVerblijfWoonKosten = preference.getFloat("kwaliteitskorting_huur",0) - standaardAftrekWoonKosten;
	    	  
	    	bijtellingVerblijfWoonKosten *= preference.getFloat("staffel_1",0);	    	  
		    	  
	    	// Tier 2 for gezinssamenstelling "1" or "2" covers kwaliteitskorting_huur up to
	    	// aftopping_2_ph at staffel_2; e.g. with bounds 400 and 600 and a factor of 0.5, costs
	    	// of 500 add 50 and costs of 700 add 100.
	    	if(JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[1-2]{1}$)")) {
	    		if(genormeerdeWoonKosten > preference.getFloat("aftopping_2_ph",0)) {
	    			bijtellingVerblijfWoonKosten += ((preference.getFloat("aftopping_2_ph",0) - preference.getFloat("kwaliteitskorting_huur",0)) * preference.getFloat("staffel_2",0)); //2
	    		} else if (genormeerdeWoonKosten > standaardAftrekWoonKosten) {
	    			bijtellingVerblijfWoonKosten += ((genormeerdeWoonKosten - preference.getFloat("kwaliteitskorting_huur",0)) * preference.getFloat("staffel_2",0)); //2
	    		} 
	    			// Runs whatever the branch inside the block above, and leaves the tier 2 bound
	    			// at aftopping_2_ph.
	    			kortingStaffel2 = kortingStaffel;
	    	
	    	} else if(JWGDModel.getGekozenGezinssamenstelling().getValue().equals("3")) {
	    		if(genormeerdeWoonKosten > preference.getFloat("aftopping_3_ph",0)) {
	    			bijtellingVerblijfWoonKosten += ((preference.getFloat("aftopping_3_ph",0) - preference.getFloat("kwaliteitskorting_huur",0)) * preference.getFloat("staffel_2",0)); //2
	    		} else if (genormeerdeWoonKosten > standaardAftrekWoonKosten) {
	    			bijtellingVerblijfWoonKosten += ((genormeerdeWoonKosten - preference.getFloat("kwaliteitskorting_huur",0)) * preference.getFloat("staffel_2",0)); //2
	    		}
	    			kortingStaffel2 = preference.getFloat("aftopping_3_ph",0);
	    	
	    	}
	    	
	    	// Tier 3 applies for woonvorm 10 to 13, for gezinssamenstelling "1", or when the home
	    	// is adapted for a handicap; it covers the tier 2 bound up to maximalehuur at
	    	// staffel_3.
	    	if((JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1]{1}[0-3]{1}$)")) || 
		    	  (JWGDModel.getGekozenGezinssamenstelling().getValue().equals("1")) || (aanpassingWooning)) {
		    	cStaffel = true;
		    	  
		    	if(genormeerdeWoonKosten > preference.getFloat("maximalehuur",0)) {
		    		bijtellingVerblijfWoonKosten += ((preference.getFloat("maximalehuur",0) - kortingStaffel2) * preference.getFloat("staffel_3",0)); //3
		    	} else if (genormeerdeWoonKosten > kortingStaffel2) {
		    		bijtellingVerblijfWoonKosten += ((genormeerdeWoonKosten - kortingStaffel2) * preference.getFloat("staffel_3",0)); //3
		    	} 
	    	}
	    	
	    } else {
	    
	    	// Below kwaliteitskorting_huur there are no tiers: only the amount above the standard
	    	// deduction counts, unscaled; e.g. 350 - 200 = 150, and costs at or below the
	    	// deduction give 0.
	    	if (genormeerdeWoonKosten > standaardAftrekWoonKosten) {
	    		bijtellingVerblijfWoonKosten = genormeerdeWoonKosten - standaardAftrekWoonKosten;
	    	} else {
	    		bijtellingVerblijfWoonKosten = 0;
	    	} 
	    	
	    }	  
	    
	    // The maximum addition is rebuilt from the full widths of the bands: tier 3 only when
	    // cStaffel was set, tier 2 up to kortingStaffel2 at staffel_2, and tier 1 added as its
	    // plain width. It is only shown in the specification and does not cap the addition.
	    float maxWoonKostenBijtelling = 0;
	    
	    if(cStaffel) {
	    	maxWoonKostenBijtelling += ((preference.getFloat("maximalehuur",0) - kortingStaffel2) * preference.getFloat("staffel_3",0)); //3
	    }
	    
	    maxWoonKostenBijtelling += ((kortingStaffel2 - preference.getFloat("kwaliteitskorting_huur",0)) * preference.getFloat("staffel_2",0)); //2
	    maxWoonKostenBijtelling += (preference.getFloat("kwaliteitskorting_huur",0) - standaardAftrekWoonKosten); //1
	    	    
	    // basis beslagvrije voet
	    float basisBeslagVrijeVoet = 0;
	    // Income is only computed for woonvorm 1 and 2; for the other forms it stays 0 and is not
	    // used.
	    float inkomen = 0;	  
	    
	    if(JWGDModel.getGekozenWoonVorm().getValue().equals("1")) {
	    	inkomen = totaalNettoInkomsten + extraInkomsten;
	    	// Income-dependent base: at or below the lower threshold a fixed low amount, at or
	    	// above the upper threshold a fixed high amount, otherwise factor_drempel_bedragen
	    	// times income; e.g. a factor of 0.9 and income of 1500 give 1350.
	    	if (inkomen <= preference.getFloat("all_ouder_inkomen_lager",0)){
	    		basisBeslagVrijeVoet = preference.getFloat("bvv_all_ouder_laag_inkomen",0);	    		
	    	} else if (inkomen >= preference.getFloat("all_ouder_inkomen_hoger",0)) {
	    		basisBeslagVrijeVoet = preference.getFloat("bvv_all_ouder_hoog_inkomen",0); 
	    	} else {
	    		basisBeslagVrijeVoet = preference.getFloat("factor_drempel_bedragen",0) * inkomen;	
	    	}
	    } else if (JWGDModel.getGekozenWoonVorm().getValue().equals("2")) {
	    	inkomen = totaalNettoInkomsten + extraInkomsten;
	    	if (inkomen <= preference.getFloat("alleenstaande_lager_inkomen",0)){
	    		basisBeslagVrijeVoet = preference.getFloat("bvv_alleenst_laag_inkomen",0);	    		
	    	} else if (inkomen >= preference.getFloat("alleenstaande_hoger_inkomen",0)) {
	    		basisBeslagVrijeVoet = preference.getFloat("bvv_alleenst_hoog_inkomen",0); 
	    	} else {
	    		basisBeslagVrijeVoet = preference.getFloat("factor_drempel_bedragen",0) * inkomen;	
	    	}
	    } else if (JWGDModel.getGekozenWoonVorm().getValue().equals("3")) {	 
	    	// The other woonvorm codes each map to one fixed preference amount; a code not listed
	    	// here leaves the base at 0.
	    	basisBeslagVrijeVoet = preference.getFloat("bvv_gezin",0);
	    } else if (JWGDModel.getGekozenWoonVorm().getValue().equals("4")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_alleenstaande_jonger_21",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("5")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gehuwd_een_jonger_21",0);
	    } else if (JWGDModel.getGekozenWoonVorm().getValue().equals("6")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gehuwd_beide_jonger_21",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("7")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_all_ouder_jonger_21",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("8")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gezin_een_jonger_21",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("9")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gezin_beide_jonger_21",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("10")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_alleenstaande_ouder_65",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("11")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_all_ouder_ouder_65",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("12")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gehuwd_een_ouder_65",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("13")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gehuwd_beide_ouder_65",0);
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("14")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_alleenstaand_inrichting",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("15")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_gehuwd_inrichting",0); 
    	} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("16")) {
    		basisBeslagVrijeVoet = preference.getFloat("bvv_precies_3",0); 		
	    }
	    
	    float bvvKorting = 0;
	    float totaal = basisBeslagVrijeVoet;
	    // The regex matches exactly woonvorm 3, 5, 6, 8, 9, 12, 13, 15 and 16, the forms where
	    // partner income or halving can lower the amount.
	    if ((JWGDModel.getGekozenWoonVorm().getValue().matches("(^[3]{1}$|^[5-6]{1}$|^[8-9]{1}$|^[1]{1}[2-3]$|^[1]{1}[5-6]{1}$)")) ) {	    	
	    	// Partner income reduces the sum, including the institution costs, by the partner
	    	// income, but by at most half of it; e.g. a sum of 1000 with partner income 300 gives
	    	// 700, and with 800 it gives 500.
	    	if (inkomstenPartner > 0 && !halvering) {
	    		
	          totaal = basisBeslagVrijeVoet + bijtellingZorgPremie + bijtellingVerblijfWoonKosten + bijtellingInrichting;
	          if (inkomstenPartner < (0.5 * totaal)) {
					bvvKorting = inkomstenPartner.floatValue();
				} else{
					bvvKorting = (float) (0.5 * totaal);
				}	          
	          totaal -= bvvKorting;
	        
	        } else {
	        	// Without partner income, halving takes half of base plus health and housing
	        	// additions, leaving institution costs out; e.g. (1000 + 20 + 180) × 0.5 = 600.
	        	if(halvering) {
	        		strafKorting  = (float) ((basisBeslagVrijeVoet + bijtellingZorgPremie + bijtellingVerblijfWoonKosten) * 0.5);
	        	} else {
	        		strafKorting = 0f;
	        	}
	        	
	        	totaal = basisBeslagVrijeVoet + bijtellingZorgPremie + bijtellingVerblijfWoonKosten + bijtellingInrichting - strafKorting;
	        
	        }
	    }else{
	    	
	    	// All other forms simply add the three additions to the base, with no reduction.
	    	totaal = basisBeslagVrijeVoet + bijtellingZorgPremie + bijtellingVerblijfWoonKosten + bijtellingInrichting;
	    }
	    
	    	
		// The debtor's other income is subtracted with a floor of 0; e.g. extra income of 1200
		// against a total of 1000 gives 0.
		if (extraInkomsten > totaal) {
		  totaal = 0;
		} else {
		  totaal = totaal - extraInkomsten;
		}
		
		// Reset so that repeated calls do not append a second table.
		weergaven = "";
		
		beslagVrijeVoetTekst.setText("\u20AC " + JWGDModel.roundTwoDecimals(totaal));
		
		weergaven += "<h3>Specificatie</h3><br><table border='0' cellspacing='0' cellpadding='5'>";		
	
    	// The dossier row is added only when the answer is non-empty; the answer must be non-null
    	// because toString is called on it.
    	if(!JWGDModel.getAntwoord("dossiernummer").toString().equals("")) {
    		weergaven += "<tr" + getTRKleur() +"><td><small>Dossiernummer</small></td><td align='right' valign='top' colspan='2'>";
    		weergaven += JWGDModel.getAntwoord("dossiernummer").toString() + "</td></tr>";	
    	}
    	
    	weergaven += "<tr" + getTRKleur() +"><td colspan='3'><small>Gekozen woonvorm<br>";
		weergaven += JWGDModel.getGekozenWoonVorm().getNaam() + "</small></td></tr>";
	
		weergaven += "<tr" + getTRKleur() +"><td><small>Totaal netto inkomsten</small></td><td align='right' valign='top' width='50'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(totaalNettoInkomsten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Inkomsten buiten dit beslag</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(extraInkomsten) + "</td></tr>";	
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Inkomsten partner</small></td><td align='right' valign='top'>+ \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(inkomstenPartner) + "</td></tr>";
		
		// A 70-pixel, one-pixel-high table in the brand colour draws the rule above each subtotal
		// in the right-hand column.
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Subtotaal netto inkomsten</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(totaalNettoInkomsten + inkomstenPartner + extraInkomsten) + "</td></tr>";
		
		// Rows built with getTRKleur(true) get a grey background and mark the resulting amount of
		// each section.
		weergaven += "<tr" + getTRKleur(true) +"><td><small>Grondslag beslagvrije voet</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(basisBeslagVrijeVoet) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Premie ziektekostenverzekering</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(premieZiektekostenverzekering) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Normpremie ziektekosten</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(normPremie) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Subtotaal</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(premieZiektekostenverzekering - normPremie) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Ontvangen zorgtoeslag</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(ontvangenZorgtoeslag) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Saldo verhoging ziektenkosten indien negatief, automatisch \u20AC 0,00</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur(true) +"><td><small>Bijtelling premie ziektekostenverzekering</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Woonkosten</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(woonkosten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Servicekosten (maximaal toegestaan: \u20AC ";
		weergaven += JWGDModel.roundTwoDecimals(preference.getFloat("max_servicekosten",0)) + ")</small></td><td align='right' valign='top'>+ \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(servicekosten) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Subtotaal</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(woonkosten + servicekosten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Ontvangen huurtoeslag</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(ontvangenHuurtoeslag) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Totaal</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(woonkosten + servicekosten - ontvangenHuurtoeslag) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Bijtelling woonkosten</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingVerblijfWoonKosten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Aanpassingen aan woning ten gevolge van handicap</small></td><td align='right' valign='top'></td><td align='right' valign='top'>";
		weergaven += JWGDModel.JaNee(aanpassingWooning) + "</td></tr>";

		weergaven += "<tr" + getTRKleur() +"><td><small>Alle meerderjarige gezinsleden zijn jonger dan 23 en hebben geen handicap</small></td><td align='right' valign='top'></td><td align='right' valign='top'>";
		weergaven += JWGDModel.JaNee(jongerDan23GeenHandicap) + "</td></tr>";
		
		// Shows the maximum computed above next to the housing addition actually used.
		weergaven += "<tr" + getTRKleur(true) +"><td><small>Bijtelling woonkosten, saldo gecorrigeerd (maximale bijtelling: \u20AC ";		
		weergaven += JWGDModel.roundTwoDecimals(maxWoonKostenBijtelling) + ")</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingVerblijfWoonKosten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Verblijfskosten inrichting</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(hoogteVerblijfkosten) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Subtotaal bijtelling verblijfskosten inrichting</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur(true) +"><td><small>Bijtelling verblijfs-/servicekosten, saldo gecorrigeerd (maximale bijtelling: \u20AC ";	
		weergaven += JWGDModel.roundTwoDecimals(bijtellingInrichting) + ")</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td colspan='3'>Berekening</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Grondslag beslagvrije voet</small></td><td align='right' valign='top'>\u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(basisBeslagVrijeVoet) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Bijtelling premie ziektekostenverzekering</small></td><td align='right' valign='top'>+ \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";
			
		weergaven += "<tr" + getTRKleur() +"><td><small>Bijtelling woonkosten</small></td><td align='right' valign='top'>+ \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingVerblijfWoonKosten) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Bijtelling kosten verblijf in een inrichting</small></td><td align='right' valign='top'>+ \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";
		
		// Shows 0 unless the halving branch set strafKorting, because zetAntwoordenLokaal resets
		// it on every run.
		weergaven += "<tr" + getTRKleur() +"><td><small>Halvering beslagvrije voet</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(strafKorting) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Verlaging i.v.m. inkomsten overige meerderjarige gezinsleden</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		// bvvKorting stays 0 unless the partner-income branch ran.
		weergaven += JWGDModel.roundTwoDecimals(bvvKorting) + "</td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><small>Verlaging i.v.m. andere inkomsten schuldenaar</small></td><td align='right' valign='top'>- \u20AC</td><td align='right' valign='top'>";
		weergaven += JWGDModel.roundTwoDecimals(extraInkomsten) + "</td></tr>";
		
		weergaven += "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven += "<tr" + getTRKleur() +"><td><b>De beslagvrije voet is vastgesteld op</b></td><td align='right' valign='top'><b>\u20AC</b></td><td align='right' valign='top'><b>";
		weergaven += JWGDModel.roundTwoDecimals(totaal) + "</b></td></tr>";
		
		weergaven += "</table>";
		   
	}
	
	
	/**
	 * Each amount is read through getAntwoordMetDefaultFloat and parsed from its toString, so the
	 * stored value's text must be a valid float.
	 */
	private void zetAntwoordenLokaal() {
		premieZiektekostenverzekering = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("premieZiektekostenverzekering").toString());	
		normPremie = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("normPremie").toString());
		ontvangenZorgtoeslag = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("ontvangenZorgtoeslag").toString());
		hoogteVerblijfkosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("hoogteVerblijfkosten").toString());
		halvering = (Boolean)JWGDModel.getAntwoord("halvering");			
		woonkosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("woonkosten").toString());
		servicekosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("servicekosten").toString());
		// Service costs are capped at max_servicekosten before any use; e.g. 80 with a maximum of
		// 50 becomes 50, and the specification then shows 50.
		if (servicekosten > preference.getFloat("max_servicekosten",0)) {
			servicekosten = preference.getFloat("max_servicekosten",0);
		}
		ontvangenHuurtoeslag = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("ontvangenHuurtoeslag").toString());
		totaalNettoInkomsten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("totaalNettoInkomsten").toString());
		extraInkomsten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("extraInkomsten").toString());
		inkomstenPartner = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("inkomstenPartner").toString());
		// Reset here so a result from an earlier run cannot carry over into the specification.
		strafKorting = 0f;	
		
		// The stored handicap answer is compared with radio-button view ids, and its text must
		// parse as an integer for Integer.valueOf.
		Integer handicap = Integer.valueOf(JWGDModel.getAntwoordMetDefaultFloat("handicap").toString());
		    // With a handicap the home counts as adapted and the under-23 cap is off; without one
		    // the cap is on; any other value turns both off.
		    if (handicap == R.id.metHandicap) {
		    	aanpassingWooning = true;
		    	jongerDan23GeenHandicap = false;
		    } else if (handicap == R.id.zonderHandicap) {
		    	aanpassingWooning = false;
		    	jongerDan23GeenHandicap = true;
		    } else {
		    	aanpassingWooning = false;
		    	jongerDan23GeenHandicap = false;
		    }						
	}

	/**
	 * Plain rows get no style attribute.
	 */
	private String getTRKleur() {
		return "";
	}
	
	/**
	 * Returns the attribute with a leading space so it can be concatenated directly after "<tr".
	 */
	private String getTRKleur(boolean grijs) {
		return (grijs) ? " style='background-color:#D7D7D4'" : "";
	}
	
	/**
	 * Applies the "voor_tekst" font to the header and the result text by view id.
	 */
	private void setFonts(){
		Fonts.zetFont(R.id.berekenTekst, "voor_tekst");
		Fonts.zetFont(R.id.beslagVrijeVoetTextView, "voor_tekst");
	}
	
	/**
	 * Always shares the full specification, whatever the toggle state, by writing the filled
	 * template to the cache directory and offering it through a send chooser.
	 */
	private void sendMail() {		
		File file;
		String html = JWGDModel.readRawResourceIn(R.raw.resultaat);	
		html = html.replace("#informatie#",weergaven);
		
		file = new File(getCacheDir(), fileNaam);
		// try-with-resources closes the writer; if the write fails, a toast is shown and no mail
		// intent is started, so no URI to an incomplete file is sent.
		try (FileWriter fw = new FileWriter(file)) {
			fw.write(html);
		} catch(IOException ioe) {
			ioe.printStackTrace();
			JWGDModel.makeToast(this,"De berekening kon niet worden opgeslagen");
			return;
		}
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Berekening beslagvrije voet");
		
		// The content URI uses BerekeningProvider.AUTHORITY with the same file name that was just
		// written.
		Uri uri = Uri.parse("content://" + BerekeningProvider.AUTHORITY + "/" + fileNaam);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the app chosen by the user read the content URI without a permission of its own.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		try {
			startActivity(Intent.createChooser(emailIntent, "Verstuur email"));
		} catch(ActivityNotFoundException e) {
			JWGDModel.makeToast(this,"Geen e-mail client gevonden");
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// verwijder de html-file wanneer je terugkomt op dit scherm
		File f = new File(getCacheDir(), fileNaam);
		if (f.isFile()) {
			f.delete();
		}
	}
	
	
}
