package com.model;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlenia.R;

// Een klasse om popups in een pagina te plaatsen.
public class PopupController {
	private static RelativeLayout popup;
	private static WebView inhoud;
	
	private static boolean popupActief = false;
	
	// De knop om de popup te sluiten.
	private static ImageView sluitKnop;
	
	public static void plaatsPopupMetData(String titel, String tekst) {
		popupActief = true;
		// De layout van de popup opvragen:
		popup = (RelativeLayout)JWGDModel.getActivity().getLayoutInflater().inflate(R.layout.popup, null);
		
		// De sluitknop koppelen
		sluitKnop = (ImageView)popup.findViewById(R.id.popupSluitKnop);
		sluitKnop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Verwijderen van popup
				verwijderPopup();
			}
		});
		
		inhoud = (WebView) popup.findViewById(R.id.popupInhoud);
		String html = JWGDModel.readRawResourceIn(R.raw.jwgd);
		// Title and text go into the HTML unescaped, so markup in them is rendered.
		html = html.replace("#informatie#", "<h3>"+titel+"</h3>"+"<p>"+tekst+"</p>");
		inhoud.loadData(html, "text/html", null);
        inhoud.loadDataWithBaseURL("about:blank", html, "text/html", null, null);
		
		// De layout van de hoofd view van de pagina overnemen:
		popup.setLayoutParams(JWGDModel.getActivity().getWindow().getDecorView().getLayoutParams());
		popup.requestLayout();

		// De popup aan de pagina toevoegen
		((ViewGroup)JWGDModel.getActivity().getWindow().getDecorView()).addView(popup);
		
		// De popup op de voorgrond plaatsen
		popup.bringToFront();
	}
	
	public static boolean isPopupActief() {
		return popupActief;
	}
	
	public static void verwijderPopupExtern() {
		// Publieke toegang tot het verwijderen van de popup
		verwijderPopup();
	}
	
	private static void verwijderPopup() {
		popupActief = false;
		((ViewGroup)JWGDModel.getActivity().getWindow().getDecorView()).removeView(popup);
	}
}
