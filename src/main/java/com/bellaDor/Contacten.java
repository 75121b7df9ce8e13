package com.bellaDor;

import android.content.Intent;
import android.os.AsyncTask;

import com.jaltaRia.Contact;
import com.jaltaRia.ContactItem;
import com.model.JWGDModel;
import com.model.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p> Contacten </p>
 * <p> Verzorgt het download en parsen van Contacten</p>
 */
public class Contacten extends AsyncTask<String, Integer, Boolean> {
	private static ArrayList<Contact> contacten = new ArrayList<Contact>();	//<! algemene array voor de contacten	
	private static int huidigeEpoch = 0;					//<! huidigeEpoch voor de contacten
	private static String contactenIds = "";				//<! bundel van alle contactids
	private static String informatieIds = "";				//<! bundel van alle informatieids
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Unlike Achtergronden, this class has no connection flag. On failure the list stays empty
		// and onPostExecute still sends the completion broadcast.
		contacten.clear(); //maak de contacten schoon
		contactenIds = "";
		informatieIds = "";
		NodeList nl = XMLParser.getNodeList(params[0]);	//haal de node list op
		if(nl != null) { //is er een verbinding gemaakt
			for(int i = 0; i<nl.getLength(); i++) {
				verwerkNodeNaam(nl.item(i), nl.item(i).getNodeName()); //verwerk de node
			}
		} 
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		int aantalTeDownloaden = 0;
		int echtGedownload = 0;
		
