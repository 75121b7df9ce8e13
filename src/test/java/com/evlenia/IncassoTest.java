/*
 * Covers the collection costs part reached from the choice screen: moving between the intro, the
 * 14-day letter and the calculator and back, the calculation with and without BTW, the rejection
 * of empty, zero or non-numeric amounts, and the scale of the costs. Every test starts the server
 * and app and begins on FormulierKeuzeActivity; naarCalculator then opens the calculator through
 * the intro.
 */
package com.evlenia;

import static com.evlenia.Telefoon.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import com.model.JWGDModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncassoTest {

	@Before
	public void startApp() throws Exception {
		startServer();
		start();
		klik(R.id.nav_berekeningen);
		assertTrue(volgende() instanceof FormulierKeuzeActivity);
	}

	@After
	public void stopServer() {
		stop();
	}

	private static void naarCalculator() throws Exception {
		klik(R.id.knopIncasso);
		volgende();
		klik(R.id.incassoBerekenen);
		assertTrue(volgende() instanceof IncassoBerekenenActivity);
	}

	/**
	 * The amount is set directly in the field and the calculate button clicked; the shown maximum
	 * is returned as formatted text.
	 */
	private static String maxIncasso(String factuurbedrag) {
		((EditText) vind(R.id.factuurBedrag)).setText(factuurbedrag);
		klik(R.id.bereken);
		return tekst(R.id.maxIncassoResultaat);
	}

	@Test
	public void keuzeschermOpentBeideStromenEnDeIncassoSchermenLeidenTerug() throws Exception {
		klik(R.id.knopIncasso);
		assertTrue(volgende() instanceof IncassoTussenStapActivity);
		assertEquals(JWGDModel.getTekst(20).getTekst(), tekst(R.id.introTekst));
		assertTrue(tekst(R.id.introTekst).startsWith("Bereken hier"));
		klik(R.id.de14DagenBrief);
		assertTrue(volgende() instanceof De14DagenActivity);
		assertTrue(tekst(R.id.de14DagenBriefTekst).startsWith("Voordat incassokosten"));
		klik(R.id.terugKnop);
		assertTrue(volgende() instanceof IncassoTussenStapActivity);
		klik(R.id.incassoBerekenen);
		assertTrue(volgende() instanceof IncassoBerekenenActivity);
		klik(R.id.terug);
		assertTrue(volgende() instanceof IncassoTussenStapActivity);
		terug();
		assertTrue(volgende() instanceof FormulierKeuzeActivity);
		klik(R.id.knopBelastingVrijeVoet);
		assertTrue(volgende() instanceof BeslagVrijeVoetTussenStapActivity);
	}

	@Test
	public void calculatorRekentMetEnZonderBtw() throws Exception {
		naarCalculator();
		// The result stays hidden until the first calculation.
		assertFalse(zichtbaar(R.id.TotaalResultaat));
		// For 6000 the costs are 675; the BTW of 141,75 is 21 percent of 675, and the total
		// 6816,75 is 6000 + 675 + 141,75.
		assertEquals(JWGDModel.roundTwoDecimals(675.0), maxIncasso("6000"));
		assertTrue(zichtbaar(R.id.TotaalResultaat));
		assertEquals(JWGDModel.roundTwoDecimals(6000.0), tekst(R.id.factuurbedragResultaat));
		assertEquals(JWGDModel.roundTwoDecimals(141.75), tekst(R.id.BTWResultaat));
		assertEquals(JWGDModel.roundTwoDecimals(6816.75), tekst(R.id.TotaalResultaat));

		((CheckBox) vind(R.id.BTW)).setChecked(true);
		// Checking the BTW box recalculates without another click: the BTW becomes 0,00 and the
		// total 6000 + 675.
		assertEquals("0,00", tekst(R.id.BTWResultaat));
		assertEquals(JWGDModel.roundTwoDecimals(6675.0), tekst(R.id.TotaalResultaat));
	}

	@Test
	public void leegNulOfGeenGetalGeeftMeldingEnLaatDeUitkomstVerborgen() throws Exception {
		naarCalculator();
		// An empty field, zero and a lone dot all give the same dialog; it is dismissed before the
		// next amount, and the results stay hidden.
		for (String bedrag : new String[] { "", "0", "." }) {
			((EditText) vind(R.id.factuurBedrag)).setText(bedrag);
			klik(R.id.bereken);
			assertEquals("Berekening niet mogelijk|Voer factuurbedrag in.", dialoogTekst());
			dialoog().dismiss();
			assertFalse(zichtbaar(R.id.TotaalResultaat));
			assertFalse(zichtbaar(R.id.maxIncassoResultaat));
		}
	}

	@Test
	public void staffelVanDeIncassokosten() throws Exception {
		naarCalculator();
		// The expected amounts fit a cumulative scale with a minimum and a maximum: for 8000 that
		// is 15 percent of 2500 + 10 percent of 2500 + 5 percent of 3000, so 375 + 250 + 150 =
		// 775.
		assertEquals("ondergrens", JWGDModel.roundTwoDecimals(40.0), maxIncasso("100"));
		assertEquals("15%", JWGDModel.roundTwoDecimals(300.0), maxIncasso("2000"));
		assertEquals("10%", JWGDModel.roundTwoDecimals(525.0), maxIncasso("4000"));
		assertEquals("5%", JWGDModel.roundTwoDecimals(775.0), maxIncasso("8000"));
		assertEquals("1%", JWGDModel.roundTwoDecimals(1775.0), maxIncasso("100000"));
		assertEquals("0,5%", JWGDModel.roundTwoDecimals(3275.0), maxIncasso("300000"));
		assertEquals("bovengrens", JWGDModel.roundTwoDecimals(6775.0), maxIncasso("2000000"));
	}
}
