/*
 * Covers the app's start: the first start without a connection, closing with the menu or back key,
 * the first full fetch into the database tables, image files and epochs, feeds with indentation, a
 * feed or image that does not arrive, a second start that sends its own epochs and applies
 * changes, and a start without a server after a good one. Tests choose startServer or geenServer
 * before start, and some change the server's content in between two starts.
 */
package com.evlenia;

import static com.evlenia.Telefoon.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.model.JWGDModel;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void stopServer() {
		stop();
	}

	/**
	 * Counts the rows of a table with a plain SELECT and closes the cursor afterwards.
	 */
	private static int aantal(String tabel) {
		Cursor c = JWGDModel.voerQueryUit("SELECT * FROM " + tabel);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void eersteStartZonderVerbindingMeldtDatErVerbindingNodigIs() throws Exception {
		geenServer();
		start();
		// The first start without a server shows the dialog, keeps the navigation hidden and
		// leaves the loader on screen.
		assertEquals("Geen actieve internetverbinding aanwezig!|De eerste keer is er een actieve internet verbinding nodig", dialoogTekst());
		assertFalse(zichtbaar(R.id.navigatieLinearLayout));
		assertTrue(zichtbaar(R.id.loaderRelativeLayout));
	}

	@Test
	public void menuEnTerugSluitenDeApp() throws Exception {
		geenServer();
		StartActivity app = start();
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		// The first menu item finishes the app, and so does the back key on a new start.
		app.onMenuItemSelected(0, menu.getItem(0));
		assertTrue(app.isFinishing());

		app = start();
		terug();
		assertTrue(app.isFinishing());
	}

	@Test
	public void startHaaltAllesOpEnOntgrendeltDeNavigatie() throws Exception {
		startServer();
		StartActivity app = start();
		assertNull(dialoog());
		assertTrue(zichtbaar(R.id.navigatieLinearLayout));
		// After the first fetch each table holds the rows of its feed, every image file has
		// content and each feed has its own epoch.
		assertEquals(2, aantal("achtergronden"));
		assertEquals(12, aantal("teksten"));
		assertEquals(2, aantal("jwgd"));
		assertEquals(3, aantal("jwgddata"));
		assertEquals(2, aantal("contact"));
		assertEquals(3, aantal("contactdata"));
		for (String bestand : new String[] { ".1_achtergrond.png", ".2_achtergrond.png", ".11_jwgdItem.png", ".21_contactItem.png" }) {
			assertTrue(bestand, new File(app.getFilesDir(), bestand).length() > 0);
		}
		assertEquals(1700000150, JWGDModel.getEpoch("jwgd"));
		assertEquals(1700000100, JWGDModel.getEpoch("contact"));
		assertEquals(1700000200, JWGDModel.getEpoch("achtergrond"));
		assertEquals("De 14-dagenbrief", JWGDModel.getTekst(21).getTitel());
	}

	@Test
	public void feedsMetWitruimteTussenDeElementenWordenGelezen() throws Exception {
		startServer();
		// The server indents its XML here; DOM getChildNodes then also returns whitespace text
		// nodes between the elements, and the readers must skip them.
		server.inspringen = true;
		start();
		assertTrue(zichtbaar(R.id.navigatieLinearLayout));
		assertEquals(2, aantal("achtergronden"));
		assertEquals(12, aantal("teksten"));
		assertEquals(3, aantal("jwgddata"));
		assertEquals(3, aantal("contactdata"));
		assertEquals(1700000100, JWGDModel.getEpoch("formulier"));
	}

	@Test
	public void eenFeedOfPlaatjeDatNietKomtHoudtDeStartNietTegen() throws Exception {
		startServer();
		// The backgrounds block is removed and an image points to a name the server does not have;
		// the start still completes, with no background rows, no image file and an
		// er_ging_iets_mis broadcast.
		wijzigInhoud("(?s)<achtergronden>.*</achtergronden>", "");
		wijzigInhoud("kantoor.png", "ontbreekt.png");
		StartActivity app = start();
		assertNull(dialoog());
		assertTrue(zichtbaar(R.id.navigatieLinearLayout));
		assertEquals(0, aantal("achtergronden"));
		assertEquals(3, aantal("jwgddata"));
		assertFalse(new File(app.getFilesDir(), ".11_jwgdItem.png").exists());
		assertTrue(shadowOf(app.getApplication()).getBroadcastIntents().stream().anyMatch(i -> JWGDModel.er_ging_iets_mis.equals(i.getAction())));
	}

	@Test
	public void tweedeStartVraagtMetDeEigenEpochsEnVerwerktWijzigingen() throws Exception {
		startServer();
		start();
		scherm.pause().stop().destroy();
		// Text 20 changes together with its epoch, one contact group disappears and a contact item
		// takes the veldid of an item under Over ons.
		wijzigInhoud("<tekst>Bereken hier", "<tekst>Nieuw: bereken hier");
		wijzigInhoud("<veldid>20</veldid><epoch>1700000100</epoch>", "<veldid>20</veldid><epoch>1700000300</epoch>");
		wijzigInhoud("(?s)<contact><veldid>2</veldid>.*?</contact>", "");
		// een nieuw contactitem met het veldid van een item van "Over ons"
		wijzigInhoud("<veldid>21</veldid>(.*)<epoch>1700000100</epoch></item>", "<veldid>11</veldid>$1<epoch>1700000300</epoch></item>");
		server.verzoeken.clear();

		start();
		// Each feed is asked for with the epoch stored by the first start.
		assertTrue(server.verzoeken.contains("/frisbee/xcode/contact.php?android=j&epoch=1700000100"));
		assertTrue(server.verzoeken.contains("/frisbee/xcode/jwgd.php?android=j&epoch=1700000150"));
		assertTrue(server.verzoeken.contains("/frisbee/xcode/achtergronden.php?android=j&epoch=1700000200"));
		assertTrue(server.verzoeken.contains("/frisbee/xcode/getFormulierWaardes.php?android=j&formulierid=2&epoch=1700000100"));
		assertTrue(zichtbaar(R.id.navigatieLinearLayout));
		assertTrue(JWGDModel.getTekst(20).getTekst().startsWith("Nieuw: bereken hier"));
		// Only one contact group remains, and the renumbered item saves its image under its own
		// contactItem name, apart from the jwgdItem file of the same number.
		assertEquals(1, aantal("contact"));
		assertEquals(1, aantal("contactdata"));
		assertEquals(1, JWGDModel.getContacten().size());
		assertTrue(new File(scherm.get().getFilesDir(), ".11_contactItem.png").length() > 0);
		ImageView visual = vind(R.id.visual);
		String pad = shadowOf(((BitmapDrawable) visual.getDrawable()).getBitmap()).getCreatedFromPath();
		// The header shows a background loaded from one of the saved achtergrond files.
		assertTrue(pad, pad.endsWith("_achtergrond.png"));
	}

	@Test
	public void zonderServerNaEenGoedeStartMeldtVerouderdeGegevens() throws Exception {
		startServer();
		start();
		scherm.pause().stop().destroy();
		geenServer();
		start();
		// Without a server after a good start, the app warns that its data may be old and keeps
		// the navigation hidden until the positive button is pressed.
		assertEquals("Geen actieve internetverbinding aanwezig!|De app kan verouderde gegevens bevatten.", dialoogTekst());
		assertFalse(zichtbaar(R.id.navigatieLinearLayout));
		dialoog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		wacht(() -> zichtbaar(R.id.navigatieLinearLayout));
	}
}
