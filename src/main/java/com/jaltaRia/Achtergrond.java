/*
 * Holds one background image record: its id, a weergeven_bij string saying where it may be shown,
 * an image path and two epoch numbers, with numeric setters that parse text. magWeergevenWorden
 * tests weergeven_bij by substring. getAfbeeldingBitmap loads the image from the stored path
 * through ImageManager.
 */
package com.jaltaRia;

import android.graphics.Bitmap;

import com.model.ImageManager;

public class Achtergrond {
	
	// Basisvariabelen //
	private int veldid;
	/**
	 * Matched by substring, so "home,info" passes checks for "home" and "info" and also for "inf";
	 * a null value makes magWeergevenWorden throw.
	 */
	private String weergeven_bij;
	private String afbeelding;
	private int epochAfbeelding;
	private int epoch;
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public int getVeldid() { return veldid; }
	public String getWeergeven_bij() { return weergeven_bij; }
	public String getAfbeeldingString() { return afbeelding; }
	/**
	 * Nothing is kept in this object; each call goes to ImageManager with the current afbeelding
	 * value.
	 */
	public Bitmap getAfbeeldingBitmap() { return ImageManager.fetchBitmap(afbeelding); }
	public int getEpoch() { return epoch; }
	public int getEpochAfbeelding() { return epochAfbeelding; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public void setVeldid(String s) { if(!s.equals("")) { this.veldid = Integer.parseInt(s); } }
	public void setWeergeven_bij(String s) { this.weergeven_bij = s; }
	public void setAfbeelding(String s) { this.afbeelding = s; }
	/**
	 * An empty string leaves the field unchanged (0 on a new object); other non-integer text makes
	 * parseInt throw.
	 */
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
	public void setEpochAfbeelding(String s) { if(!s.equals("")) { this.epochAfbeelding = Integer.parseInt(s); } }
	
	// Controleer of weergeven_bij een bepaalde string bevat //
	public boolean magWeergevenWorden(String check) { return weergeven_bij.contains(check); }
	
}
