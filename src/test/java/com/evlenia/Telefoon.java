package com.evlenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellaDor.Achtergronden;
import com.bellaDor.Contacten;
import com.bellaDor.FormulierData;
import com.bellaDor.JWGDs;
import com.bellaDor.Teksten;
import com.model.Fonts;
import com.model.ImageManager;
import com.model.JWGDModel;
import com.model.Model;
import com.model.Navigatie;
import com.model.PopupController;
import com.model.VeldenAanUit;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import server.KantoorServer;

/**
 * De telefoon van de tests: start de app zoals een gebruiker, met de stand-in server van stubs/,
 * en loopt schermen door zoals Android dat doet.
 */
public class Telefoon {

	public static KantoorServer server;
	public static File inhoud;
	public static ActivityController<? extends Activity> scherm;

	/** Start de stand-in server op een kopie van stubs/inhoud.xml en zet de proxy van de JVM erop. */
	public static void startServer() throws Exception {
		// Edits go to this temporary copy and never to stubs/inhoud.xml.
		inhoud = File.createTempFile("inhoud", ".xml");
		Files.copy(new File("stubs/inhoud.xml").toPath(), inhoud.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new KantoorServer(0, inhoud, new File("stubs/afbeeldingen"));
		zetProxy(server.getPoort());
	}

	/** Wijzigt de inhoud van de server, zoals het kantoor dat doet (oud is een reguliere expressie). */
	public static void wijzigInhoud(String oud, String nieuw) throws Exception {
		String tekst = new String(Files.readAllBytes(inhoud.toPath()), "UTF-8");
		// Fails when the pattern matches nothing, so a test cannot silently leave the content
		// unchanged. nieuw is a replacement string, so $ and \ in it are special.
		if (!Pattern.compile(oud).matcher(tekst).find()) throw new IllegalArgumentException(oud);
		Files.write(inhoud.toPath(), tekst.replaceAll(oud, nieuw).getBytes("UTF-8"));
	}

	/** Geen server bereikbaar: de proxy wijst naar een gesloten poort. */
	public static void geenServer() throws Exception {
		if (server != null) server.stop();
		server = null;
		ServerSocket s = new ServerSocket(0);
		int poort = s.getLocalPort();
		// Nothing listens on the closed port, so the app's requests fail to connect.
		s.close();
		zetProxy(poort);
	}

	private static void zetProxy(int poort) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + poort);
	}

	public static void stop() {
		if (server != null) server.stop();
		server = null;
	}

	/** Een nieuw proces: de statische toestand van de app begint opnieuw, database en voorkeuren blijven. */
	public static void nieuwProces() throws Exception {
		for (String veld : new String[] { "ref", "context", "activity", "database", "handler", "download_tracker", "hashmap" }) zet(Model.class, veld, null);
		zet(JWGDModel.class, "achtergronden", null);
		for (Class<?> c : new Class<?>[] { Achtergronden.class, Contacten.class, JWGDs.class, Teksten.class, FormulierData.class }) zet(c, "huidigeEpoch", 0);
		zet(Achtergronden.class, "actieveAchtergrondenIds", "");
		for (Class<?> c : new Class<?>[] { Contacten.class, JWGDs.class }) zet(c, "informatieIds", "");
		zet(Contacten.class, "contactenIds", "");
		zet(JWGDs.class, "jwgdsIds", "");
		Navigatie.resetKeuze();
		Navigatie.setType("normaal");
		zet(Navigatie.class, "zichtbaarNaarOnzichtbaar", null);
		zet(PopupController.class, "popupActief", false);
		zet(ImageManager.class, "selfRef", null);
		zet(Fonts.class, "fonts", new HashMap<Object, Object>());
		zet(VeldenAanUit.class, "hoogtes", new SparseIntArray());
	}

	private static void zet(Class<?> c, String naam, Object waarde) throws Exception {
		Field f = c.getDeclaredField(naam);
		// Only for static fields: set(null, ...) throws on an instance field, and a name that is
		// not declared throws NoSuchFieldException.
		f.setAccessible(true);
		f.set(null, waarde);
	}

	/** Start de app in een nieuw proces, zoals Android de launcher-activity uit het manifest start, en wacht tot de start klaar is. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start() throws Exception {
		nieuwProces();
		// Het netwerk is trager dan het eerste beeld: de taken van de app wachten tot het venster focus heeft.
		CountDownLatch hek = new CountDownLatch(1);
		// This task holds the serial executor until countDown, so AsyncTasks the app queues during
		// setup run only after the window has focus.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try { hek.await(); } catch (InterruptedException e) { }
		});
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evlenia");
		scherm = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		focus();
		// Released only after focus(); moving it earlier lets the queued tasks start before the
		// window gains focus.
		hek.countDown();
		wacht(() -> dialoog() != null || zichtbaar(R.id.navigatieLinearLayout));
		return (T) scherm.get();
	}

	private static void focus() {
		idle();
		scherm.windowFocusChanged(true);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Laat de app werken (achtergrondtaken en de main looper) tot klaar waar is, hooguit tien seconden. */
	public static void wacht(BooleanSupplier klaar) throws Exception {
		long eind = System.currentTimeMillis() + 10000;
		idle();
		while (!klaar.getAsBoolean()) {
			if (System.currentTimeMillis() > eind) throw new AssertionError("de app kwam niet zover");
			Thread.sleep(10);
			// Advances the looper clock by the same 10 ms as the sleep, so delayed messages come
			// due.
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			// Draws a 1x1 frame each round so animations progress. This is skipped once the screen
			// is destroyed.
			if (scherm != null && !scherm.get().isDestroyed()) teken(scherm.get().getWindow().getDecorView(), new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
	}

	/** Tekent een frame zoals het venster dat doet, met de tijd van nu voor animaties en scrollen. */
	public static void teken(View v, Canvas canvas) {
		// The view reads its drawing time from the attach info. Setting it to the current uptime
		// lets animations and scrolling advance on each frame. A view that is not attached has no
		// attach info.
		ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		v.draw(canvas);
	}

	/** Gaat naar het scherm dat de app als laatste startte; het vorige scherm pauzeert en stopt. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T volgende() throws Exception {
		// This takes the intent off the queue, so each started screen can be followed only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) throw new AssertionError("geen scherm gestart");
		ActivityController<? extends Activity> vorige = scherm;
		// Same order as Android: the old screen pauses, the new one starts, then the old one
		// stops. It is destroyed only if it is finishing.
		vorige.pause();
		scherm = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		vorige.stop();
		if (vorige.get().isFinishing()) vorige.destroy();
		focus();
		return (T) scherm.get();
	}

	/**
	 * Vult op het huidige scherm in wat er staat: paren van view-id en waarde (tekst voor een
	 * invoerveld, positie voor een keuzelijst, true om een keuzerondje of vinkje aan te tikken).
	 */
	public static void vul(Object... paren) {
		// Pairs of id and value; an odd count throws on the missing value.
		for (int i = 0; i < paren.length; i += 2) {
			View v = vind((Integer) paren[i]);
			if (v instanceof Spinner) ((Spinner) v).setSelection((Integer) paren[i + 1]);
			else if (v instanceof EditText) ((EditText) v).setText((String) paren[i + 1]);
			else if (v instanceof CompoundButton && !((CompoundButton) v).isChecked()) v.performClick();
			idle();
		}
	}

	/** Doorloopt de beslagvrije voet vanaf het introscherm met deze antwoorden tot stap 4. */
	public static BelastingVrijeVoetStap4Activity doorloop(Object... paren) throws Exception {
		klik(R.id.deKnop);
		volgende();
		while (true) {
			// All pairs go to every step. Ids that a step lacks give null from vind and are
			// skipped.
			vul(paren);
			if (scherm.get() instanceof BelastingVrijeVoetStap4Activity) return (BelastingVrijeVoetStap4Activity) scherm.get();
			klik(R.id.volgende);
			// A dialog after the next button means the step refused the answers, and its title and
			// message become the failure.
			if (dialoog() != null) throw new AssertionError(dialoogTekst());
			volgende();
		}
	}

	public static <T extends View> T vind(int id) {
		return scherm.get().findViewById(id);
	}

	public static String tekst(int id) {
		return ((TextView) vind(id)).getText().toString();
	}

	public static void klik(int id) {
		vind(id).performClick();
		idle();
	}

	public static void terug() {
		scherm.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public static boolean zichtbaar(int id) {
		View v = vind(id);
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	public static AlertDialog dialoog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none.
		return d != null && d.isShowing() ? d : null;
	}

	public static String dialoogTekst() {
		AlertDialog d = dialoog();
		return d == null ? null : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}
}