		for(Contact contact: contacten) {//tel aantal te downloaden afbeeldingen
			for(ContactItem contactitem: contact.getContactItems()) {
				// Images are counted per ContactItem, checked against the "contactdata" epochs using
				// the item's veldid. The download loop repeats this same test so the counts match.
				if(!(contactitem.getAfbeeldingString().equals("")) && contactitem.getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "contactdata", contactitem.getVeldid()))
					aantalTeDownloaden++;
			}
		}
		
		if(aantalTeDownloaden > 0) { //is er iets te downloaden?
			// Sets the expected number of files before any download begins, so the downloader can
			// tell when the last one has arrived.
			JWGDModel.zetDownloadTackerWaarde("contact", "aantaltedownloaden", String.valueOf(aantalTeDownloaden)); //zet aantaltedownloaden voor de downloader
			
			for(Contact contact: contacten) {	//download alle te downloaden afbeeldingen
				for(ContactItem ci: contact.getContactItems()) {
					if(!(ci.getAfbeeldingString().equals("")) && ci.getEpochAfbeelding() > JWGDModel.getEpoch("epochafbeelding", "contactdata", ci.getVeldid())) {
						echtGedownload++;
						// Requires a dot in the image name. Without one, substring(-1) throws.
						String extensie = ci.getAfbeeldingString().substring(ci.getAfbeeldingString().lastIndexOf("."));	//haal extensie van afbeelding op
						String fileName = "." + ci.getVeldid() + "_contactItem" + extensie;
						JWGDModel.downloadFile("http://www.downloads.example/frisbee/" + ci.getAfbeeldingString(), fileName, "contact"); //start de download
						ci.setAfbeelding(JWGDModel.getActivity().getFilesDir().getAbsolutePath() + "/" + fileName); //geef de afbeelding de juiste bestand
					}
				}
			}
			
			// Nothing was downloaded, so no download completion will fire. The broadcast here
			// keeps the app flow moving.
			if(echtGedownload == 0) { //als er niet gedownload wordt ... stuur broadcast zodat de volgende stap in de applicatie loopt
				Intent i = new Intent();
				i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "contact");
				JWGDModel.getContext().sendBroadcast(i);
			}
		} else {//zie boven
			Intent i = new Intent();
			i.setAction(JWGDModel.klaar_met_downloaden_intent).putExtra("type", "contact");
			JWGDModel.getContext().sendBroadcast(i);
		}
	}
	
	/** parsed de nodes in de nodeList op basis van de nodenaam
	 * @param n Node
	 * @param nodeNaam String
	 */
	private void verwerkNodeNaam(Node n, String nodeNaam) {
		if(nodeNaam.equals("huidigeepoch"))
			parseHuidigeEpoch(n);
		else if(nodeNaam.equals("contactids"))
			parseContactIds(n);
		else if(nodeNaam.equals("informatieids"))
			parseInformatieIds(n);
		else if(nodeNaam.equals("items"))
			parseContact(n);
	}
	
	/** parsed node met contactids en voegt deze samen
	 * @param n Node
	 */
	private void parseContactIds(Node n) {
		NodeList list = n.getChildNodes();

		for(int j = 0; j < list.getLength(); j++) {
			if(!(list.item(j) instanceof Element)) continue; //witruimte overslaan
			// Builds a comma-separated list. For example, ids 4 and 5 give "4,5".
			if(!contactenIds.equals(""))
				contactenIds = contactenIds + ",";
		
			contactenIds = contactenIds + XMLParser.getElementValue(list.item(j));	
		}
	}
	
	/** parsed node met informatieids en voegt deze samen
	 * @param n Node
	 */
	private void parseInformatieIds(Node n) {
		NodeList list = n.getChildNodes();

		for(int j = 0; j < list.getLength(); j++) {
			if(!(list.item(j) instanceof Element)) continue; //witruimte overslaan
			if(!informatieIds.equals(""))
				informatieIds = informatieIds + ",";
		
			informatieIds = informatieIds + XMLParser.getElementValue(list.item(j));	
		}
	}
	
	/** parsed node met contacten
	 * @param n Node
	 */
	private void parseContact(Node n) {
		NodeList list = n.getChildNodes();
		
		for(int j = 0; j < list.getLength(); j++) {
			if(!(list.item(j) instanceof Element)) continue; //witruimte tussen de contacten overslaan
			Element e = (Element) list.item(j);
			Contact contact = new Contact();
			contact.setVeldid(XMLParser.getValue(e, "veldid"));
			contact.setEpoch(XMLParser.getValue(e, "epoch"));
			contact.setVolgorde(XMLParser.getValue(e, "volgorde"));
			contact.setNaam(XMLParser.getValue(e, "naam"));
			// Items are attached to their contact before the contact is added, so getContacten
			// always returns contacts with their items filled in.
			parseContactItem(XMLParser.getValueNode(e, "item"), contact);	//parse contactItems
			contacten.add(contact);
		}
	}
	
	/** parsed ContactItem node
	 * @param list NodeList
	 * @param contact Contact
	 */
	private void parseContactItem(NodeList list, Contact contact) {
		for(int j = 0; j < list.getLength(); j++) {
			Element e = (Element) list.item(j);
			ContactItem contactItem = new ContactItem();
			contactItem.setVeldid(XMLParser.getValue(e, "veldid"));
			contactItem.setTitel(XMLParser.getValue(e, "titel"));
			contactItem.setTekst(XMLParser.getValue(e, "tekst"));
			contactItem.setAfbeelding(XMLParser.getValue(e, "afbeelding"));
			contactItem.setVolgorde(XMLParser.getValue(e, "volgorde"));
			contactItem.setEpochAfbeelding(XMLParser.getValue(e, "epochafbeelding"));
			contactItem.setEpoch(XMLParser.getValue(e, "epoch"));
			contact.addContactItem(contactItem);
		}
	}

	/** parsed de epoch node
	 * @param n Node
	 * */
	private void parseHuidigeEpoch(Node n) {
		// A non-numeric value throws and stops parsing the remaining nodes.
		huidigeEpoch = Integer.parseInt(XMLParser.getElementValue(n));
	}
	
	/** getter voor huidigeepoch
	 * @return int huidigeEpoch
	 */
	public static int getHuidigeEpoch() {
		return huidigeEpoch;
	}
	
	/** getter voor de contacten
	 * @return ArrayList<Contact>
	 */
	public static ArrayList<Contact> getContacten() {
		return contacten;
	}
	
	/** getter voor contactids
	 * @return String
	 */
	public static String getContactenIds() {
		return contactenIds;
	}
	
	/** getter voor informatieids
	 * @return String
	 */
	public static String getInformatieIds() {
		return informatieIds;
	}
}
