/*
 * Plain name and value option with a default flag; each setter returns this, so calls can be
 * chained, e.g. new Gezinssamenstelling().setNaam(a).setValue(b).setDefaultRegel(true).
 */
package com.jaltaRia;

public class Gezinssamenstelling {

	// Basisvariabelen //
	private String naam;
	private String value;
	/**
	 * Stays false unless setDefaultRegel(true) is called.
	 */
	private boolean isDefaultRegel = false;
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public String getNaam() { return naam; }
	public String getValue() { return value; }
	public boolean isDefaultRegel() { return isDefaultRegel; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public Gezinssamenstelling setNaam(String s) { this.naam = s; return this; }
	public Gezinssamenstelling setValue(String s) { this.value = s; return this; }
	public Gezinssamenstelling setDefaultRegel(boolean b) { this.isDefaultRegel = b; return this; }
}
