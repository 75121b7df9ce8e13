/*
 * Groups JWGDItem entries under a name, with id, epoch and sort order parsed from text, and is
 * filled by JWGDs.parseJwgd. toString returns the name, so the group displays as its name wherever
 * toString is used.
 */
package com.jaltaRia;

import java.util.ArrayList;

public class JWGD {

	// Basisvariabelen //
	private int veldid;
	private int epoch;
	private int volgorde;
	private String naam;
	/**
	 * getJwgdItems returns this list itself, and JWGDs.onPostExecute changes the items in it in
	 * place by setting local image paths.
	 */
	private ArrayList<JWGDItem> jwgdItems = new ArrayList<JWGDItem>();
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public int getVeldid() { return veldid; }
	public int getEpoch() { return epoch; }
	public int getVolgorde() { return volgorde; }
	public String getNaam() { return naam; }
	public ArrayList<JWGDItem> getJwgdItems() { return jwgdItems; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public void setVeldid(String s) { if(!s.equals("")) { this.veldid = Integer.parseInt(s); } }
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
	/**
	 * An empty string keeps the previous value, e.g. a missing volgorde leaves 0 on a new object.
	 */
	public void setVolgorde(String s) { if(!s.equals("")) { this.volgorde = Integer.parseInt(s); } }
	public void setNaam(String s) { this.naam = s; }
	public void addJwgdItem(JWGDItem jwgdItem) { this.jwgdItems.add(jwgdItem); }
	
	// ToString //
	public String toString() { return this.getNaam(); }
}
