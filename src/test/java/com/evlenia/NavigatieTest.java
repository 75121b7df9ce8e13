/*
 * Checks the two list sections and the navigation bar: tapping a group slides a horizontal scroll
 * view to a second page with the group's HTML, and the terug button, the header image or the back
 * key slide it back to the list. A back key on the list itself finishes the section. The bar marks
 * the active section with its own image and starts nothing when its current section is tapped
 * again.
 */
package com.evlenia;

import static com.evlenia.Telefoon.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatieTest {

	@Before
	public void startApp() throws Exception {
		startServer();
		start();
	}

	@After
	public void stopServer() {
		stop();
	}

	/** Tikt op een groep in de lijst en geeft de HTML die de inhoud toont. */
	private static String tikOpGroep(int positie) throws Exception {
		ListView lijst = vind(R.id.listView);
		// The row view is created by the adapter and passed to performItemClick, as a real tap
		// would do; the test then waits until the scroll view has moved one full width to the
		// second page.
		lijst.performItemClick(lijst.getAdapter().getView(positie, null, lijst), positie, 0);
		HorizontalScrollView bladen = vind(R.id.contentScrollView);
		wacht(() -> bladen.getScrollX() == bladen.getWidth());
		return shadowOf((WebView) vind(R.id.contentWebView)).getLastLoadDataWithBaseURL().data;
	}

	private static void naarDeLijst() throws Exception {
		HorizontalScrollView bladen = vind(R.id.contentScrollView);
		// Back on the list means the scroll view has returned to position zero.
		wacht(() -> bladen.getScrollX() == 0);
	}

	@Test
	public void overOnsToontDeGroepenEnHunInhoud() throws Exception {
		klik(R.id.nav_overons);
		Activity scherm = volgende();
		assertTrue(scherm instanceof JWGBActivity);
		ListView lijst = vind(R.id.listView);
		assertEquals(2, lijst.getAdapter().getCount());
		assertEquals("Onze organisatie", ((TextView) lijst.getAdapter().getView(0, null, lijst)).getText().toString());

		String html = tikOpGroep(0);
		assertEquals("Onze organisatie", tekst(R.id.tekstKopBlad2));
		// Item images are shown from the file saved in the app's files directory at startup, not
		// from the server.
		assertTrue(html, html.contains("<h3>Wie wij zijn</h3><img src='file:///" + scherm.getFilesDir().getAbsolutePath() + "/.11_jwgdItem.png'"));
		assertTrue(html.contains("Een gerechtsdeurwaarders- en incassokantoor.<h3>Werkwijze</h3>Dynamisch en ambitieus."));

		// The terug button, the header image and the back key all return to the list; a back key
		// there does not finish the screen, the next one does.
		klik(R.id.terugKnop);
		naarDeLijst();
		tikOpGroep(1);
		klik(R.id.kopImageBlad2);
		naarDeLijst();
		tikOpGroep(1);
		terug();
		naarDeLijst();
		assertFalse(scherm.isFinishing());
		terug();
		assertTrue(scherm.isFinishing());
	}

	@Test
	public void infoToontDeContacten() throws Exception {
		klik(R.id.nav_info);
		Activity scherm = volgende();
		assertTrue(scherm instanceof ContactActivity);
		ListView lijst = vind(R.id.listView);
		assertEquals(2, lijst.getAdapter().getCount());
		String html = tikOpGroep(1);
		assertEquals("Telefoon en e-mail", tekst(R.id.tekstKopBlad2));
		// The items of a group are joined in order, each under its own heading.
		assertTrue(html, html.contains("<h3>Telefoon</h3>012-3456789<h3>E-mail</h3>info@kantoor.example"));
		terug();
		naarDeLijst();
		terug();
		assertTrue(scherm.isFinishing());
	}

	@Test
	public void deBalkWisseltTussenDeDrieOnderdelen() throws Exception {
		klik(R.id.nav_overons);
		assertTrue(volgende() instanceof JWGBActivity);
		// The active section uses its aan image and the other sections switch to uit.
		assertEquals(R.drawable.nav_jwgd_aan, shadowOf(((ImageView) vind(R.id.nav_overons)).getDrawable()).getCreatedFromResId());
		klik(R.id.nav_berekeningen);
		assertTrue(volgende() instanceof FormulierKeuzeActivity);
		assertEquals(R.drawable.nav_berekeningen_aan, shadowOf(((ImageView) vind(R.id.nav_berekeningen)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.nav_jwgd_uit, shadowOf(((ImageView) vind(R.id.nav_overons)).getDrawable()).getCreatedFromResId());
		klik(R.id.nav_info);
		assertTrue(volgende() instanceof ContactActivity);
		assertEquals(R.drawable.nav_info_aan, shadowOf(((ImageView) vind(R.id.nav_info)).getDrawable()).getCreatedFromResId());
		// Tapping the section that is already open starts no new activity.
		klik(R.id.nav_info);
		assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
