/*
 * Describes one housing-form option with a name, value, norm premium, household composition and
 * header and default flags. It also keeps a list of field numbers that moetVeldUit checks. Every
 * setter returns this, so an option can be built in one chain.
 */
package com.jaltaRia;

import java.util.ArrayList;

public class Woonvorm {

	// Basisvariabelen //
	private String naam;
	private String value;
	private float normPremie;
	/**
	 * Kept as plain text, not as a Gezinssamenstelling object.
	 */
	private String gezinssamenstelling;
	private boolean isKopRegel = false;
	private boolean isDefaultRegel = false;
	/**
	 * Filled by addUitVeld; moetVeldUit compares the ints by value, so after
	 * addUitVeld(2).addUitVeld(5), moetVeldUit(5) is true and moetVeldUit(3) is false.
	 */
	private ArrayList<Integer> uitVelden = new ArrayList<Integer>();
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public String getNaam() { return naam; }
	public String getValue() { return value; }
	public boolean isKopRegel() { return isKopRegel; }
	public boolean isDefaultRegel() { return isDefaultRegel; }
	public boolean moetVeldUit(int i) { return uitVelden.contains(i); }
	/**
	 * Returns the list itself, so additions through it also change what moetVeldUit reports.
	 */
	public ArrayList<Integer> getAanUitVelden() { return uitVelden; }
	public String getGezinssamenstelling() { return gezinssamenstelling; }
	public float getNormPremie() { return normPremie; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public Woonvorm setNaam(String s) { this.naam = s; return this; }
	public Woonvorm setValue(String s) { this.value = s; return this; }
	public Woonvorm setKopRegel(boolean b) { this.isKopRegel = b; return this; }
	public Woonvorm setDefaultRegel(boolean b) { this.isDefaultRegel = b; return this; }
	public Woonvorm addUitVeld(int i) { this.uitVelden.add(i); return this; }
	public Woonvorm setGezinssamenstelling(String s) { this.gezinssamenstelling = s; return this; }
	/**
	 * Stays 0.0f unless set.
	 */
	public Woonvorm setNormPremie(float f) { this.normPremie = f; return this; }
}
