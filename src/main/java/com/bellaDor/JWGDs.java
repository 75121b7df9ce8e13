/*
 * Runs as an Android AsyncTask that parses an XML feed into static lists of JWGD groups with their
 * items, then downloads item images that are newer than the stored copies. doInBackground clears
 * the shared state and fetches the top-level nodes for the source in params[0]. It routes each
 * node by name to a parser that fills jwgds, the two comma-joined id strings or huidigeEpoch.
 * onPostExecute counts the images whose epochafbeelding is above the stored epoch and records that
 * count. It then downloads each such image and repoints the item at its local file, or broadcasts
 * the done intent with type jwgd when there is nothing to fetch. The fields are static, so every
 * instance shares them and each run replaces them.
 */
package com.bellaDor;

import android.content.Intent;
import android.os.AsyncTask;

import com.jaltaRia.JWGD;
import com.jaltaRia.JWGDItem;
import com.model.JWGDModel;
import com.model.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JWGDs extends AsyncTask<String, Integer, Boolean> {

	// Variabelen //
	private static ArrayList<JWGD> jwgds = new ArrayList<JWGD>(); 
	/**
	 * Set from the huidigeepoch node's text; doInBackground does not reset it, so a run without
	 * that node keeps the previous value.
	 */
	private static int huidigeEpoch = 0;
	/**
	 * Comma-joined ids, cleared at the start of every run.
	 */
	private static String jwgdsIds = "";
	/**
	 * Built the same way as jwgdsIds, e.g. ids 4 and 9 give "4,9".
	 */
	private static String informatieIds = "";
	
	/////////////////////////////////////////////////////////
	//////////////////////// Main ///////////////////////////
	/////////////////////////////////////////////////////////
	@Override
	protected Boolean doInBackground(String... params) {
		
		// Clear alles //
		jwgds.clear();
		// The parsers append to these strings, so without this reset the ids of an earlier run
		// would stay at the front.
		jwgdsIds = "";
		informatieIds = "";

		// Haal de XML nodeslijst op
		NodeList nl = XMLParser.getNodeList(params[0]);

		// Verwerk de nodes
		if(nl != null) {		
			// Each top-level node is dispatched by its name; names without a matching branch in
			// verwerkNodeNaam are ignored.
			for(int i = 0; i < nl.getLength(); i++) {
				verwerkNodeNaam(nl.item(i), nl.item(i).getNodeName());
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// Check hoeveel images er te downloaden zijn ///
		int aantalTeDownloaden = 0;		
		// This first pass only counts. An item qualifies when it has an image name and its
		// epochafbeelding is greater than the epoch JWGDModel holds for its veldid in jwgddata,
		// e.g. 12 against a stored 10 counts, 10 against 10 does not.
		for(JWGD jwgd : jwgds) {
			for(JWGDItem jwgdItem : jwgd.getJwgdItems()) {
				if(!jwgdItem.getAfbeeldingString().equals("")) {
					if(jwgdItem.getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "jwgddata", jwgdItem.getVeldid())) { aantalTeDownloaden++; }
				}
			}
		}
		
		
		// Als er iets te downloaden is, download het; anders direct een broadcast sturen ///
		if(aantalTeDownloaden > 0) {
			
			// Sla op hoeveel te downloaden zijn //
			JWGDModel.zetDownloadTackerWaarde("jwgd", "aantaltedownloaden", String.valueOf(aantalTeDownloaden));
			
			// Download //
			int echtGedownload = 0;
			// The second pass repeats the same test, so it picks the same items as long as the
			// stored epochs do not change between the passes.
			for(JWGD jwgd : jwgds) {
				for(JWGDItem jwgdItem : jwgd.getJwgdItems()) {
					if(!jwgdItem.getAfbeeldingString().equals("")) {
						if(jwgdItem.getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "jwgddata", jwgdItem.getVeldid())) {
							
							// Download foto
							echtGedownload++;
							// The extension is everything from the last dot onward, e.g.
							// "logo.png" gives ".png"; a name without a dot makes lastIndexOf
							// return -1 and substring throw.
							String extensie = jwgdItem.getAfbeeldingString().substring(jwgdItem.getAfbeeldingString().lastIndexOf("."));
							// Local name is a dot, the veldid, "_jwgdItem" and the extension, e.g.
							// veldid 7 with ".png" gives ".7_jwgdItem.png".
							String fileName = "." + jwgdItem.getVeldid() + "_jwgdItem" + extensie;
							// The remote address is the fixed base URL with the item's image
							// string appended.
							JWGDModel.downloadFile("http://www.downloads.example/frisbee/" + jwgdItem.getAfbeeldingString(), fileName, "jwgd");
							
							// Stel het lokale pad in voor dit object
							jwgdItem.setAfbeelding(JWGDModel.getActivity().getFilesDir().getAbsolutePath() + "/" + fileName);						
							
						}
					}
				}
			}
			
			// Niets gedownload: laat de app direct weten dat het downloaden klaar is //
			if(echtGedownload == 0) { 
				// Reached only when the first pass counted images but the second selected none, so
				// listeners still receive the done intent.
				Intent i = new Intent();
				i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "jwgd");
				JWGDModel.getContext().sendBroadcast(i);
			}

		
		} else {
			// Geef broadcast direct door //
			Intent i = new Intent();
			// Same intent as the branch above, sent at once because no image was newer than its
			// stored epoch.
			i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "jwgd");
			JWGDModel.getContext().sendBroadcast(i);
		}
	}
	
	/////////////////////////////////////////////////////////
	///////////////////// XML Parsing ///////////////////////
	////////////// VERWERK BASIS NODE NAAMEN ///////////////
	/////////////////////////////////////////////////////////
	private void verwerkNodeNaam(Node n, String nodeNaam) {
		
		// HUIDIGE EPOCH //
		if(nodeNaam.equals("huidigeepoch")) { parseHuidigeEpoch(n); }
		
		// JWGDIDS //
		if(nodeNaam.equals("jwgdids")) { parseJwgdIds(n); }
		
		// INFORMATIEIDS //
		if(nodeNaam.equals("informatieids")) { parseInformatieIds(n); }
		
		// JWGD //
		if(nodeNaam.equals("items")) { parseJwgd(n); }
		
	}
	////////////////////////////////////////////////////////
	// JWGDIDS //
	private void parseJwgdIds(Node n) {
		// Each element child's text is appended with a comma before all but the first, e.g.
		// children 3 and 5 give "3,5".
		NodeList list = n.getChildNodes();
		for(int i = 0; i < list.getLength(); i++) {
			// Witruimte tussen de ids overslaan
			if(!(list.item(i) instanceof Element)) continue;
			// An empty string means no id has been appended yet in this run.
			if(!jwgdsIds.equals("")) { jwgdsIds += ","; }
			jwgdsIds += XMLParser.getElementValue(list.item(i));
		}
	}
	////////////////////////////////////////////////////////
	// INFORMATIEIDS //
	private void parseInformatieIds(Node n) {
		// Same joining rules as parseJwgdIds.
		NodeList list = n.getChildNodes();
		for(int i = 0; i < list.getLength(); i++) {
			if(!(list.item(i) instanceof Element)) continue;
			if(!informatieIds.equals("")) { informatieIds += ","; }
			informatieIds += XMLParser.getElementValue(list.item(i));
		}
	}
	////////////////////////////////////////////////////////
	// JWGD //
	private void parseJwgd(Node n) {
		// Each element child of items becomes one JWGD, added to the shared list in document
		// order.
		NodeList list = n.getChildNodes();
		for(int i = 0; i < list.getLength(); i++) {
			// Witruimte tussen de jwgds overslaan
			if(!(list.item(i) instanceof Element)) continue;
			Element e = (Element) list.item(i);
			
			// Sla jwgd inhoudelijk op
			JWGD jwgd = new JWGD();
			// Numeric setters skip empty values, so a missing veldid, epoch or volgorde stays 0.
			jwgd.setVeldid(XMLParser.getValue(e, "veldid"));
			jwgd.setEpoch(XMLParser.getValue(e, "epoch"));
			jwgd.setVolgorde(XMLParser.getValue(e, "volgorde"));
			jwgd.setNaam(XMLParser.getValue(e, "naam"));
			// The group's item children are attached before the group is added to the list.
			parseJwgdItem(XMLParser.getValueNode(e, "item"), jwgd);
			jwgds.add(jwgd);
			
		}
	}
	// JWGD ITEM //
	private void parseJwgdItem(NodeList list, JWGD jwgd) {
		for(int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			
			// Sla jwgdItem inhoudelijk op
			JWGDItem jwgdItem = new JWGDItem();
			jwgdItem.setVeldid(XMLParser.getValue(e, "veldid"));
			jwgdItem.setTitel(XMLParser.getValue(e, "titel"));
			jwgdItem.setTekst(XMLParser.getValue(e, "tekst"));
			// Holds the remote image name here; onPostExecute replaces it with the local path once
			// the image is downloaded.
			jwgdItem.setAfbeelding(XMLParser.getValue(e, "afbeelding"));
			jwgdItem.setVolgorde(XMLParser.getValue(e, "volgorde"));
			jwgdItem.setEpochAfbeelding(XMLParser.getValue(e, "epochafbeelding"));
			jwgdItem.setEpoch(XMLParser.getValue(e, "epoch"));
			jwgd.addJwgdItem(jwgdItem);
			
		}
	}
	////////////////////////////////////////////////////////
		
	/////////////////////////////////////////////////////////
	/////////////////////// GETTERS /////////////////////////
	/////////////////////////////////////////////////////////
	// HUIDIGE EPOCH //
	private void parseHuidigeEpoch(Node n) { huidigeEpoch = Integer.parseInt(XMLParser.getElementValue(n)); }
	/**
	 * Returns the value from the last run that contained a huidigeepoch node, or 0 if none has.
	 */
	public static int getHuidigeEpoch() { return huidigeEpoch; }
	// JWGDS //
	public static ArrayList<JWGD> getJwgds() { return jwgds; }
	// JWGDIDS //
	public static String getJwgdsIds() { return jwgdsIds; }
	// INFORMATIEIDS //
	public static String getInformatieIds() { return informatieIds; }
}
