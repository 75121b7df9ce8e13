package com.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Static holder for the app-wide context, activity, database, main-thread handler and download
 * counters; every static member assumes an instance was created first.
 */
public class Model {
	
	// gebruikDatabase kan gebruikt worden om te kijken of de database gebruikt moet worden.
	public static final boolean gebruikDatabase = true;
	
	public static final int GEEN_VERBINDING = 404;
	public static final int ASYNCTASKGELUKT = 200;
	public static final int ASYNCTASKMISLUKT = 201;
	
	public static final String TAG = "MODEL";
	
	private static Context context = null;
	private static Activity activity = null;
	
	private static Database database;
	private static Handler handler;
	private static int huidigeView = 0;					// onthoud welke view er is aangeklikt.
	private static int huidigeAanImage = 0;				// en onthou wat er aan stond...
	
	private static Model ref;							// eerste instantie, nodig om de download task aan te maken.
	
	// Intent acties voor de broadcasts van de downloads.
	public static final String geen_verbinding = "nl.voorbeeld.custom.intent.action.GeenVerbinding";
	public static final String klaar_met_downloaden_intent = "nl.voorbeeld.custom.intent.action.DownloadenIsKlaar";
	public static final String een_download_is_klaar = "nl.voorbeeld.custom.intent.action.EenDownloadenIsKlaar";
	public static final String er_ging_iets_mis = "nl.voorbeeld.custom.intent.action.ErGingWatMis";
	
	public static final String baseurl = "http://www.voorbeeld.example/frisbee/";
	public static final String dir = "VOORBEELD";
	
	// Per type het aantal te downloaden en al gedownloade bestanden.
	private static HashMap<String, HashMap<String, Integer>> download_tracker;
	private static HashMap<String, Integer> hashmap;
	
	// Breedte van het scherm in pixels.
	private static int breedteScherm;
	
	/**
	 * Each new instance replaces the stored activity and context, but setup runs only for the
	 * first one, so the screen width stays that of the first activity.
	 */
	public Model(Activity act) {
		setActivity(act);
		setContext(act);
		// eenmalige initialisatie:
		if (ref == null) {
			setup();
			ref = this;
		}
	}
	
	private static void setup() {
		if (database == null && gebruikDatabase) database = new Database(getContext());
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		if (download_tracker == null) {
			download_tracker = new HashMap<String, HashMap<String, Integer>>();
			
			// Template with both counters at 0; it is cloned per type so types never share a map.
			hashmap = new HashMap<String, Integer>();
			hashmap.put("aantaltedownloaden", 0);
			hashmap.put("algedownload", 0);
		}
		// Needs the activity set just before, so setup must run after setActivity.
		setBreedteScherm(getActivity().getResources().getDisplayMetrics().widthPixels);
	}
	
	public static Context getContext() {
		return context;
	}
	
	private static void setContext(Context c) {
		context = c;
	}
	
	public static Activity getActivity() {
		return activity;
	}
	
	private static void setActivity(Activity act) {
		activity = act;
	}
	
	/**
	 * Downloadt een bestand op de achtergrond naar de interne opslag.
	 */
	public static void downloadFile(final String pad, final String filename, final String type) {
		// The task is an inner class, so it needs the first Model instance; calling this before
		// any Model exists throws a NullPointerException.
		ref.new downloadBestand().execute(pad, filename, type);
	}
	
	/**
	 * Downloadt een bestand en meldt daarna via broadcasts de voortgang per type.
	 */
	private class downloadBestand extends AsyncTask<String, String, Boolean> {
		protected void onPreExecute() {}
		
