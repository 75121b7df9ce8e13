/*
 * Computes and shows the last step of a multi-step form: a "beslagvrije voet" amount built from
 * the user's answers held in JWGDModel and from rates stored in the default SharedPreferences.
 * onCreate runs the calculation at once when the stored rates are present. Otherwise it asks
 * JWGDModel to fetch the form data and waits for the formulierDataIsBinnen broadcast, whose
 * receiver runs the same setListeners, voerBerekeningUit, setFonts sequence. voerBerekeningUit
 * copies the answers into fields through zetAntwoordenLokaal, adds a base amount and several
 * additions, applies the partner, halving and extra-income reductions, and writes the rounded
 * total plus an HTML breakdown into weergaven. The breakdown is faded in and out of a WebView, and
 * sendMail writes it to a cache file that is shared through BerekeningProvider and deleted on the
 * next onResume.
 */
package com.evlenia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaDor.FormulierData;
import com.jaltaRia.Tekst;
import com.model.ExtendableActivity;
import com.model.Fonts;
import com.model.JWGDModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Every answer-derived field below is overwritten by zetAntwoordenLokaal at the start of each
 * calculation, so a value only holds from that call until the next one.
 */
public class BelastingVrijeVoetStap4Activity extends
		ExtendableActivity {
	
	private ImageView terugKnop;
	private SharedPreferences preference;
	/**
	 * Amounts from the form answers, parsed as floats; each one feeds an addition or reduction in
	 * voerBerekeningUit and at least one row of the breakdown.
	 */
	private float premieZiektekostenverzekering;
	private float normPremie;
	private float ontvangenZorgtoeslag;
	private float hoogteVerblijfkosten;
	private float woonkosten;
	private float servicekosten;
	private float ontvangenHuurtoeslag;
	private float totaalNettoInkomsten;
	private float extraInkomsten;
	private float inkomstenPartner;
	/**
	 * Sum of the three age-band counts, set in zetAntwoordenLokaal; it is compared directly with
	 * 1, 2 and 3 to pick the annual child amount.
	 */
	private float aantalKinderen;
	private float kinderen_0_tot_12;
	private float kinderen_12_tot_16;
	private float kinderen_16_tot_18;
	/**
	 * Number of cost sharers. 0 selects the fixed base amount per living situation; any other
	 * value selects the shared-norm formula and also splits the housing addition.
	 */
	private float kostdelers;
	/**
	 * Both flags come from the handicap choice: "met handicap" sets aanpassingWooning, "zonder
	 * handicap" sets jongerDan23GeenHandicap, and any other choice leaves both false.
	 */
	private Boolean aanpassingWooning;
	private Boolean jongerDan23GeenHandicap;
	/**
	 * Boolean object taken straight from the answers. It is unboxed for living situations 3, 5, 6,
	 * 8, 9, 12, 13, 15 and 16, so for those it must not be null.
	 */
	private Boolean halvering;
	private float kindgebondenbudget;
	/**
	 * Halving reduction. zetAntwoordenLokaal resets it to 0 and only the halving branch sets it
	 * again, so its breakdown row shows 0 whenever no halving applied.
	 */
	private float strafKorting;
	private WebView resultaat;
	private TextView beslagVrijeVoetTekst;
	private TextView tekstBoven;
	private ImageView weergeefDetails;
	private ImageView verwijderGegevens;
	private ImageView email;
	/**
	 * The animation last started on the resultaat WebView also serves as the state of the details
	 * toggle: fade-out means hidden, fade-in means shown.
	 */
	private AlphaAnimation zichtbaarNaarOnzichtbaar;
	private AlphaAnimation onzichtbaarNaarZichtbaar;
	/**
	 * HTML rows of the breakdown, rebuilt from empty on each calculation. They are inserted into
	 * the resultaat template when details are shown and into the mail attachment.
	 */
	private String weergaven;
	/**
	 * Parsed age categories of the user and the partner, 0 when none was chosen. Only 1, 2 and 3
	 * select a formula in the cost-sharer branches.
	 */
	private int leeftijdscategorie;
	private int leeftijdscategoriePartner;

	/**
	 * Used both as the cache file name and as the last path segment of the content URI handed to
	 * the mail app.
	 */
	private final String fileNaam = BerekeningProvider.BESTAND; // in de eigen opslag van de app
	/**
	 * Selector keys for berekenNormBedragMetKostDelers. Each key picks one norm preference, and
	 * any other string gives a norm of 0.
	 */
	private final String VANAF_ALLES_TOT_PENSIOENLEEFTIJD = "VANAF_ALLES_TOT_PENSIOENLEEFTIJD";
	private final String VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER = "VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER";
	private final String PENSIOENLEEFTIJD_BERIJKT = "PENSIOENLEEFTIJD_BERIJKT";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belasting_vrije_voet_stap4);
		
		// Both fades last 750 ms and keep their end state through setFillAfter, so the WebView
		// stays at alpha 0 or 1 after each animation.
		zichtbaarNaarOnzichtbaar = new AlphaAnimation(1.0f, 0.0f);
		onzichtbaarNaarZichtbaar = new AlphaAnimation(0.0f, 1.0f);
		zichtbaarNaarOnzichtbaar.setFillAfter(true);
		onzichtbaarNaarZichtbaar.setFillAfter(true);
		zichtbaarNaarOnzichtbaar.setDuration(750);
		onzichtbaarNaarZichtbaar.setDuration(750);
		
		terugKnop = (ImageView) findViewById(R.id.terug);
		preference = PreferenceManager.getDefaultSharedPreferences(this);
		resultaat = (WebView) findViewById(R.id.resultaat);
		tekstBoven = (TextView) findViewById(R.id.berekenTekst);
		beslagVrijeVoetTekst = (TextView) findViewById(R.id.beslagVrijeVoetTextView);
		weergeefDetails = (ImageView) findViewById(R.id.detailsWeergeven);
		verwijderGegevens = (ImageView) findViewById(R.id.verwijderGegevens);
		email = (ImageView) findViewById(R.id.email);
		
		// The heading text comes from the model's text list, looked up by index.
		tekstBoven.setText(JWGDModel.getTekst(23).getTekst());
		
		// The template's #informatie# placeholder is emptied here. The breakdown only goes in when
		// the details are opened.
		String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
		html = html.replace("#informatie#", "");
		resultaat.loadData(html, "text/html", null);
		resultaat.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
		// Starting the fade-out marks the details as hidden. The details click handler reads this
		// animation back to decide which way to toggle.
		resultaat.startAnimation(zichtbaarNaarOnzichtbaar);
		// Raises the details button in its parent's drawing order so the WebView does not cover
		// it.
		weergeefDetails.bringToFront();

		// Without the form data present, fetch it first; the receiver continues once it arrives
		if ((preference.getFloat("eenpersoonshuishouden_65_plus", 0.0f) > 0.0f)) {
			// Listeners are attached only after a calculation has run, so weergaven is already
			// filled before the details or mail buttons can use it.
			setListeners();
			voerBerekeningUit();
			setFonts();
		} else {
			// After the fetch, the receiver registered in onResume finishes the setup. It is
			// unregistered in onPause, so a broadcast that arrives while this screen is paused is
			// not handled.
			JWGDModel.haalFormulierDataOp();
		}
		
		// Matches living situations 2, 3, 7, 8, 9, 11, 12, 14 and 15 (a single digit 2–3 or 7–9,
		// or 1 followed by 1, 2, 4 or 5). Those show voortgang_van5; every other value shows
		// voortgang_4van4.
		if (JWGDModel.getGekozenWoonVorm().getValue().matches("(^[2-3]{1}$|^[7-9]{1}$|^[1]{1}[1-2]$|^[1]{1}[4-5]{1}$)")) {
			((ImageView)findViewById(R.id.voortgang)).setImageResource(R.drawable.voortgang_van5);
		} else {
			((ImageView)findViewById(R.id.voortgang)).setImageResource(R.drawable.voortgang_4van4);
		}
	}

	/**
	 * Wires the back, details, delete and mail buttons. It can run again from the receiver, and
	 * each call replaces the earlier listeners.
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
				// Compares the WebView's current animation with the fade-out instance. If the last
				// fade was out, the template is filled with weergaven and faded in; otherwise the
				// placeholder is emptied and the view fades out. The same two animation objects
				// are reused for every toggle, so the comparison always finds one of them.
				resultaat.clearView();
				if (resultaat.getAnimation().equals(zichtbaarNaarOnzichtbaar)) {
					weergeefDetails.setImageDrawable(JWGDModel.getActivity().getResources().getDrawable(R.drawable.sluit_details));
					String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
					html = html.replace("#informatie#", weergaven);
					resultaat.loadData(html, "text/html", null);
					resultaat.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
					resultaat.startAnimation(onzichtbaarNaarZichtbaar);
				} else {
					weergeefDetails.setImageDrawable(JWGDModel.getActivity().getResources().getDrawable(R.drawable.toon_details));	
					String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
					html = html.replace("#informatie#", "");
					resultaat.loadData(html, "text/html", null);
					resultaat.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
					resultaat.startAnimation(zichtbaarNaarOnzichtbaar);
				}
			}
		});
		
		verwijderGegevens.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the intermediate step with the model's verwijderGegevens flags and
				// finishes this activity, so it is not left on the back stack.
				Intent intent = new Intent();
				intent.setClass(JWGDModel.getContext(), BeslagVrijeVoetTussenStapActivity.class);
				intent.addFlags(JWGDModel.verwijderGegevens);
				startActivity(intent);
				finish();
			}
		});
		
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMail();
			}
		});
	}
	

	/**
	 * Goes back by explicitly starting step 3 and finishing this screen, rather than by popping
	 * the back stack.
	 */
	@Override
	public void terugActie() {
			Intent intent = new Intent();
			intent.setClass(this, BelastingVrijeVoetStap3Activity.class);
			startActivity(intent);
			finish();
	}
	
	// Norm amount shared by the given number of cost sharers, multiplied by the chosen norm
	private float berekenNormBedragMetKostDelers(float aantalKostdelers, String normTeGebruiker) {
		// Computes (n × formule_waarde_rechts + formule_waarde_links) / n, which is the right
		// value plus the left value spread over n people, then scales it by the chosen norm.
		// Example: n = 3, right 0.5, left 0.3 gives 1.5 + 0.3 = 1.8, then 1.8 / 3 = 0.6, and 0.6
		// times a norm of 1000 = 600. This is float division, so n = 0 gives infinity or NaN
		// instead of throwing.
		float stap1;
		float stap2;
		float stap3;
		float norm = 0;
		stap1 = aantalKostdelers * preference.getFloat("formule_waarde_rechts", 0.0f);
		stap2 = stap1 + preference.getFloat("formule_waarde_links", 0.0f);
		stap3 = stap2 / aantalKostdelers;
		
		// An unrecognised selector leaves norm at 0, which makes the whole result 0.
		if (normTeGebruiker.equals(VANAF_ALLES_TOT_PENSIOENLEEFTIJD)) {
			norm = preference.getFloat("norm_21_jaar_pensioengerechtidgde_leeftijd", 0.0f); 
		} else if (normTeGebruiker.equals(VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER)) {
			norm = preference.getFloat("norm_21_jaar_pensioengerechtidgde_leeftijd_partner_pensioengerechtidgd", 0.0f);
		} else if (normTeGebruiker.equals(PENSIOENLEEFTIJD_BERIJKT)) {
			norm = preference.getFloat("norm_pensioengerechtidgde_leeftijd", 0.0f);
		}
		
		stap3 = stap3 * norm;
		
		return stap3;
	}
	
	/**
	 * Runs in a fixed order. It copies the answers first, then computes the health, housing,
	 * institution and child additions and the base amount, subtracts the household reductions and
	 * extra income, and finally writes the total and the HTML breakdown. Every local starts at 0,
	 * so a branch that matches no case contributes nothing.
	 */
	private void voerBerekeningUit() {
		float voorlopigeBVV = 0;
		float resultaatBVV;
		float bijtellingZorgPremie = 0;
		float bijtellingWoonkosten;
		float bijtellingInrichting = 0;
		float bijtellingKingGebondenBudget = 0;
		float genormeerdeWoonkosten;
		float maxBijtellingWoonkosten = 0;
		float bvvKorting = 0;
		
		float jaarbedrag_kinderen = 0;
		float verhoging_voor_meer_dan_3_kinderen = 0;
		float verhoging_voor_kinderen_12_tot_16 = 0;
		float verhoging_voor_kinderen_16_tot_18 = 0;
		float verhoging_voor_geen_partner = 0;

		float maximaal_kind_gebonden_budget_jaarlijks = 0;
		float maximaal_kind_gevonden_budget_maandelijks = 0;
		
		// Must run first, because every step below reads the fields it fills.
		zetAntwoordenLokaal();
		
		// The insurance premium above the norm premium, after the care allowance is taken off; a
		// shortfall is clamped to 0. Example: premium 150, norm 100 and allowance 80 give −30, so
		// the addition is 0.
		bijtellingZorgPremie = premieZiektekostenverzekering - normPremie - ontvangenZorgtoeslag;
		if (bijtellingZorgPremie <= 0) {bijtellingZorgPremie = 0;}
		
		// Institution stay costs are added in full, with no cap and no split over cost sharers.
		bijtellingInrichting = hoogteVerblijfkosten;
		
		// Housing costs plus the already capped service costs, minus the rent allowance and
		// norm_huur, clamped at 0. Example: 700 + 50 − (100 + 250) = 400.
		genormeerdeWoonkosten = woonkosten + servicekosten - (ontvangenHuurtoeslag + preference.getFloat("norm_huur", 0.0f));
		if (genormeerdeWoonkosten < 0) {genormeerdeWoonkosten = 0;}


		
		// The first matching case wins. The under-23-without-handicap answer overrides household
		// size, and for each household code the single-digit living situations are checked before
		// 10 to 12. When no case matches, the cap stays 0 and limits the housing addition to 0.
		if (jongerDan23GeenHandicap) {
			maxBijtellingWoonkosten = preference.getFloat("geen_handicap_jonger_23", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[1]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1-9]{1}$)")) {
			maxBijtellingWoonkosten = preference.getFloat("eenpersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[1]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1]{1}[0-2]{1}$)")) {
			maxBijtellingWoonkosten = preference.getFloat("eenpersoonshuishouden_65_plus", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[2]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1-9]{1}$)") && !aanpassingWooning) {
			maxBijtellingWoonkosten = preference.getFloat("tweepersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[2]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1-3]{1}$)") && aanpassingWooning) {
			maxBijtellingWoonkosten = preference.getFloat("tweepersoonshuishouden_23_tot_65_wel_woningaanpassing", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[2]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1]{1}[0-2]{1}$)")) {
			maxBijtellingWoonkosten = preference.getFloat("tweepersoonshuishouden_1_65_plus", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[3]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1-9]{1}$)") && !aanpassingWooning) {
			maxBijtellingWoonkosten = preference.getFloat("meerpersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[3]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1-9]{1}$)") && aanpassingWooning) {
			maxBijtellingWoonkosten = preference.getFloat("meerpersoonshuishouden_23_tot_65_wel_woningaanpassing", 0.0f);
		} else if (JWGDModel.getGekozenGezinssamenstelling().getValue().matches("(^[3]{1}$)") && JWGDModel.getGekozenWoonVorm().getValue().matches("(^[1]{1}[0-2]{1}$)")) {
			maxBijtellingWoonkosten = preference.getFloat("meerpersoonshuishouden_1_65_plus", 0.0f);
		} 
		
		// The amount is capped first and shared afterwards. Continuing the example: 400 capped at
		// a maximum of 300 gives 300, and with 2 cost sharers it is split over 3 people, giving
		// 100.
		bijtellingWoonkosten = genormeerdeWoonkosten;
		
		if (bijtellingWoonkosten > maxBijtellingWoonkosten) {
			bijtellingWoonkosten = maxBijtellingWoonkosten;
		}
		
		if (kostdelers > 0) {
			bijtellingWoonkosten = bijtellingWoonkosten /(kostdelers + 1);
		}
		
		// Keeps the addition non-negative even when the stored maximum is negative.
		if (bijtellingWoonkosten < 0.0f) {bijtellingWoonkosten = 0.0f;}
		
		
		// Without cost sharers, the base amount is a stored amount per living situation.
		// Situations 1 and 2 are the exception: their base scales with income between two
		// thresholds. Situations outside 1 to 16 leave the base at 0.
		if (kostdelers == 0) {
			if (JWGDModel.getGekozenWoonVorm().getValue().equals("1")) {
				// Income here is net income plus extra income. At or below the lower threshold the
				// low-income amount applies, at or above the upper threshold the high-income
				// amount, and in between income times factor_drempel_bedragen. Example: income
				// 1500 with thresholds 1000 and 2000 and factor 0.9 gives 1350.
				float inkomen = totaalNettoInkomsten + extraInkomsten;
				if (inkomen <= preference.getFloat("all_ouder_inkomen_lager", 0.0f)) {
					voorlopigeBVV = preference.getFloat("bvv_all_ouder_laag_inkomen", 0.0f);
				} else if (inkomen >= preference.getFloat("all_ouder_inkomen_hoger", 0.0f)) {
					voorlopigeBVV = preference.getFloat("bvv_all_ouder_hoog_inkomen", 0.0f);
				} else {
					voorlopigeBVV = inkomen * preference.getFloat("factor_drempel_bedragen", 0.0f);
				}
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("2")) {
				float inkomen = totaalNettoInkomsten + extraInkomsten;
				if (inkomen <= preference.getFloat("alleenstaande_lager_inkomen", 0.0f)) {
					voorlopigeBVV = preference.getFloat("bvv_alleenst_laag_inkomen", 0.0f);
				} else if (inkomen >= preference.getFloat("alleenstaande_hoger_inkomen", 0.0f)) {
					voorlopigeBVV = preference.getFloat("bvv_alleenst_hoog_inkomen", 0.0f);
				} else {
					voorlopigeBVV = inkomen * preference.getFloat("factor_drempel_bedragen", 0.0f);
				}
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("3")) {
				voorlopigeBVV = preference.getFloat("bvv_gezin", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("4")) {
				voorlopigeBVV = preference.getFloat("bvv_alleenstaande_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("5")) {
				voorlopigeBVV = preference.getFloat("bvv_gehuwd_een_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("6")) {
				voorlopigeBVV = preference.getFloat("bvv_gehuwd_beide_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("7")) {
				voorlopigeBVV = preference.getFloat("bvv_all_ouder_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("8")) {
				voorlopigeBVV = preference.getFloat("bvv_gezin_een_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("9")) {
				voorlopigeBVV = preference.getFloat("bvv_gezin_beide_jonger_21", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("10")) {
				voorlopigeBVV = preference.getFloat("bvv_alleenstaande_ouder_65", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("11")) {
				voorlopigeBVV = preference.getFloat("bvv_all_ouder_ouder_65", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("12")) {
				voorlopigeBVV = preference.getFloat("bvv_gehuwd_een_ouder_65", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("13")) {
				voorlopigeBVV = preference.getFloat("bvv_gehuwd_beide_ouder_65", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("14")) {
				voorlopigeBVV = preference.getFloat("bvv_alleenstaand_inrichting", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("15")) {
				voorlopigeBVV = preference.getFloat("bvv_gehuwd_inrichting", 0.0f);
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("16")) {
				voorlopigeBVV = preference.getFloat("bvv_precies_3", 0.0f);
			}
		} else {
			// With cost sharers, every listed situation uses the shared-norm formula at 90
			// percent. Situations 3 and 13, and parts of 12, count two household members with
			// kostdelers + 2. Situations 4, 6, 7 and 9 pass the cost-sharer count unchanged.
			// Situations 14, 15, 16 and any unlisted value leave the base at 0.
			if (JWGDModel.getGekozenWoonVorm().getValue().equals("1")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("2")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("3")) {
				// Example: 1 cost sharer gives n = 3, so the result is two shares of the norm
				// amount for 3 people, times 0.90.
				voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 2, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 2) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("4")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("5")) {
				// Couples mix norms by age category. User category 3, or category 1 with a partner
				// in 3, adds one share at PENSIOENLEEFTIJD_BERIJKT and one at
				// VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER. Category 2, or 1
				// with a partner in 2, takes two VANAF_ALLES_TOT_PENSIOENLEEFTIJD shares. Other
				// pairs, such as an unset 0, leave the base at 0.
				if (leeftijdscategorie == 1) {
					if (leeftijdscategoriePartner == 2) {
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 2) * 0.90f;
					} else if (leeftijdscategoriePartner == 3) {						
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER) +
								berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT)) * 0.90f;
					}
				} else if (leeftijdscategorie == 2) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 2) * 0.90f;
				} else if (leeftijdscategorie == 3) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT) +
							berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER)) * 0.90f;
				}
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("6")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("7")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("8")) {
				// Same age-category rules as situation 5, with n = kostdelers + 1 in every case.
				if (leeftijdscategorie == 1) {
					if (leeftijdscategoriePartner == 2) {
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 2) * 0.90f;
					} else if (leeftijdscategoriePartner == 3) {						
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER) +
								berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT)) * 0.90f;
					}
				} else if (leeftijdscategorie == 2) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 2) * 0.90f;
				} else if (leeftijdscategorie == 3) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT) +
							berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER)) * 0.90f;
				}
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("9")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers, VANAF_ALLES_TOT_PENSIOENLEEFTIJD) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("10")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("11")) {
				voorlopigeBVV = berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("12")) {
				// Category 1 mixes both norms at kostdelers + 1 and category 2 mixes them at
				// kostdelers + 2. Category 3 depends on the partner: partner 1 mixes at + 1,
				// partner 2 mixes at + 2, and partner 3 takes two PENSIOENLEEFTIJD_BERIJKT shares
				// at + 2.
				if (leeftijdscategorie == 1) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER) + 
							berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT)) * 0.90f;
				} else if (leeftijdscategorie == 2) {
					voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 2, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER) +
							berekenNormBedragMetKostDelers(kostdelers + 2, PENSIOENLEEFTIJD_BERIJKT)) * 0.90f;
				} else if (leeftijdscategorie == 3) {
					if (leeftijdscategoriePartner == 1) {
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 1, PENSIOENLEEFTIJD_BERIJKT) +
								berekenNormBedragMetKostDelers(kostdelers + 1, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER)) * 0.90f;
					} else if (leeftijdscategoriePartner == 2) {
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 2, PENSIOENLEEFTIJD_BERIJKT) +
								berekenNormBedragMetKostDelers(kostdelers + 2, VANAF_ALLES_TOT_PENSIOENLEEFTIJD_MET_GEPENSIONEERDE_PARTNER)) * 0.90f;
					} else if (leeftijdscategoriePartner == 3) {
						voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 2, PENSIOENLEEFTIJD_BERIJKT) * 2) * 0.90f;
					}
				}
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("13")) {
				voorlopigeBVV = (berekenNormBedragMetKostDelers(kostdelers + 2, PENSIOENLEEFTIJD_BERIJKT) * 2) * 0.90f;
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("14")) {
				// no cost-sharer amount for this living situation
			} else if (JWGDModel.getGekozenWoonVorm().getValue().equals("15")) {
				// no cost-sharer amount for this living situation
			}
		} 

		// Applies only when there are children. It takes an annual base for 1, 2, or 3 or more
		// children, then adds per-child increases above three and for ages 12 to 16 and 16 to 18,
		// plus a single increase for situations 2, 7 and 11. The total is converted to a monthly
		// amount and reduced by the budget already received.
		if (aantalKinderen > 0) {

			if (aantalKinderen == 1) {
				bijtellingKingGebondenBudget = preference.getFloat("jaarbedrag_voor_1_kind", 0.0f);
			} else if (aantalKinderen == 2) {
				bijtellingKingGebondenBudget = preference.getFloat("jaarbedrag_voor_2_kinderen", 0.0f);
			} else if (aantalKinderen >= 3) {
				bijtellingKingGebondenBudget = preference.getFloat("jaarbedrag_voor_3_kinderen", 0.0f);
			}
			
			jaarbedrag_kinderen = bijtellingKingGebondenBudget;
			
			// Example: 4 children, two of them aged 12 to 16, give the base for 3 children + 1 ×
			// the per-child amount above three + 2 × the 12-to-16 increase.
			if (aantalKinderen > 3) {
				verhoging_voor_meer_dan_3_kinderen = (aantalKinderen - 3) * preference.getFloat("jaarbedrag_per_kind_boven_de_3_kinderen", 0.0f);
			}
			
			if (kinderen_12_tot_16 > 0) {
				verhoging_voor_kinderen_12_tot_16 = kinderen_12_tot_16 * preference.getFloat("verhoging_kind_12_tot_16_jaar", 0.0f);
			}
			
			if (kinderen_16_tot_18 > 0) {
				verhoging_voor_kinderen_16_tot_18 = kinderen_16_tot_18 * preference.getFloat("verhoding_kind_16_tot_18_jaar", 0.0f);
			}
			
			if ((JWGDModel.getGekozenWoonVorm().getValue().equals("2") || (JWGDModel.getGekozenWoonVorm().getValue().equals("7") || (JWGDModel.getGekozenWoonVorm().getValue().equals("11")))
				&& (aantalKinderen > 0))) {
				verhoging_voor_geen_partner = preference.getFloat("verhoging_geen_partner", 0.0f);
			}

			bijtellingKingGebondenBudget = bijtellingKingGebondenBudget +
								  verhoging_voor_meer_dan_3_kinderen +
								  verhoging_voor_kinderen_12_tot_16 +
								  verhoging_voor_kinderen_16_tot_18 +
								  verhoging_voor_geen_partner;
			
			// The annual and monthly maxima are kept separately only so the breakdown can show
			// them.
			maximaal_kind_gebonden_budget_jaarlijks = bijtellingKingGebondenBudget;
			
			// Example: an annual total of 2400 gives 200 a month. With 150 already received the
			// addition is 50; with 250 received it is clamped to 0.
			bijtellingKingGebondenBudget = bijtellingKingGebondenBudget / 12;

			maximaal_kind_gevonden_budget_maandelijks = bijtellingKingGebondenBudget;
			
			bijtellingKingGebondenBudget = bijtellingKingGebondenBudget - kindgebondenbudget;
			if (bijtellingKingGebondenBudget < 0) {bijtellingKingGebondenBudget = 0.0f;}
		}
		
		// Matches situations 3, 5, 6, 8, 9, 12, 13, 15 and 16 (a single digit 3, 5, 6, 8 or 9, or
		// 1 followed by 2, 3, 5 or 6). Only these get the partner-income or halving reduction; all
		// others add the parts unchanged.
		if ((JWGDModel.getGekozenWoonVorm().getValue().matches("(^[3]{1}$|^[5-6]{1}$|^[8-9]{1}$|^[1]{1}[2-3]$|^[1]{1}[5-6]{1}$)"))) {
		
			// With partner income and no halving, the total is cut by the partner income, but by
			// at most half the total. Example: a total of 1200 with partner income 400 gives 800;
			// partner income 900 is capped at 600, giving 600.
			if ((inkomstenPartner > 0) && (halvering == false)) {
				resultaatBVV = (voorlopigeBVV + bijtellingZorgPremie + bijtellingWoonkosten + bijtellingInrichting + bijtellingKingGebondenBudget);
				if (inkomstenPartner < (resultaatBVV * 0.5)) {
					bvvKorting = inkomstenPartner;
				} else {
					bvvKorting = (float) (resultaatBVV * 0.5);
				}
				
				resultaatBVV = resultaatBVV - bvvKorting;
			} else {
				
				// Halving takes half of the base, health, housing and child parts. The institution
				// addition is kept out of the halving and stays in full. Example: parts summing to
				// 1000 plus 200 institution costs give 1200 − 500 = 700.
				if (halvering == true) {
					strafKorting = (float) ((voorlopigeBVV + bijtellingZorgPremie + bijtellingWoonkosten + bijtellingKingGebondenBudget) * 0.5);
				} else {
					strafKorting = 0;
				}

				
				resultaatBVV = voorlopigeBVV + bijtellingZorgPremie + bijtellingWoonkosten + bijtellingInrichting + bijtellingKingGebondenBudget - strafKorting;
			}
			
		} else {
			resultaatBVV = voorlopigeBVV + bijtellingZorgPremie + bijtellingWoonkosten + bijtellingInrichting + bijtellingKingGebondenBudget;
		}
		
		// The debtor's other income is subtracted last, and the result never drops below 0; extra
		// income equal to the total gives exactly 0.
		if (extraInkomsten > resultaatBVV) {
			resultaatBVV = 0;
		} else {
			resultaatBVV = resultaatBVV - extraInkomsten;
		}
		
		// The breakdown is rebuilt from scratch here, so showing the details or mailing after a
		// new calculation always uses the latest values.
		weergaven = "";
		// The headline shows a euro sign followed by the final result, rounded through
		// JWGDModel.roundTwoDecimals.
		beslagVrijeVoetTekst.setText("\u20ac " + JWGDModel.roundTwoDecimals(resultaatBVV));

		// Each row of the three-column table holds a label, a currency marker (with + or − where
		// the row is added or subtracted in the displayed arithmetic) and an amount. Rows built
		// with getTRKleur(true) get a grey background.
		weergaven = weergaven + "<h3>Specificatie</h3><br><table border='0' cellspacing='0' cellpadding='5'>";
		// The dossier row is added only when the answer is non-empty. toString is called on the
		// answer, so it must not be null.
		if (!JWGDModel.getAntwoord("dossiernummer").toString().equals("")){
			weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Dossiernummer</small></td>";
			weergaven = weergaven + "<td align='right' valign='top' colspan='2'>";
			weergaven = weergaven + JWGDModel.getAntwoord("dossiernummer").toString() + "</td></tr>";
		}
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td colspan='3'>";
		weergaven = weergaven + "<small>Gekozen woonvorm<br>";
		weergaven = weergaven + JWGDModel.getGekozenWoonVorm().getNaam() + "</small></td>";
		weergaven = weergaven + "</tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Totaal netto inkomsten</small></td>";
		weergaven = weergaven + "<td align='right' valign='top' width='50'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(totaalNettoInkomsten) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Inkomsten buiten dit beslag</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(extraInkomsten) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Inkomsten partner</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(inkomstenPartner) + "</td></tr>";
		
		// A one-cell inner table, 1 pixel high, 70 wide and filled with #12418F, drawn as a sum
		// line under the rows above it.
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Subtotaal netto inkomsten</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		// This subtotal adds all three incomes for display only; the calculation itself uses
		// partner income and extra income in separate steps.
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals((totaalNettoInkomsten + inkomstenPartner + extraInkomsten)) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Grondslag beslagvrije voet</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(voorlopigeBVV) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Premie ziektekostenverzekering</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(premieZiektekostenverzekering) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Normpremie ziektekosten</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(normPremie) + "</td></tr>";

		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Subtotaal</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" +JWGDModel.roundTwoDecimals((premieZiektekostenverzekering - normPremie)) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Ontvangen zorgtoeslag</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(ontvangenZorgtoeslag) + "</td></tr>";
		
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		// Shows bijtellingZorgPremie after clamping; the same value appears again in the addition
		// row below.
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Saldo verhoging ziektenkosten indien negatief, automatisch \u20ac 0,00</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";

		weergaven = weergaven + "<tr"+ getTRKleur(true) +"><td><small>Bijtelling premie ziektekostenverzekering</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Woonkosten</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(woonkosten) + "</td></tr>";
		
		// The service costs shown were already capped at max_servicekosten by zetAntwoordenLokaal,
		// and the label prints that cap.
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Servicekosten (maximaal toegestaan: \u20ac " + JWGDModel.roundTwoDecimals(preference.getFloat("max_servicekosten", 0.0f)) + ")</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(servicekosten) + "</td></tr>";
		
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Subtotaal</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals((woonkosten + servicekosten)) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Ontvangen huurtoeslag</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(ontvangenHuurtoeslag) + "</td></tr>";

		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Totaal</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		// This total and the norm rent row are shown unclamped; the clamped, capped and shared
		// outcome is in the rows that follow.
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(((woonkosten + servicekosten) - ontvangenHuurtoeslag)) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Normhuur</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" +JWGDModel.roundTwoDecimals(preference.getFloat("norm_huur", 0.0f)) + "</td></tr>";
		
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging beslagvrije voet op grond van de rekenhuur indien negatief, automatisch \u20ac 0,00</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingWoonkosten) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Aanpassingen aan woning ten gevolge van handicap</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'></td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.JaNee(aanpassingWooning) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Alle meerderjarige gezinsleden zijn jonger dan 23 en hebben geen handicap</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'></td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.JaNee(jongerDan23GeenHandicap) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Bijtelling woonkosten, saldo gecorrigeerd (maximale bijtelling: \u20ac " + JWGDModel.roundTwoDecimals(maxBijtellingWoonkosten);
		// The cast truncates the cost-sharer count for the label, so 2.0 shows as 2.
		weergaven = weergaven + ")<br>De verdeling vindt plaats naar evenredigheid over u en de kostendelers (in dit geval: " + (int) kostdelers + ")</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingWoonkosten) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verblijfskosten inrichting</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(hoogteVerblijfkosten) + "</td></tr>";

		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Subtotaal bijtelling verblijfskosten inrichting</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Bijtelling verblijfs-/servicekosten, saldo gecorrigeerd (maximale bijtelling: \u20ac " + JWGDModel.roundTwoDecimals(bijtellingInrichting) + ")</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";

		// When there are no children, these child rows show 0, because their locals keep their
		// initial value.
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Jaarbedrag voor geen kinderen</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(jaarbedrag_kinderen) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging per kind boven de drie kinderen</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(verhoging_voor_meer_dan_3_kinderen) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging per kind 12 tot 16 jaar</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(verhoging_voor_kinderen_12_tot_16) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging per kind 16 tot 18 jaar</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(verhoging_voor_kinderen_16_tot_18) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging alleenstaande</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(verhoging_voor_geen_partner) + "</td></tr>";
		
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Maximaal (jaarlijkse aanspraak) kindgebonden budget</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(maximaal_kind_gebonden_budget_jaarlijks) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur(true)+"><td><small>Maximaal (maandelijkse aanspraak) kindgebonden budget</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(maximaal_kind_gevonden_budget_maandelijks) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Ontvangen kindgebonden budget</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(kindgebondenbudget) + "</td></tr>";

		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verhoging inzake kindgebonden budget</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingKingGebondenBudget) + "</td></tr>";
		
		// The closing section repeats each addition and reduction in the order it enters
		// resultaatBVV, and ends with the same rounded total as the headline.
		weergaven = weergaven + "<tr"+getTRKleur()+"><td colspan='3'>Berekening</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Grondslag beslagvrije voet</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>\u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(voorlopigeBVV) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Bijtelling premie ziektekostenverzekering</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingZorgPremie) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Bijtelling woonkosten</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingWoonkosten) + "</td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Bijtelling kosten verblijf in een inrichting</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingInrichting) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Bijtelling kindgebonden budget</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>+ \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bijtellingKingGebondenBudget) + "</td></tr>";
		
		// At most one of strafKorting and bvvKorting is non-zero in a calculation: the partner
		// branch leaves strafKorting at its reset value, and the halving branch never sets
		// bvvKorting.
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Halvering beslagvrije voet</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(strafKorting) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verlaging i.v.m. inkomsten overige meerderjarige gezinsleden</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(bvvKorting) + "</td></tr>";

		weergaven = weergaven + "<tr"+getTRKleur()+"><td><small>Verlaging i.v.m. andere inkomsten schuldenaar</small></td>";
		weergaven = weergaven + "<td align='right' valign='top'>- \u20ac</td>";
		weergaven = weergaven + "<td align='right' valign='top'>" + JWGDModel.roundTwoDecimals(extraInkomsten) + "</td></tr>";
		
		weergaven = weergaven + "<tr><td colspan=3 align=right><table cellpadding=0 cellspacing=0 width=70 height=1 bgcolor=#12418F><tr><td></td></tr></table></td></tr>";
		
		weergaven = weergaven + "<tr"+getTRKleur()+"><td><b>De beslagvrije voet is vastgesteld op</b></td>";
		weergaven = weergaven + "<td align='right' valign='top'><b>\u20ac</b></td>";
		weergaven = weergaven + "<td align='right' valign='top'><b>" + JWGDModel.roundTwoDecimals(resultaatBVV) + "</b></td></tr>";
		
		
		weergaven = weergaven + "</table>";
	}
	
	/**
	 * Each value is parsed with Float.valueOf on its toString, which throws NumberFormatException
	 * on text that is not a number.
	 */
	private void zetAntwoordenLokaal() {
		premieZiektekostenverzekering = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("premieZiektekostenverzekering").toString());
		normPremie = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("normPremie").toString());
		ontvangenZorgtoeslag = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("ontvangenZorgtoeslag").toString());
		hoogteVerblijfkosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("hoogteVerblijfkosten").toString());
		halvering = (Boolean) JWGDModel.getAntwoord("halvering");
		woonkosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("woonkosten").toString());

		servicekosten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("servicekosten").toString());
		// Service costs above max_servicekosten are cut to that maximum; with no stored maximum
		// the cap is 0.
		if (servicekosten > preference.getFloat("max_servicekosten", 0.0f)) {
			servicekosten = preference.getFloat("max_servicekosten", 0.0f);
		}
		
		ontvangenHuurtoeslag = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("ontvangenHuurtoeslag").toString());
		totaalNettoInkomsten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("totaalNettoInkomsten").toString());
		extraInkomsten = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("extraInkomsten").toString());
		inkomstenPartner = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("inkomstenPartner").toString());
		// Reset so that a halving from a previous calculation does not carry into this one.
		strafKorting = Float.valueOf(0.0f);
		kostdelers = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("aantalKostdelers").toString());
		
		kinderen_0_tot_12 = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("kinderen_0_tot_12").toString());
		kinderen_12_tot_16 = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("kinderen_12_tot_16").toString());
		kinderen_16_tot_18 = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("kinderen_16_tot_18").toString());

		kindgebondenbudget = Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("kindgebondenbudget").toString());
		
		// An empty category becomes 0, which matches none of the age branches in
		// voerBerekeningUit.
		if (!JWGDModel.getGekozenLeeftijdscategorie().getValue().equals("")) {
			leeftijdscategorie = Integer.parseInt(JWGDModel.getGekozenLeeftijdscategorie().getValue());
		} else {
			leeftijdscategorie = 0;
		}

		if (!JWGDModel.getGekozenLeeftijdscategoriePartner().getValue().equals("")) {
			leeftijdscategoriePartner = Integer.parseInt(JWGDModel.getGekozenLeeftijdscategoriePartner().getValue());
		} else {
			leeftijdscategoriePartner = 0;
		}
		
		// The three age-band counts are summed; a total of 0 skips the child budget addition.
		aantalKinderen = kinderen_0_tot_12+kinderen_12_tot_16+kinderen_16_tot_18;
		
		// The handicap answer is parsed as an integer and compared with the layout ids
		// R.id.metHandicap and R.id.zonderHandicap; Integer.valueOf throws on text that is not a
		// whole number.
		Integer handicapKeuze = Integer.valueOf(JWGDModel.getAntwoordMetDefaultFloat("handicap").toString());
		
		if (handicapKeuze == R.id.metHandicap) {
			aanpassingWooning = true;
			jongerDan23GeenHandicap = false;
		} else if (handicapKeuze == R.id.zonderHandicap) {
			aanpassingWooning = false;
			jongerDan23GeenHandicap = true;
		} else {
			aanpassingWooning = false;
			jongerDan23GeenHandicap = false;
		}
	}
	
	/**
	 * No-argument form used for unshaded rows; it always returns an empty attribute string.
	 */
	private String getTRKleur () {
		return ""; 
	}
	
	/**
	 * Returns an inline grey background style for the tr tag when grijsMaken is true, otherwise an
	 * empty string.
	 */
	private String getTRKleur(boolean grijsMaken) {
		if (grijsMaken) {
			return " style='background-color:#D7D7D4'";
		} else {
			return "";
		}
		
	}
	
	/**
	 * Applies the "voor_tekst" font to the heading and the amount text views.
	 */
	private void setFonts () {
		Fonts.zetFont(R.id.berekenTekst, "voor_tekst");
		Fonts.zetFont(R.id.beslagVrijeVoetTextView, "voor_tekst");
	}

	private void sendMail () {
		// Builds the mail body from the same template as the WebView, with a heading table from a
		// model text entry placed before weergaven.
		String html = JWGDModel.readRawResourceIn(R.raw.resultaat);
		Tekst tekst = JWGDModel.getTekst(31);
		String kop = "<table width=\"500\"><tr><td><h3>" + tekst.getTitel() + "</h3><p>" + tekst.getTekst() + "</p></td></tr><tr><td>&nbsp;</td></tr></table>";
		html = html.replace("#informatie#", kop + weergaven);
		
		// The file lives in the app's cache directory under fileNaam, matching the path segment
		// used in the content URI below.
		File file = new File(getCacheDir(), fileNaam);
		
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(html);
		} catch (IOException e) {
			e.printStackTrace();
			// If the write fails, a toast is shown and the method returns before any intent is
			// sent.
			JWGDModel.makeToast(this, "De berekening kon niet worden opgeslagen");
			return;
		}
		
		// The body is attached through EXTRA_STREAM as a content URI under
		// BerekeningProvider.AUTHORITY, not as inline text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Berekening beslagvrije voet");
		// Alleen de gekozen app krijgt leesrecht op de berekening
		Uri uri = Uri.parse("content://" + BerekeningProvider.AUTHORITY + "/" + fileNaam);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// The chooser lets the user pick an app; if nothing can handle ACTION_SEND, the
			// ActivityNotFoundException is caught and a toast is shown.
			startActivity(Intent.createChooser(intent, "Verstuur email"));
		} catch (ActivityNotFoundException ex) {
			JWGDModel.makeToast(this, "Geen e-mail client gevonden");
		}
		
	}



	@Override
	protected void onResume() {
		// This runs on every resume, including the return from the mail chooser, so the attachment
		// stays in the cache only until this screen is shown again.
		super.onResume();
		
		// Remove the attachment left behind by an earlier mail
		File file = new File(getCacheDir(), fileNaam);
		if (file.isFile()) {
			file.delete();
		}
		
	    // Registered here and unregistered in onPause, so the form-data broadcast is handled only
	    // while this screen is in the foreground.
	    IntentFilter intentFilter = new IntentFilter(JWGDModel.formulierDataIsBinnen);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	
	/**
	 * Handles the broadcast that follows the fetch started in onCreate. A positive epoch from
	 * FormulierData means the data arrived: the epoch is stored under "formulier" and the screen
	 * is set up as in onCreate. Otherwise a dialog explains that a value is missing, and no
	 * calculation runs.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(JWGDModel.formulierDataIsBinnen)) {
	        	if ( FormulierData.getHuidigeEpoch() > 0) {
	        		JWGDModel.updateEpoch("formulier", FormulierData.getHuidigeEpoch());
	        		setListeners();
	        		voerBerekeningUit();
	        		setFonts();
	        	} else {
	        		// The dialog is built on the activity returned by JWGDModel.getActivity(), and
	        		// its OK button only dismisses it.
	        		AlertDialog.Builder melding = new AlertDialog.Builder(JWGDModel.getActivity());
	        		melding.setMessage("Door een update ontbreekt er een waarde\n" +
	        						   "Er is geen internet verbinding en is niet op te halen\n" +
	        						   "Probeer het nogmaals als er verbinding is");
	        		melding.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        			
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        				dialog.dismiss();
	        			}
	        		});
	        		AlertDialog dialog = melding.create();
	        		dialog.show();
	        	}
	        }
	    }
	};



}
