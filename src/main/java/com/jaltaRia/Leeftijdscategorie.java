/*
 * Plain name and value pair whose setters return this, so it can be built in one chained
 * expression.
 */
package com.jaltaRia;

public class Leeftijdscategorie {

	// Basisvariabelen //
	private String naam;
	/**
	 * Set only through setValue and null until then.
	 */
	private String value;
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public String getNaam() { return naam; }
	public String getValue() { return value; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public Leeftijdscategorie setNaam(String s) { this.naam = s; return this; }
	public Leeftijdscategorie setValue(String s) { this.value = s; return this; }
}
