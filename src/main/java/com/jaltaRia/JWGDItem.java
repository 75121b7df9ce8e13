/*
 * Holds one entry of a JWGD group as filled by JWGDs.parseJwgdItem. afbeelding first holds the
 * remote image name, and JWGDs.onPostExecute switches it to a local absolute path when the image
 * is downloaded. getAfbeelding loads a Bitmap from whichever value it holds through ImageManager.
 */
package com.jaltaRia;

import android.graphics.Bitmap;

import com.model.ImageManager;

public class JWGDItem {

	// Basisvariabelen //
	private int veldid;
	private String titel;
	private String tekst;
	private String afbeelding;
	private int volgorde;
	/**
	 * Compared with the stored epoch for this veldid; only a larger value, e.g. 12 against 10,
	 * triggers a download.
	 */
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
	 * An empty string leaves the field unchanged; other non-integer text makes parseInt throw
	 * NumberFormatException.
	 */
	public void setEpochAfbeelding(String s) { if(!s.equals("")) { this.epochAfbeelding = Integer.parseInt(s); } }
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
}
