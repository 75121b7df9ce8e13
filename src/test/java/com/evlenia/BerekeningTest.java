package com.evlenia;

import static com.evlenia.BeslagvrijeVoetTest.*;
import static com.evlenia.Telefoon.*;
import static org.junit.Assert.*;


import com.model.JWGDModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * De regels van de beslagvrije voet, elk door het formulier ingevuld met de tarieven van de
 * stand-in server (stubs/inhoud.xml); de verwachte bedragen zijn met de hand uitgerekend.
 */
@RunWith(RobolectricTestRunner.class)
public class BerekeningTest {

	/**
	 * Positions in the woonvorm list (the first two) and in the leeftijdscategorie list (the
	 * last), as in BeslagvrijeVoetTest.
	 */
	static final int ALLEENSTAAND_65_PLUS = 4, ECHTPAAR_65_PLUS = 12, CATEGORIE_65_PLUS = 3;

	@Before
	public void startApp() throws Exception {
		// The server has to run before start, because the first start fetches everything and shows
		// a dialog without a connection.
		startServer();
		start();
		naarDeIntro();
	}

	@After
	public void stopServer() {
		// Stopped after every test, so each test begins with a fresh server.
		stop();
	}

	/** Vult het formulier in, leest de uitkomst en wist de gegevens weer (terug naar de intro). */
	private static void verwacht(float bedrag, Object... paren) throws Exception {
		doorloop(paren);
		// Read before verwijderGegevens. That wipes the answers and leaves step 4.
		String uitkomst = tekst(R.id.beslagVrijeVoetTextView);
		klik(R.id.verwijderGegevens);
		volgende();
		// Formatted by the same roundTwoDecimals as the screen, so the text compares exactly.
		assertEquals("\u20ac " + JWGDModel.roundTwoDecimals(bedrag), uitkomst);
	}

	@Test
	public void zonderEnMetKostendelers() throws Exception {
		// alleenstaand, inkomen tussen 1300 en 1600: 1500 x 0,9
		verwacht(1350, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1500");
		// 1 kostendeler: (2 x 0,5 + 0,5) / 2 x 1000 x 0,9 = 675, woonkosten (1000 - 200, max. 200) / 2 = 100
		verwacht(775, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1500", R.id.aantalKostendelers, "1", R.id.woonkosten, "1000");
		// echtpaar: bvv gezin
		verwacht(1500, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000");
		// 1 kostendeler: (3 x 0,5 + 0,5) / 3 x 1000 x 2 x 0,9
		verwacht(1200, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000", R.id.aantalKostendelers, "1");
		// beiden 65 of ouder, 1 kostendeler: (3 x 0,5 + 0,5) / 3 x 1200 x 2 x 0,9
		verwacht(1440, R.id.woonvorm, ECHTPAAR_65_PLUS, R.id.leeftijdscategorie, CATEGORIE_65_PLUS, R.id.leeftijdscategoriePartner, CATEGORIE_65_PLUS,
				R.id.totaalNettoInkomsten, "2000", R.id.aantalKostendelers, "1");
	}

	@Test
	public void woonkostenBegrensdPerHuishouden() throws Exception {
		// 1170 (inkomen tot 1300) + woonkosten 1000 - normhuur 200 = 800, begrensd:
		verwacht(1370, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000");
		// A bigger household at position 3 raises the cap: 1170 + 280.
		verwacht(1450, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000", R.id.gezinssamenstelling, 3);
		// With a handicap the cap rises again: 1170 + 320.
		verwacht(1490, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000", R.id.gezinssamenstelling, 3, R.id.metHandicap, true);
		// Choosing no handicap gives a lower cap: 1170 + 150.
		verwacht(1320, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000", R.id.zonderHandicap, true);
		// 65 jaar of ouder: 1100 + 180
		verwacht(1280, R.id.woonvorm, ALLEENSTAAND_65_PLUS, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "1000");
		// servicekosten tot 50: 300 + 50 - 200
		verwacht(1320, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.woonkosten, "300", R.id.servicekosten, "80");
	}

	@Test
	public void kindgebondenBudget() throws Exception {
		// alleenstaande ouder, inkomen tot 1000: 900; plus per maand (jaarbedrag + 1200 zonder partner) / 12 - ontvangen
		verwacht(1050, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kindsgebondenBudget, "50", R.id.kinderen_0_tot_12, "1");
		// 500 received exceeds the 200 a month from (1200 + 1200) / 12, and the addition does not
		// go below zero.
		verwacht(900, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kindsgebondenBudget, "500", R.id.kinderen_0_tot_12, "1");
		// Two children: (2 x 1200 + 1200) / 12 = 300 on top of 900.
		verwacht(1200, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kinderen_0_tot_12, "2");
		// 5 kinderen: (3000 + 2 x 600 + 1200) / 12
		verwacht(1350, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kinderen_0_tot_12, "5");
		// 12-16 en 16-18: (2400 + 240 + 360 + 1200) / 12
		verwacht(1250, R.id.woonvorm, ALLEENSTAANDE_OUDER, R.id.totaalNettoInkomsten, "900", R.id.kinderen_12_tot_16, "1", R.id.kinderen_16_tot_18, "1");
		// echtpaar met 1 kind: 1500 + 1200 / 12
		verwacht(1600, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000", R.id.kinderen_0_tot_12, "1");
	}

	@Test
	public void inkomenVanDePartnerOfHalvering() throws Exception {
		// echtpaar 1500, min het inkomen van de partner, hooguit de helft
		verwacht(1100, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000", R.id.inkomstenPartner, "400");
		// A partner income of 2000 exceeds half of 1500, so the deduction stops at 750.
		verwacht(750, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000", R.id.inkomstenPartner, "2000");
		// Halving without a partner income gives the same half.
		verwacht(750, R.id.woonvorm, ECHTPAAR, R.id.totaalNettoInkomsten, "2000", R.id.halvaring, true);
	}

	@Test
	public void extraInkomstenGaanErAfTotNul() throws Exception {
		// inkomen 1200 + 100 = 1300: 1170 - 100
		verwacht(1070, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.extraInkomsten, "100");
		// inkomen 3200: 1400, extra 2000 is meer
		verwacht(0, R.id.woonvorm, ALLEENSTAAND, R.id.totaalNettoInkomsten, "1200", R.id.extraInkomsten, "2000");
	}
}
