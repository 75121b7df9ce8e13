/*
 * Runs as an AsyncTask that parses the XML at params[0] into a static list of Tekst objects, then
 * calls JWGDModel.verwerkTekstenData on the UI thread. doInBackground empties the list and passes
 * each top-level node through verwerkNodeNaam, where only a node named teksten is parsed. The list
 * and huidigeEpoch are static, so readers use the getters after onPostExecute, and the next run
 * replaces the list.
 */
package com.bellaDor;

import android.os.AsyncTask;

import com.jaltaRia.Tekst;
import com.model.JWGDModel;
import com.model.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Teksten extends AsyncTask<String, Integer, Boolean> {

	// Variabelen //
	private static ArrayList<Tekst> teksten = new ArrayList<Tekst>(); 
	/**
	 * Overwritten for every teksten child, so the last element parsed wins; it is left unchanged
	 * when there are no elements.
	 */
	private static int huidigeEpoch = 0;
	
	/////////////////////////////////////////////////////////
	//////////////////////// Main ///////////////////////////
	/////////////////////////////////////////////////////////
	@Override
	protected Boolean doInBackground(String... params) {
		
		// Clear alles //
		teksten.clear();

		// Haal de XML nodeslijst op
		NodeList nl = XMLParser.getNodeList(params[0]);

		// Verwerk de nodes
		if(nl != null) {		
			for(int i = 0; i < nl.getLength(); i++) {
				verwerkNodeNaam(nl.item(i), nl.item(i).getNodeName());
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Runs after parsing, so getTeksten and getHuidigeEpoch already return this run's data.
		JWGDModel.verwerkTekstenData();
	}
	
	/////////////////////////////////////////////////////////
	///////////////////// XML Parsing ///////////////////////
	////////////// VERWERK BASIS NODE NAAMEN ///////////////
	/////////////////////////////////////////////////////////
	private void verwerkNodeNaam(Node n, String nodeNaam) {
		
		// TEKSTEN //
		if(nodeNaam.equals("teksten")) { parseTeksten(n); }
		
	}
	////////////////////////////////////////////////////////
	// TEKSTEN //
	private void parseTeksten(Node n) {
		NodeList list = n.getChildNodes();
		for(int i = 0; i < list.getLength(); i++) {
			// Witruimte tussen de elementen overslaan
			if(!(list.item(i) instanceof Element)) continue;
			Element e = (Element) list.item(i);
			
			// Sla tekst inhoudelijk op
			Tekst tekst = new Tekst();
			tekst.setVeldid(XMLParser.getValue(e, "veldid"));
			tekst.setEpoch(XMLParser.getValue(e, "epoch"));
			tekst.setTekst(XMLParser.getValue(e, "tekst"));
			tekst.setTitel(XMLParser.getValue(e, "titel"));
			// Integer.parseInt throws NumberFormatException when the value is not a plain integer,
			// an empty string included.
			huidigeEpoch = Integer.parseInt(XMLParser.getValue(e, "huidigeepoch"));
			teksten.add(tekst);
			
		}
	}
	////////////////////////////////////////////////////////
		
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	// TEKSTEN //
	public static ArrayList<Tekst> getTeksten() { return teksten; }
	// HUIDIGE EPOCH //
	public static int getHuidigeEpoch() { return huidigeEpoch; }
}
