package com.bellaDor;

import android.content.Intent;
import android.os.AsyncTask;

import com.jaltaRia.Achtergrond;
import com.model.JWGDModel;
import com.model.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p> Achtergronden </p>
 * <p> Verzorgt het download en parsen van achtergrondgegevens</p>
 */
public class Achtergronden extends AsyncTask<String, Integer, Boolean> {
	private static ArrayList<Achtergrond> achtergronden = new ArrayList<Achtergrond>();
	private static int huidigeEpoch; 
	private static String actieveAchtergrondenIds = ""; //String om op te bouwen met alle achtergrondids die nodig zijn
	/**
	 * Set only in doInBackground and read in onPostExecute. It is never cleared, but each
	 * AsyncTask instance runs only once.
	 */
	private boolean geenverbinding;	//wordt true als er geen verbinding is gemaakt.
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Cleared before parsing so a run with no connection leaves an empty list rather than
		// stale entries.
		achtergronden.clear();
		actieveAchtergrondenIds = "";
		NodeList nl = XMLParser.getNodeList(params[0]);	//haal nodeList op
		if(nl != null) {	//is er een verbinding?
			for(int i = 0; i < nl.getLength(); i++) {
				verwerkNodeNaam(nl.item(i), nl.item(i).getNodeName()); //verwerk node
			}
		} else	//geen verbinding met server
			geenverbinding = true;
		
		// The Boolean result is always null. Callers detect failure through geenverbinding, not
		// through this value.
		return null;
	}
	
	/** verwerkt Nodes op basis van node naam
	 * @param n Node
	 * @param nodeNaam String
	 */
	private void verwerkNodeNaam(Node n, String nodeNaam) {
		// Node names not listed here are silently skipped, so an unknown element in the feed does
		// no harm.
		if(nodeNaam.equals("huidigeepoch"))					//zet huidigeepoch
			parseHuidigeEpoch(n);
		else if(nodeNaam.equals("achtergrondenids"))		//zet achtergrondenids
			parseAchtergrondenIds(n);
		else if(nodeNaam.equals("items"))					//parse achtergronden
			parseAchtergronden(n);
	}
	
	/** parsed epoch van achtergronden
	 * @param n Node
	 */
	private void parseHuidigeEpoch(Node n) {
		// Throws NumberFormatException on an empty or non-numeric value, which aborts the rest of
		// doInBackground.
		huidigeEpoch = Integer.parseInt(XMLParser.getElementValue(n));
	}
	
	/** parsed ids van achtergronden en zet ze in de static String actieveAchtergrondenIds
	 * @param n Node
	 */
	private void parseAchtergrondenIds(Node n) {
		NodeList list = n.getChildNodes();

		for(int j = 0; j < list.getLength(); j++) {
			if(!(list.item(j) instanceof Element)) continue;	//witruimte overslaan
			// Inserts a comma only between ids. For example, children 3, 7 and 9 build "3,7,9"
			// when starting from "".
			if(!actieveAchtergrondenIds.equals(""))	//staat er al een id start met komma en voeg toe
				actieveAchtergrondenIds = actieveAchtergrondenIds + ",";
		
			actieveAchtergrondenIds = actieveAchtergrondenIds + XMLParser.getElementValue(list.item(j));	
		}
	}
	
	/** parsed een node gevuld met achtergronden	
	 * @param n Node	
	 */
	private void parseAchtergronden(Node n) {
		NodeList list = n.getChildNodes();
		
		for(int j = 0; j < list.getLength(); j++) {	//voor elke achtergrond parse
			if(!(list.item(j) instanceof Element)) continue;	//witruimte tussen de items overslaan
			Element e = (Element) list.item(j);
			Achtergrond achtergrond = new Achtergrond();
			achtergrond.setVeldid(XMLParser.getValue(e, "veldid"));
			achtergrond.setWeergeven_bij(XMLParser.getValue(e, "weergevenbij"));
			achtergrond.setAfbeelding(XMLParser.getValue(e, "afbeelding"));
			achtergrond.setEpoch(XMLParser.getValue(e, "epoch"));
			achtergrond.setEpochAfbeelding(XMLParser.getValue(e, "epochafbeelding"));
			achtergronden.add(achtergrond);
		}
	}	
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(!geenverbinding) { //is er een verbinding
			int aantalTeDownloaden = 0;
			int echtGedownload = 0;
			
			for(Achtergrond achtergrond: achtergronden) { //tel aantal achtergrond dat gedownload moet worden
				// An image counts only when a file name is present and its epoch is newer than the
				// stored epoch for this veldid. The download loop below must use the same test, or
				// the tracker count will not match the number of downloads started.
				if(!(achtergrond.getAfbeeldingString().equals("")) && achtergrond.getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "achtergronden", achtergrond.getVeldid()))
					aantalTeDownloaden++;
			}
			
			if(aantalTeDownloaden > 0) { //is er iets te downloaden
				// The downloader needs this total before the first download starts, so this step
				// must stay ahead of the loop.
				JWGDModel.zetDownloadTackerWaarde("achtergronden", "aantaltedownloaden", aantalTeDownloaden + ""); //zet aantal te downloaden voor de downloader
				
				for(int i = 0; i<achtergronden.size(); i++) {	//download de achtergronden
					if(!(achtergronden.get(i).getAfbeeldingString().equals("")) && achtergronden.get(i).getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "achtergronden",  achtergronden.get(i).getVeldid())) {
						echtGedownload++;
						// Takes everything from the last dot onward, such as ".png". A name with
						// no dot makes lastIndexOf return -1 and substring throw.
						String extensie = achtergronden.get(i).getAfbeeldingString().substring(achtergronden.get(i).getAfbeeldingString().lastIndexOf("."));	//haal extensie op zodat we het bestand een naam kunnen noemen
						String fileName = "." + achtergronden.get(i).getVeldid() + "_achtergrond" + extensie;
						JWGDModel.downloadFile("http://www.downloads.example/frisbee/" + achtergronden.get(i).getAfbeeldingString(), fileName, "achtergronden");	//start de download
						// Repoints the record to the local path at once, before the download has
						// finished.
						achtergronden.get(i).setAfbeelding(JWGDModel.getActivity().getFilesDir().getAbsolutePath() + "/" + fileName);	//set de afbeelding voor deze achtergrond naar het juiste bestand
					}
				}
	
				// Without a download nothing would send the completion broadcast, so it is sent
				// here.
				if(echtGedownload == 0) {	//als er geen bestanden gedownload zijn moet er een broadcast komen zodat de app door kan gaan
					Intent i = new Intent();
					i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "achtergronden");
					JWGDModel.getContext().sendBroadcast(i);
				}
			} else {
				// Nothing needed downloading, so the app is signalled to continue right away.
				Intent i = new Intent();
				i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "achtergronden");
				JWGDModel.getContext().sendBroadcast(i);
			}
			
			
		} else { //geen verbinding: toch melden, zodat de app door kan gaan
			Intent i = new Intent();
			i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "achtergronden");
			JWGDModel.getContext().sendBroadcast(i);
		}
	}
	
	/** getter voor de achtergronden
	 * @return ArrayList<Achtergrond>
	 */
	public static ArrayList<Achtergrond> getAchtergronden() {
		return achtergronden;
	}
	
	/** getter voor actieveachtergrondenids
	 * @return String
	 */
	public static String getActieveAchtergrondenIds() {
		return actieveAchtergrondenIds;
	}
	
	/** getter voor huidigeepoch
	 * @return int huidigeEpoch
	 */
	public static int getHuidigeEpoch() {
		return huidigeEpoch;
	}
}
