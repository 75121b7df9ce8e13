package com.model;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlenia.ContactActivity;
import com.evlenia.FormulierKeuzeActivity;
import com.evlenia.JWGBActivity;
import com.evlenia.R;

/**
 * Static state for the navigation bar; it survives activity switches, so the active menu item is
 * remembered between pages.
 */
public class Navigatie {
	
	// Variabelen en objecten waar deze klasse op inspeelt
	private static int actieveMenuItem;
	private static int actieveMenuItemDrawable;
	
	private static WebView loaderGif;
	
	private static RelativeLayout layout;
	private static RelativeLayout loader;
	private static LinearLayout navLayout;
	
	private static AlphaAnimation zichtbaarNaarOnzichtbaar;
	private static AlphaAnimation onzichtbaarNaarZichtbaar;

	// Eén gedeelde OnClickListener voor alle menu items
	private static View.OnClickListener navigeer = new View.OnClickListener() {
		public void onClick(View v) {
			navigeer(v);
		}
	};
	
	private static String type = "normaal";
	
	public static void zetNavigatie() {
		
		// Als de animaties nog niet geladen zijn, doen we dat nu:
		loadAnimaties();
		
		// De layouts vinden:
		layout = (RelativeLayout)Model.getActivity().findViewById(R.id.navigatieBalk);
		navLayout = (LinearLayout)layout.findViewById(R.id.navigatieLinearLayout);
		loader = (RelativeLayout) layout.findViewById(R.id.loaderRelativeLayout);
		
		// De breedte van een menu item bepalen:
		int breedtePerImage = navLayout.getWidth()/3;
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(breedtePerImage, navLayout.getHeight());
		
		// De menu items vinden in de layout:
		ImageView overOns = (ImageView)navLayout.findViewById(R.id.nav_overons);
		ImageView berekenen = (ImageView)navLayout.findViewById(R.id.nav_berekeningen);
		ImageView info = (ImageView)navLayout.findViewById(R.id.nav_info);
		
		// We vinden de WebView waarin de loader gif staat en laden de HTML code
		loaderGif = (WebView) loader.findViewById(R.id.loader);
		String html = "<img src='file:///android_asset/loader.gif'>";
		loaderGif.loadData(html, "text/html", null);
		loaderGif.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
		
		// Breedte van de menu items zetten:
		overOns.setLayoutParams(params2);
		berekenen.setLayoutParams(params2);
		info.setLayoutParams(params2);
		
		// Klikacties koppelen:
		overOns.setOnClickListener(navigeer);
		berekenen.setOnClickListener(navigeer);
		info.setOnClickListener(navigeer);
		
		// Het actieve menu item de aan-afbeelding geven
		if (actieveMenuItem != 0) {
			((ImageView)navLayout.findViewById(actieveMenuItem)).setImageDrawable(JWGDModel.getContext().getResources().getDrawable(actieveMenuItemDrawable));
		}
		
		// Het type is normaal (geen loader zichtbaar)
		if (type.equals("normaal"))
			zetNavigatieActief(false);
		else
			zetLoaderActief(false);
	}
	
	private static void loadAnimaties() {
		// Functie om de animaties te laden
		if (zichtbaarNaarOnzichtbaar == null) {
			// Als de animaties nog niet ingeladen zijn, nu doen:
			zichtbaarNaarOnzichtbaar = new AlphaAnimation(1.0f, 0.0f);
			onzichtbaarNaarZichtbaar = new AlphaAnimation(0.0f, 1.0f);
			
			// De animaties goedzetten:
			zichtbaarNaarOnzichtbaar.setFillAfter(true);
			onzichtbaarNaarZichtbaar.setFillAfter(true);
			zichtbaarNaarOnzichtbaar.setDuration(500);
			onzichtbaarNaarZichtbaar.setDuration(500);
			LinearInterpolator i = new LinearInterpolator();
			zichtbaarNaarOnzichtbaar.setInterpolator(i);
			onzichtbaarNaarZichtbaar.setInterpolator(i);
		}
	}
	
	private static void navigeer(View v) {
		// Navigeren naar de eerstvolgende pagina
		// View hierin is het menu item in het balkje waar op geklikt is
		int id = v.getId();
		boolean startactivity = false;
		Intent intent = new Intent();
		
		// Over ons and info do nothing when already active; berekeningen always restarts its
		// activity.
		if (id == R.id.nav_overons && id != actieveMenuItem) {		
			// Als we nog niet op over ons zijn
			intent.setClass(JWGDModel.getContext(), JWGBActivity.class);
			startactivity = true;
			actieveMenuItemDrawable = R.drawable.nav_jwgd_aan;
		} else if (id == R.id.nav_berekeningen) {
			// Als we op berekeningen willen:
			intent.setClass(JWGDModel.getContext(), FormulierKeuzeActivity.class);
			startactivity = true;
			actieveMenuItemDrawable = R.drawable.nav_berekeningen_aan;
		} else if (id == R.id.nav_info && id != actieveMenuItem) {
			// Als we op informatie hebben geklikt:
			intent.setClass(JWGDModel.getContext(), ContactActivity.class);
			startactivity = true;
			actieveMenuItemDrawable = R.drawable.nav_info_aan;
		}
		
		// Stored even if no activity starts, so a click on the current item still updates it.
		actieveMenuItem = id;
		if (startactivity) {
			// Als er een activity gestart moet worden gaan we dat ook zo doen
			Model.getContext().startActivity(intent);
			// En de huidige activity afsluiten
			Model.getActivity().finish();
		}
	}
	
	public static void zetLoaderActief(boolean animation) {
		// Loader actief zetten
		// Als er geen animatie gedraaid hoeft te worden zetten we de views goed en klaar
		if (!animation){	
			JWGDModel.zetOnzichtbaar(navLayout);
			JWGDModel.zetZichtbaar(loader);
		} else {
			// Anders de geladen animaties starten en de loader opnieuw laden
			JWGDModel.zetZichtbaar(loader);
			navLayout.startAnimation(zichtbaarNaarOnzichtbaar);
			loader.startAnimation(onzichtbaarNaarZichtbaar);
			String html = "<img src='file:///android_asset/loader.gif'>";
			loaderGif.loadData(html, "text/html", null);
			loaderGif.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
		}
	}
	
	public static void zetNavigatieActief(boolean animation) {
		// Navigatie balkje actief zetten
		if (!animation) {
			JWGDModel.zetZichtbaar(navLayout);
			JWGDModel.zetOnzichtbaar(loader);
		} else {
			navLayout.startAnimation(onzichtbaarNaarZichtbaar);
			
			// De loader gif leegmaken
			String html = "";
			loaderGif.loadData(html, "text/html", null);
			loaderGif.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
			
			// The view stays VISIBLE while faded out, since only its alpha is animated.
			loader.startAnimation(zichtbaarNaarOnzichtbaar);
			
			JWGDModel.postDelayed(new Runnable() {
				public void run() {
					JWGDModel.zetZichtbaar(navLayout);
				}
			}, 550);
		}
	}
	
	public static void setType(String s) {
		type = s;
	}
	
	public static void resetKeuze() {
		actieveMenuItem = 0;
		actieveMenuItemDrawable = 0;
	}
}
