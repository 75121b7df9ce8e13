package com.model;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.evlenia.R;

public class VeldenAanUit {
	
	// Hiermee kunnen aan en uit velden zichtbaar gemaakt worden.
	
	// Onthouden hoogtes per view id.
	private static SparseIntArray hoogtes = new SparseIntArray();
	
	public static void zetVelden() {

		// Hier geven we de velden de correcte layout params dat ze moeten hebben (origineel of leeg)
		int id;
		// For each field id: collapse and hide it when the chosen living form turns it off,
		// otherwise restore its remembered height.
		for(Integer invoer : JWGDModel.getAanUitVelden()) {
			id = invoer;
			View v = JWGDModel.getActivity().findViewById(id);
			// Eerst controleren of v bestaat, daarna naar de logica gaan.
			if (v != null) {
				if (JWGDModel.getGekozenWoonVorm().moetVeldUit(id)) {
					// Bij sommige woonvormen moet het veld uit:
					v.setLayoutParams(getLayoutGeenHoogte(v.getLayoutParams(), id, v));
					JWGDModel.zetOnzichtbaar(v);
				} else {
					// Anders krijgen ze de oude hoogte terug; de halvering-velden worden verborgen als de partner inkomsten heeft.
					v.setLayoutParams(getLayoutOrigneleHoogte(v.getLayoutParams(), id, v));
					JWGDModel.zetZichtbaar(v);
					if (id == R.id.halvaring || id == R.id.halvaringTekst) {
						// Fields keep their height but become invisible, so they still take up
						// space.
						if (Float.valueOf(JWGDModel.getAntwoordMetDefaultFloat("inkomstenPartner").toString()) > 0) {
							v.setLayoutParams(getLayoutOrigneleHoogte(v.getLayoutParams(), id, v));
							JWGDModel.zetOnzichtbaar(v);
						}
					}
				}
			}
		}
	}
	
	private static void setHoogte(int key, int waarde) {
		hoogtes.put(key, waarde);
	}
	
	private static int getHoogte(int key) {
		// An id never stored gives wrap_content, so a field never measured is shown at its own height.
		return hoogtes.get(key, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private static ViewGroup.LayoutParams getLayoutGeenHoogte(ViewGroup.LayoutParams oudeLayout, int key, View v) {
		// Huidige hoogte onthouden en de hoogte op 0 zetten
		if (v.getHeight() > 0) setHoogte(key, v.getHeight());
		oudeLayout.height = 0;
		return oudeLayout;
	}
	
	private static ViewGroup.LayoutParams getLayoutOrigneleHoogte(ViewGroup.LayoutParams oudeLayout, int key, View v) {
		// Onthouden hoogte terugzetten
		if (v.getHeight() > 0) setHoogte(key, v.getHeight());
		oudeLayout.height = getHoogte(key);
		return oudeLayout;
	}
}
