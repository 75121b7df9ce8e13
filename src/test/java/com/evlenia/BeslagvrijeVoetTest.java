/*
 * Drives the beslagvrije voet form through its activities: which fields each woonvorm shows, the
 * required-field dialogs, the info popups, going back and forward with answers kept, the result
 * screen with its details, mail attachment and clearing, and fetching tariffs when none are kept.
 * Each test starts the server, then the app, then lands on the intro through naarDeIntro, and
 * @After stops everything again. The helpers and the assertions all read the current screen
 * through the shared controller scherm, which klik, volgende and terug move along and which some
 * tests replace themselves.
 */
package com.evlenia;

import static com.evlenia.Telefoon.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.model.JWGDModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeslagvrijeVoetTest {

	// Posities in de keuzelijst van woonvormen (met hun waarde).
	public static final int ALLEENSTAAND = 3, ALLEENSTAANDE_OUDER = 7, ECHTPAAR = 10, EEN_JONGER_DAN_21 = 11;

	/**
	 * The server must run before start, because the app fetches its feeds while starting; the
	 * intro is reached afterwards through the navigation bar.
	 */
	@Before
	public void startApp() throws Exception {
		startServer();
		start();
		naarDeIntro();
	}

	/** Via de navigatiebalk en Berekeningen naar de intro van de beslagvrije voet. */
	static void naarDeIntro() throws Exception {
		// Every click that opens a screen is followed by volgende, which returns the activity that
		// was started; the type check turns a failed navigation into a setup failure instead of a
		// missing view later on.
		klik(R.id.nav_berekeningen);
		volgende();
		klik(R.id.knopBelastingVrijeVoet);
		assertTrue(volgende() instanceof BeslagVrijeVoetTussenStapActivity);
	}

	@After
	public void stopServer() {
		stop();
	}

	/** De tekst in de popup, of null als er geen popup staat. */
	private static String popup() {
		// The popup's WebView is looked up through the window's decor view; null means no popup is
		// attached, and otherwise the HTML it last loaded is returned.
		WebView inhoud = scherm.get().getWindow().getDecorView().findViewById(R.id.popupInhoud);
		return inhoud == null ? null : shadowOf(inhoud).getLastLoadDataWithBaseURL().data;
	}

	/** Opent de popup met de info-knop, controleert de tekst en sluit hem met de terugtoets of de sluitknop. */
	private static void infoToont(int knop, int tekstId, boolean metTerugtoets) {
		klik(knop);
		// The expected fragment is built from text tekstId in the model, so the check follows
		// whatever title and text the feed delivered.
		assertTrue(popup().contains("<h3>" + JWGDModel.getTekst(tekstId).getTitel() + "</h3><p>" + JWGDModel.getTekst(tekstId).getTekst() + "</p>"));
		// Either way of closing must remove the popup, which is checked right after.
		if (metTerugtoets) terug();
		else scherm.get().getWindow().getDecorView().findViewById(R.id.popupSluitKnop).performClick();
		assertNull(popup());
	}

	private static void infoToont(int knop, int tekstId) {
		// Closing with the back key is the default; the close button is tested by passing false.
		infoToont(knop, tekstId, true);
	}

	@Test
	public void introToontTekst22EnWistEerdereAntwoorden() throws Exception {
		assertEquals(JWGDModel.getTekst(22).getTekst(), tekst(R.id.introTekst));
		klik(R.id.deKnop);
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1Activity);
		// Answers are filled and the user goes back to the intro; pressing the button again must
		// show an empty step 1 with the spinner at position 0, so starting from the intro discards
		// the earlier answers.
		vul(R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1500");
		terug();
		assertTrue(volgende() instanceof BeslagVrijeVoetTussenStapActivity);
		klik(R.id.deKnop);
		volgende();
		assertEquals("", tekst(R.id.totaalNettoInkomsten));
		assertEquals(0, ((Spinner) vind(R.id.woonvorm)).getSelectedItemPosition());
	}

	@Test
	public void stap1ToontDeVeldenVanDeWoonvorm() throws Exception {
		klik(R.id.deKnop);
		volgende();
		// A single person gets no partner income or age category and a progress image of four
		// steps, while a couple adds partner income and a fifth step.
		vul(R.id.woonvorm, ALLEENSTAAND);
		assertFalse(zichtbaar(R.id.inkomstenPartner));
		assertFalse(zichtbaar(R.id.leeftijdscategorie));
		assertEquals(R.drawable.voortgang_1van4, shadowOf(((ImageView) vind(R.id.voortgang)).getDrawable()).getCreatedFromResId());
		vul(R.id.woonvorm, ECHTPAAR);
		assertTrue(zichtbaar(R.id.inkomstenPartner));
		assertFalse(zichtbaar(R.id.leeftijdscategorie));
		assertEquals(R.drawable.voortgang_1van5, shadowOf(((ImageView) vind(R.id.voortgang)).getDrawable()).getCreatedFromResId());
		// Only this woonvorm shows the age category, and the partner's category appears for
		// category 1 and hides again for category 2.
		vul(R.id.woonvorm, EEN_JONGER_DAN_21);
		assertTrue(zichtbaar(R.id.leeftijdscategorie));
		assertFalse(zichtbaar(R.id.leeftijdscategoriePartner));
		vul(R.id.leeftijdscategorie, 1);
		assertTrue(zichtbaar(R.id.leeftijdscategoriePartner));
		vul(R.id.leeftijdscategorie, 2);
		assertFalse(zichtbaar(R.id.leeftijdscategoriePartner));
	}

	@Test
	public void stap1EistDeVerplichteVeldenEnKiestDeVolgendeStap() throws Exception {
		klik(R.id.deKnop);
		volgende();
		klik(R.id.volgende);
		// dialoogTekst joins title and message with a bar, so the leading bar means the dialog has
		// no title; both missing fields are listed under the fixed heading.
		assertEquals("|De volgende velden zijn verplicht:\n\nTotaal netto inkomsten\nWoonvorm", dialoogTekst());
		dialoog().dismiss();
		// With category 1 chosen the partner's category becomes required and is the only field
		// still reported.
		vul(R.id.woonvorm, EEN_JONGER_DAN_21, R.id.totaalNettoInkomsten, "1500", R.id.leeftijdscategorie, 1);
		klik(R.id.volgende);
		assertEquals("|De volgende velden zijn verplicht:\n\n(Leeftijds)categorie partner", dialoogTekst());
		dialoog().dismiss();

		// A single parent goes on to step 1a for the children; after going back, a single person
		// skips straight to step 2.
		vul(R.id.woonvorm, ALLEENSTAANDE_OUDER);
		klik(R.id.volgende);
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1aActivity);
		terug();
		volgende();
		vul(R.id.woonvorm, ALLEENSTAAND);
		klik(R.id.volgende);
		assertTrue(volgende() instanceof BelastingVrijeVoetStap2Activity);
		// Skipping step 1a stores the children answers as the integer 0 rather than leaving them
		// unset.
		assertEquals(0, JWGDModel.getAntwoord("kinderen_0_tot_12"));
		assertEquals(0, JWGDModel.getAntwoord("kindgebondenbudget"));
	}

	@Test
	public void infoKnoppenVanStap1En1aOpenenHunTekstEnTerugSluitEerstDePopup() throws Exception {
		klik(R.id.deKnop);
		volgende();
		vul(R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "1500");
		// Each info button of step 1 must show its own text from the model, and the popup must be
		// gone again before the next one is opened.
		infoToont(R.id.infoKnop1, 25);
		infoToont(R.id.infoKnop2, 26);
		infoToont(R.id.infoKnop3, 27);
		infoToont(R.id.infoKnop4, 32);
		klik(R.id.volgende);
		volgende();
		infoToont(R.id.infoKnop1, 33);
		// After the popup is closed with the back key the user is still on step 1a, so back closes
		// the popup first; only the next back keys leave 1a and then step 1.
		assertTrue(scherm.get() instanceof BelastingVrijeVoetStap1aActivity);
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1Activity);
		terug();
		assertTrue(volgende() instanceof BeslagVrijeVoetTussenStapActivity);
	}

	@Test
	public void stap1aBewaartDeKinderen() throws Exception {
		// Step 1 and 1a are filled with the same pairs until step 1a is reached; step 1a itself is
		// filled on the next line.
		doorloopTot(BelastingVrijeVoetStap1aActivity.class, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900");
		vul(R.id.kindsgebondenBudget, "50", R.id.kinderen_0_tot_12, "2");
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1Activity);
		assertEquals("900", tekst(R.id.totaalNettoInkomsten));
		klik(R.id.volgende);
		volgende();
		// Step 1a still shows what was typed after going back and forward, and an untouched count
		// shows 0.
		assertEquals("50", tekst(R.id.kindsgebondenBudget));
		assertEquals("2", tekst(R.id.kinderen_0_tot_12));
		assertEquals("0", tekst(R.id.kinderen_12_tot_16));
		klik(R.id.volgende);
		assertTrue(volgende() instanceof BelastingVrijeVoetStap2Activity);
		// The children count only reaches the model once step 1a is left with the next button.
		assertEquals("2", JWGDModel.getAntwoord("kinderen_0_tot_12").toString());
	}

	@Test
	public void stap2KiestHetHuishoudenEnGaatDoorMetHetGekozene() throws Exception {
		// A single parent with one child gets "Twee personen" preselected as household, at spinner
		// position 2.
		doorloopTot(BelastingVrijeVoetStap2Activity.class, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kinderen_0_tot_12, "1");
		Spinner huishouden = vind(R.id.gezinssamenstelling);
		assertEquals("Twee personen", JWGDModel.getGekozenGezinssamenstelling().getNaam());
		assertEquals(2, huishouden.getSelectedItemPosition());

		RadioGroup handicap = vind(R.id.handicap);
		// Clicking the chosen option a second time clears the choice, leaving the group at -1.
		klik(R.id.metHandicap);
		assertEquals(R.id.metHandicap, handicap.getCheckedRadioButtonId());
		klik(R.id.metHandicap);
		assertEquals(-1, handicap.getCheckedRadioButtonId());
		// The close button is used here, so both ways of closing are covered.
		infoToont(R.id.infoKnop1, 28, false);

		// Choosing position 1 updates the model's chosen household at once, before the step is
		// left.
		vul(R.id.gezinssamenstelling, 1);
		assertEquals("Een persoon", JWGDModel.getGekozenGezinssamenstelling().getNaam());
		klik(R.id.volgende);
		assertTrue(volgende() instanceof BelastingVrijeVoetStap3Activity);
	}

	@Test
	public void stap3ToontDeNormpremieEnHalveertNietBijInkomenVanDePartner() throws Exception {
		// A couple passes step 1a as well, so reaching step 3 takes three steps here.
		doorloopTot(BelastingVrijeVoetStap3Activity.class, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000");
		// The norm premium for a couple is 80, twice the 40 used for a single person in the result
		// test below.
		assertEquals("\u20ac " + JWGDModel.roundTwoDecimals(80f), tekst(R.id.normPremie));
		assertTrue(zichtbaar(R.id.halvaring));
		infoToont(R.id.infoKnop, 24);
		// The halving choice must survive going on to step 4 and coming back.
		vul(R.id.halvaring, true);
		klik(R.id.volgende);
		volgende();
		terug();
		volgende();
		assertTrue(((CheckBox) vind(R.id.halvaring)).isChecked());

		// From step 3 the back key passes step 2 and step 1a before step 1 is shown.
		terug();
		volgende();
		terug();
		volgende();
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1Activity);
		// With partner income filled in, going forward again through 1a and 2 to step 3 must leave
		// halving unchecked and hidden, so the earlier choice is cleared and not just hidden.
		vul(R.id.inkomstenPartner, "400");
		klik(R.id.volgende);
		volgende();
		klik(R.id.volgende);
		volgende();
		klik(R.id.volgende);
		volgende();
		assertFalse(((CheckBox) vind(R.id.halvaring)).isChecked());
		assertFalse(zichtbaar(R.id.halvaring));
	}

	/** Android zet na een nieuw proces de laatste stap terug, zonder de antwoorden van de vorige stappen. */
	@Test
	public void stap2En3NaEenNieuwProcesNoemenDeOntbrekendeVelden() throws Exception {
		// Each step is built directly after nieuwProces, without any earlier steps having been
		// filled.
		nieuwProces();
		scherm = Robolectric.buildActivity(BelastingVrijeVoetStap2Activity.class).setup();
		klik(R.id.volgende);
		// Step 2 only reports its own missing household.
		assertEquals("|De volgende velden zijn verplicht:\n\nGezinssamenstelling", dialoogTekst());
		nieuwProces();
		scherm = Robolectric.buildActivity(BelastingVrijeVoetStap3Activity.class).setup();
		klik(R.id.volgende);
		// Step 3 also reports the missing fields of step 1 alongside the household.
		assertEquals("|De volgende velden zijn verplicht:\n\nTotaal netto inkomsten\nGezinssamenstelling\nWoonvorm", dialoogTekst());
	}

	/** Vult de stappen in tot het scherm van deze klasse. */
	private static void doorloopTot(Class<?> stap, Object... paren) throws Exception {
		// The same pairs are handed to vul on every step passed; the check comes before filling,
		// so the target step itself is left unfilled, and the loop keeps going as long as that
		// step is not reached.
		klik(R.id.deKnop);
		volgende();
		while (!stap.isInstance(scherm.get())) {
			vul(paren);
			klik(R.id.volgende);
			volgende();
		}
	}

	@Test
	public void stap4ToontDeUitkomstDeDetailsMailtEnWist() throws Exception {
		BelastingVrijeVoetStap4Activity stap4 = doorloop(R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.dossier, "D-42",
				R.id.woonkosten, "300", R.id.premieZiektekostenverzekering, "100");
		// 1170 (inkomen tot 1300) + woonkosten 300 - normhuur 200 + premie 100 - normpremie 40
		assertEquals("\u20ac " + JWGDModel.roundTwoDecimals(1330f), tekst(R.id.beslagVrijeVoetTextView));
		// The text above the result is text 23 from the model.
		assertEquals(JWGDModel.getTekst(23).getTekst(), tekst(R.id.berekenTekst));

		WebView details = vind(R.id.resultaat);
		// The first click loads a specification that includes the dossier number and switches the
		// icon to close; the second click removes it and switches the icon back.
		klik(R.id.detailsWeergeven);
		assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("<h3>Specificatie</h3>"));
		assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("D-42"));
		assertEquals(R.drawable.sluit_details, shadowOf(((ImageView) vind(R.id.detailsWeergeven)).getDrawable()).getCreatedFromResId());
		klik(R.id.detailsWeergeven);
		assertFalse(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("Specificatie"));
		assertEquals(R.drawable.toon_details, shadowOf(((ImageView) vind(R.id.detailsWeergeven)).getDrawable()).getCreatedFromResId());

		klik(R.id.email);
		// The mail is offered through a chooser, with the send intent carried inside it as
		// EXTRA_INTENT.
		Intent kiezer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, kiezer.getAction());
		Intent mail = kiezer.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// de bijlage staat niet in de gedeelde opslag; de mail-app krijgt alleen leesrecht op de uri
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".Berekening.html").exists());
		assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri bijlage = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", bijlage.getScheme());
		// The attachment is read back through the content resolver with its content uri, the same
		// way a receiving app would read it.
		String html = new String(stap4.getContentResolver().openInputStream(bijlage).readAllBytes(), "UTF-8");
		assertTrue(html.contains("<h3>Berekening beslagvrije voet</h3><p>Hieronder vindt u de specificatie van de berekening.</p>"));
		// The heading with the introduction must come before the specification in the mailed HTML.
		assertTrue(html.indexOf("<h3>Berekening beslagvrije voet</h3>") < html.indexOf("<h3>Specificatie</h3>"));

		// Clearing returns to the intro and finishes step 4, and a new run starts with empty
		// fields, the dossier number included.
		klik(R.id.verwijderGegevens);
		assertTrue(volgende() instanceof BeslagVrijeVoetTussenStapActivity);
		assertTrue(stap4.isFinishing());
		klik(R.id.deKnop);
		volgende();
		assertEquals("", tekst(R.id.totaalNettoInkomsten));
		assertEquals("", tekst(R.id.dossier));
	}

	@Test
	public void terugVanafStap4LooptDeStappenAfMetBehoudVanAntwoorden() throws Exception {
		// Back from step 4 walks through every step in reverse, and each one still shows its
		// answers, the chosen woonvorm included.
		doorloop(R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kinderen_0_tot_12, "1",
				R.id.woonkosten, "300", R.id.premieZiektekostenverzekering, "100");
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap3Activity);
		assertEquals("100", tekst(R.id.premieZiektekostenverzekering));
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap2Activity);
		assertEquals("300", tekst(R.id.woonkosten));
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1aActivity);
		assertEquals("1", tekst(R.id.kinderen_0_tot_12));
		terug();
		assertTrue(volgende() instanceof BelastingVrijeVoetStap1Activity);
		assertEquals("900", tekst(R.id.totaalNettoInkomsten));
		assertEquals(ALLEENSTAANDE_OUDER, ((Spinner) vind(R.id.woonvorm)).getSelectedItemPosition());
	}

	@Test
	public void zonderTarievenHaaltStap4ZeOpEnRekentAlsZeBinnenZijn() throws Exception {
		// The running app is stopped and its default shared preferences cleared before a fresh
		// start, so the form is reached without the values kept there.
		scherm.pause().stop().destroy();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		start();
		naarDeIntro();
		// The formulier epoch on the server is raised after the start, and the request log is
		// cleared so that only the requests made by the form are seen.
		wijzigInhoud("<formulier epoch=\"1700000100\">", "<formulier epoch=\"1700000500\">");
		server.verzoeken.clear();
		doorloop(R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000");
		// The result is filled in only after the tariffs have come in, so the test waits until the
		// text is no longer empty.
		wacht(() -> tekst(R.id.beslagVrijeVoetTextView).length() > 0);
		// Step 4 asks for the form values with the epoch from before the change.
		assertTrue(server.verzoeken.contains("/frisbee/xcode/getFormulierWaardes.php?android=j&formulierid=2&epoch=1700000100"));
		// 1170 + woonkosten 1000 - normhuur 200, begrensd op 200 voor een eenpersoonshuishouden
		assertEquals("\u20ac " + JWGDModel.roundTwoDecimals(1370f), tekst(R.id.beslagVrijeVoetTextView));
		// After the fetch the model holds the server's newer formulier epoch.
		assertEquals(1700000500, JWGDModel.getEpoch("formulier"));
	}
}
