/*
 * Sets typefaces loaded from the app assets on text views. Each loaded Typeface is kept in a
 * static map keyed by font name, so each asset file is read only once.
 */
package com.model;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;

public class Fonts {

	private static HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
	
	/**
	 * The View overloads cast to TextView, so passing any other kind of view throws
	 * ClassCastException.
	 */
	public static void zetFont(View v, String font) { 
		if (v!=null) {
			((TextView)v).setTypeface(getFont(font));
		}
	}

    public static void zetFont(TextView v, String font) { 
        if (v!=null) {
            v.setTypeface(getFont(font));
        }
    }
	
	public static void zetFont(View v, String font, int stijl) {
		if (v!=null) {
			 ((TextView)v).setTypeface(getFont(font),stijl);
		}
	}
	
    public static void zetFont(TextView v, String font, int stijl) {
        if (v!=null) {
            v.setTypeface(getFont(font),stijl);
        }
    }
    
	public static void zetFont(int id, String font) {
		View v = Model.getActivity().findViewById(id);
		if (v!=null) {
			// Exact classes are compared, so TextView subclasses other than RadioButton, such as
			// Button, are skipped.
			if (v.getClass().equals(TextView.class) || v.getClass().equals(RadioButton.class)) {
				zetFont(v, font);
			}			
		}
	}
	
	public static Typeface getFont(String font) {
		if (!fonts.containsKey(font)) {
			Typeface loadedfont = Typeface.createFromAsset(Model.getContext().getAssets(), "fonts/" + font + ".ttf");
			// A failed load is not cached, so the next call tries the asset again.
			if (loadedfont != null) {
				fonts.put(font, loadedfont);
			}
		}
		return fonts.get(font);
	}

}
