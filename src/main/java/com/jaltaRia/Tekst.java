/*
 * Stores one text block with id, title, body and epoch as filled by Teksten.parseTeksten; numeric
 * setters parse text and skip empty strings.
 */
package com.jaltaRia;

public class Tekst {

	// Basisvariabelen //
	private int veldid;
	private String titel;
	private String tekst;
	/**
	 * Stays 0 when setEpoch only ever receives an empty string.
	 */
	private int epoch;
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public int getVeldid() { return veldid; }
	public int getEpoch() { return epoch; }
	public String getTitel() { return titel; }
	public String getTekst() { return tekst; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public void setVeldid(String s) { if(!s.equals("")) { this.veldid = Integer.parseInt(s); } }
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
	public void setTitel(String s) { this.titel = s; }
	public void setTekst(String s) { this.tekst = s; }
}
