/*
 * Groups ContactItem entries under a name, with id, epoch and sort order parsed from text;
 * toString returns the name, so the contact displays as its name wherever toString is used.
 */
package com.jaltaRia;

import java.util.ArrayList;

public class Contact {

	// Basisvariabelen //
	private int veldid;
	private int epoch;
	private int volgorde;
	private String naam;
	/**
	 * Items keep the order in which addContactItem was called; getContactItems returns this list
	 * itself, so changes made through it change the contact.
	 */
	private ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
	
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public int getVeldid() { return veldid; }
	public int getEpoch() { return epoch; }
	public int getVolgorde() { return volgorde; }
	public String getNaam() { return naam; }
	public ArrayList<ContactItem> getContactItems() { return contactItems; }
	
	/////////////////////////////////////////////////////////
	/////////////////////// SETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	public void setVeldid(String s) { if(!s.equals("")) { this.veldid = Integer.parseInt(s); } }
	/**
	 * An empty string keeps the previous value, e.g. setEpoch("") after setEpoch("3") leaves 3.
	 */
	public void setEpoch(String s) { if(!s.equals("")) { this.epoch = Integer.parseInt(s); } }
	public void setVolgorde(String s) { if(!s.equals("")) { this.volgorde = Integer.parseInt(s); } }
	public void setNaam(String s) { this.naam = s; }
	public void addContactItem(ContactItem contactItem) { this.contactItems.add(contactItem); }
	
	// ToString //
	public String toString() { return this.getNaam(); }
}
