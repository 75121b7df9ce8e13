/*
 * Holds one contact entry with an id, title, text, image reference, sort order and two epochs,
 * where numeric setters parse text and skip empty strings. getAfbeelding turns the stored image
 * reference into a Bitmap through ImageManager on every call.
 */
package com.jaltaRia;

import android.graphics.Bitmap;

import com.model.ImageManager;

public class ContactItem {

	// Basisvariabelen //
	private int veldid;
	private String titel;
	private String tekst;
	/**
	 * getAfbeeldingString returns this raw and getAfbeelding passes it to
	 * ImageManager.fetchBitmap.
	 */
	private String afbeelding;
	private int volgorde;
	private int epochAfbeelding;
	private int epoch;
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public int getVeldid() { return veldid; }
	public String getTitel() { return titel; }
	public String getTekst() { return tekst; }
	public String getAfbeeldingString() { return afbeelding; }
	public Bitmap getAfbeelding() { return ImageManager.fetchBitmap(afbeelding); }
	public int getVolgorde() { return volgorde; }
	public int getEpochAfbeelding() { return epochAfbeelding; }
	public int getEpoch() { return epoch; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public void setVeldid(String s) { if(!s.equals("")) { this.veldid = Integer.parseInt(s); } }
	public void setTitel(String s) { this.titel = s; }
	public void setTekst(String s) { this.tekst = s; }
	public void setAfbeelding(String s) { this.afbeelding = s; }
	public void setVolgorde(String s) { if(!s.equals("")) { this.volgorde = Integer.parseInt(s); } }
	/**
	 * Non-integer text other than the empty string makes parseInt throw NumberFormatException.
	 */
	public void setEpochAfbeelding(String s) { if(!s.equals("")) { this.epochAfbeelding = Integer.parseInt(s); } }
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
}