		/**
		 * Returns false on a failure, after reporting it with the error broadcast; the download
		 * still counts for its type, so the app goes on.
		 */
		protected Boolean doInBackground(String... params) {
			// params: 0=pad, 1=bestandsnaam, 2=type
			InputStream in = null;
			OutputStream outputstream = null;
			try {
				URL url = new URL(params[0]);
				in = url.openStream();
				// downloads komen in de interne opslag van de app.
				String interneOpslagPad = activity.getFilesDir().getAbsolutePath();
				// bestaat het bestand al, dan niet opnieuw downloaden
				File bestand = new File(interneOpslagPad + "/" + params[1]);
				// An existing file counts as done; a download is written under a temporary name and
				// gets its own name only when it is complete.
				if (bestand.isFile()) {
					in.close();
					return true;
				}
				File deel = new File(bestand.getPath() + ".deel");
				outputstream = new BufferedOutputStream(new FileOutputStream(deel));
				byte data[] = new byte[1024];
				// Passed as the length of the next read, so a short read shrinks all later reads
				// and a read of 0 keeps the length at 0 from then on.
				int data_count = 1024;
				while(true) {
					data_count = in.read(data, 0, data_count);
					if (data_count >= 0) {
						outputstream.write(data, 0, data_count);
					} else break;
				}
				outputstream.flush();
				outputstream.close();
				in.close();
				return deel.renameTo(bestand);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				publishProgress("1337");
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				publishProgress("1337");
				return false;
			} finally {
				// streams ook bij een fout sluiten
				try {
					if (outputstream != null) outputstream.close();
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// altijd voortgang melden, ook bij een fout.
				publishProgress(params[2]);
			}
		}
		
		/**
		 * Runs on the main thread; each finished task raises the "algedownload" counter of its
		 * type by one.
		 */
		protected void onProgressUpdate(String... progress) {
			// The type string "1337" is reserved to signal an error instead of a completed
			// download.
			if (progress[0].equals("1337")) {
				// melden dat er iets mis ging
				Intent i = new Intent();
				i.setAction(er_ging_iets_mis);
				context.sendBroadcast(i);
			} else {
				// een download van dit type is klaar
				zetDownloadTackerWaarde(progress[0], "algedownload", null);
				Intent i = new Intent();
				i.setAction(een_download_is_klaar).putExtra("type", progress[0]);
				context.sendBroadcast(i);
				// alle downloads van dit type klaar: melden en tellers op 0 zetten
				if (getDownloadTrackerWaarde(progress[0], "aantaltedownloaden") == getDownloadTrackerWaarde(progress[0], "algedownload")) {
					Intent i2 = new Intent();
					i2.setAction(klaar_met_downloaden_intent).putExtra("type", progress[0]);
					context.sendBroadcast(i2);
					zetDownloadTackerWaarde(progress[0], "aantaltedownloaden", "0");
					zetDownloadTackerWaarde(progress[0], "algedownload", "0");
				}
			}
		}
	}
	
	/**
	 * With val null the counter is incremented, otherwise set to the parsed value; a val that is
	 * not an integer throws NumberFormatException. An unknown type starts from a copy of the zero
	 * template.
	 */
	public static void zetDownloadTackerWaarde(String type, String waarde, String val) {
		HashMap<String, Integer> tracker = download_tracker.get(type);
		if (tracker == null) {
			// type nog niet bekend, dus de standaardwaarden toevoegen.
			download_tracker.put(type, (HashMap<String, Integer>) hashmap.clone());
			tracker = download_tracker.get(type);
		}
		
		// zonder waarde de teller verhogen, anders de waarde zetten.
		int teller = tracker.get(waarde);
		if (val == null) tracker.put(waarde, teller + 1);
		else tracker.put(waarde, Integer.parseInt(val));	
		download_tracker.put(type, tracker);
	}
	
	/**
	 * Throws a NullPointerException for a type that was never written through
	 * zetDownloadTackerWaarde.
	 */
	public static int getDownloadTrackerWaarde(String type, String waarde) {
		HashMap<String, Integer> tracker = download_tracker.get(type);
		return tracker.get(waarde);
	}
	
	/**
	 * Toont een korte toast met de tekst in het midden van het scherm.
	 */
	public static void makeToast(Context ct, String tekst) {
		Toast toast = Toast.makeText(ct, tekst, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void zetOnzichtbaar(View v) {
		v.setVisibility(View.INVISIBLE);
	}
	
	public static void zetOnzichtbaar(int id) {
		View v = getActivity().findViewById(id);
		if (v != null) zetOnzichtbaar(v);
	}
	
	public static void zetZichtbaar(View v) {
		v.setVisibility(View.VISIBLE);
	}
	
	public static void zetZichtbaar(int id) {
		View v = getActivity().findViewById(id);
		if (v != null) zetZichtbaar(v);
	}
	
	/**
	 * Maakt een view net zo breed als het scherm.
	 */
	public static void maakViewNetZoBreedAlsScherm(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = getBreedteScherm();
		v.setLayoutParams(params);
	}
	/**
	 * Maakt een view half zo breed als het scherm.
	 */
	public static void maakViewHalfZoBreedAlsScherm(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = getBreedteScherm() / 2;
		v.setLayoutParams(params);
	}
	/**
	 * Integer division: with a 1080 px screen and x = 3 the width is 360; x = 0 throws
	 * ArithmeticException.
	 */
	public static void maakViewXKeerZoBreedAlsScherm(View v, int x) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = getBreedteScherm() / x;
		v.setLayoutParams(params);
	}
	public static void maakViewWaardeBreed(View v, int waarde) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = waarde;
		v.setLayoutParams(params);
	}
	
	/**
	 * Maakt de breedte van invoer hetzelfde als die van targetView
	 */
	public static void maakViewNetZoBreedAlsTargetView(View invoer, View targetView) {
		ViewGroup.LayoutParams params = invoer.getLayoutParams();
		// Without existing params the whole target params are copied, not only the width.
		if (params == null) params = new ViewGroup.LayoutParams(targetView.getLayoutParams());
		else params.width = targetView.getLayoutParams().width;
		invoer.setLayoutParams(params);
	}
	
	/**	
	 * Geeft invoer dezelfde layout params als targetView.
	 */
	public static void maakViewHetzelfdeAlsTargetViewLayoutParams(View invoer, View targetView) {
		invoer.setLayoutParams(targetView.getLayoutParams());
	}
	
	public static Cursor voerQueryUit(String query) {
		return database.query(query, null);
	}
	
	public static Cursor voerQueryUit(String query, String[] data) {
		return database.query(query, data);
	}
	
	/**
	 * Keeps the digits before the first dot, e.g. "12.75" gives 12; a string without a dot makes
	 * indexOf return -1 and substring throws.
	 */
	public static int floatStringToInt(String getal) {
		return Integer.parseInt(getal.substring(0, getal.indexOf(".")));
	}
	
	/**
	 * Geeft de id van de aangeklikte view.
	 */
	public static int getHuidigeView() {
		return huidigeView;
	}
	
	/**
	 * Geeft het plaatje dat aan staat.
	 */
	public static int getHuidigeAanImage() {
		return huidigeAanImage;
	}
	
	public static void setHuidigeView(int input) {
		huidigeView = input;
	}
	
	public static void setHuidigeAanImage(int input) {
		huidigeAanImage = input;
	}
	
	/**
	 * Voert een runnable vertraagd uit op de main thread.
	 */
	public static void postDelayed(Runnable process, int delay) {
		handler.postDelayed(process, delay);
	}
	public static void removeCallbacks(Runnable process) {
		handler.removeCallbacks(process);
	}

	public static int getBreedteScherm() {
		return breedteScherm;
	}
	
	private static void setBreedteScherm(int breedte) {
		breedteScherm = breedte;
	}
	
	/**
	 * Leest een raw resource in als één string, zonder regeleinden.
	 */
	public static String readRawResourceIn(int resource) {
		BufferedReader bufreader = new BufferedReader(new InputStreamReader(getActivity().getResources().openRawResource(resource)));
		StringBuilder builder = new StringBuilder();
		String tmp;
		try {
			while((tmp = bufreader.readLine()) != null) builder.append(tmp);
			bufreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	public static void verbindingIsNodigToast() {
		makeToast(getContext(), "Er is een internet verbinding nodig");
	}
	
	/**
	 * Turns seconds into m:ss, e.g. 125 gives "2:05"; tijd/60 is already integer division, so
	 * floor changes nothing.
	 */
	public static String intToTijd(int tijd) {
		String stringTijd = String.valueOf((int)Math.floor(tijd/60));
		stringTijd += ":";
		// rest na de hele minuten
		int minutenInt = (int) (Math.floor(tijd/60) * 60 - tijd);
		if (minutenInt < 0) minutenInt *= -1;
		String minuten = String.valueOf(minutenInt);
		// altijd twee cijfers achter de dubbele punt
		if (minuten.equals("0")) stringTijd += "00";
		else if (Integer.parseInt(minuten) < 10) stringTijd += "0" + minuten;
		else stringTijd += minuten;
		return stringTijd;
	}
	
	/**
	 * Treats the first kolom columns of every row as file paths and deletes those files; the
	 * cursor is closed even when it is empty.
	 */
	public static void verwijderdBestandenVanuitCursor(Cursor cursor, int kolom) {
		// verwijdert de bestanden uit de eerste kolommen van elke rij
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				for (int i=0; i<kolom; i++) {
					File file = new File(cursor.getString(i));
					if (file.isFile()) file.delete();
				}
				cursor.moveToNext();
			}
		}
		// cursor altijd sluiten
		cursor.close();
	}
	
	public static String escapeStringSQL(String waarde) {
		return DatabaseUtils.sqlEscapeString(waarde);
	}
	
	public static int getEpoch(String veldnaam, String tabelnaam, int veldid) {
		// Names and the id are concatenated into the SQL, so only values from the code itself
		// should be passed here.
		Cursor resultaat = voerQueryUit("SELECT " + veldnaam + " FROM " + tabelnaam + " WHERE veldid = " + veldid);
		resultaat.moveToFirst();
		int epoch = 0;
		// Without a matching row the result is 0.
		if (resultaat.getCount() > 0) {
			epoch = resultaat.getInt(0);
		}
		resultaat.close();
		return epoch;
	}
	
	/**
	 * Getal opmaken met twee decimalen.
	 */
	public static String roundTwoDecimals(int getal) {
		return roundTwoDecimals((double) getal);
	}
	
	public static String roundTwoDecimals(float getal) {
		return roundTwoDecimals((double) getal);
	}
	
	public static String roundTwoDecimals(double getal) {
		// Always two decimals with grouping by the default locale, e.g. 1234.5 gives "1,234.50" in
		// an English locale.
		DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
		return twoDForm.format(getal);
	}
	
	/**
	 * Geeft "Ja" of "Nee" op basis van true/false.
	 */
	public static String JaNee(boolean bool) {
		if (bool) return "Ja";
		else return "Nee";
	}
}
