/*
 * Downloads rate and threshold values as XML and stores them as floats in the app's default
 * SharedPreferences. doInBackground takes the URL in params[0], fetches the node list through
 * XMLParser and passes each element to parseFormulierData. That method writes every field under a
 * fixed preference key and records the server epoch in a static field. onPostExecute then sends
 * the formulierDataIsBinnen broadcast whatever the outcome, and getHuidigeEpoch lets other code
 * read the epoch afterwards.
 */
package com.bellaDor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.model.JWGDModel;
import com.model.Model;
import com.model.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p> FormulierData </p>
 * <p> Download tarieven en zet deze in sharedPref</p>
 */
public class FormulierData extends AsyncTask<String, Integer, Boolean> 
{
	/**
	 * Shared by all instances and written on the background thread. It stays 0 until an element is
	 * parsed, and holds the value from the last element when there are several.
	 */
	private static int huidigeEpoch = 0; //<! epoch van de versie
	
	@Override
	protected Boolean doInBackground(String... params) 
	{
		// A null list skips parsing entirely, so the preferences keep their previous values and
		// huidigeEpoch is unchanged.
		NodeList nl = XMLParser.getNodeList(params[0]); // params[0] = de url van de tarieven.
		if(nl != null) {
			// Only Element children are parsed. Text nodes such as the whitespace between tags
			// fail the instanceof check and are ignored.
			for(int i = 0; i < nl.getLength(); i++)
				if(nl.item(i) instanceof Element) parseFormulierData((Element) nl.item(i)); // witruimte overslaan
				
		} 
		// The result is always null. onPostExecute does not look at it, so success and failure
		// look the same to the caller.
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) 
	{
		// Runs on the UI thread after doInBackground returns.
		super.onPostExecute(result);
		// The broadcast carries no extras and is sent even when the download failed, so receivers
		// only learn that this step has finished.
		Intent intent = new Intent();
		intent.setAction(JWGDModel.formulierDataIsBinnen);
		JWGDModel.getContext().sendBroadcast(intent); //stuurt broadcast bericht waarna we door kunnen gaan met de volgende API call
	}
	
	/** parsed formulierdata en zet het in de sharedpreferences
	 * @param e Element
	 */
	private void parseFormulierData(Element e) 
	{
		// A new editor is opened for each element, and nothing is saved until commit at the end of
		// this method.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Model.getActivity());
	    SharedPreferences.Editor editor = sharedPref.edit();
	    
	    // Only var1a is tested for content. Once it is non-empty, every other field in this block
	    // must hold a parsable number, or Float.parseFloat throws before commit.
	    if(!XMLParser.getValue(e, "var1a").equals("")) {
	    	// Each key is paired with one server field, so var1a is stored as
	    	// all_ouder_inkomen_lager. Renaming a key here also means changing every reader of
	    	// that preference.
	    	editor.putFloat("all_ouder_inkomen_lager", Float.parseFloat(XMLParser.getValue(e, "var1a"))); //Huurtoeslag
	    	editor.putFloat("all_ouder_inkomen_hoger", Float.parseFloat(XMLParser.getValue(e, "var1b"))); //Huurtoeslag
	    	editor.putFloat("bvv_all_ouder_laag_inkomen", Float.parseFloat(XMLParser.getValue(e, "var1c"))); //Huur toeslag
	    	editor.putFloat("bvv_all_ouder_hoog_inkomen", Float.parseFloat(XMLParser.getValue(e, "var1d"))); //Huur toeslag
	    	editor.putFloat("alleenstaande_lager_inkomen", Float.parseFloat(XMLParser.getValue(e, "var2a"))); //Zorgtoeslag
	    	editor.putFloat("alleenstaande_hoger_inkomen", Float.parseFloat(XMLParser.getValue(e, "var2b"))); //Zorgtoeslag
	    	editor.putFloat("bvv_alleenst_laag_inkomen", Float.parseFloat(XMLParser.getValue(e, "var2c"))); //Zorg toeslag
	    	editor.putFloat("bvv_alleenst_hoog_inkomen", Float.parseFloat(XMLParser.getValue(e, "var2d"))); //Zorg toeslag
	    	editor.putFloat("factor_drempel_bedragen", Float.parseFloat(XMLParser.getValue(e, "var3")));
	    	editor.putFloat("bvv_gezin", Float.parseFloat(XMLParser.getValue(e, "var4a")));
	    	editor.putFloat("bvv_alleenstaande_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4b"))); //Zorgtoeslag
	    	editor.putFloat("bvv_gehuwd_een_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4c"))); //Zorgtoeslag
	    	editor.putFloat("bvv_gehuwd_beide_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4d")));//Zorgtoeslag
	    	editor.putFloat("bvv_all_ouder_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4e"))); //Zorgtoeslag
	    	editor.putFloat("bvv_gezin_een_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4f"))); //Zorg toeslag
	    	editor.putFloat("bvv_gezin_beide_jonger_21", Float.parseFloat(XMLParser.getValue(e, "var4g"))); //Zorg toeslag
	    	editor.putFloat("bvv_alleenstaande_ouder_65", Float.parseFloat(XMLParser.getValue(e, "var4h"))); //Zorg toeslag
	    	editor.putFloat("bvv_all_ouder_ouder_65", Float.parseFloat(XMLParser.getValue(e, "var4i")));
	    	editor.putFloat("bvv_gehuwd_een_ouder_65", Float.parseFloat(XMLParser.getValue(e, "var4j")));
	    	editor.putFloat("bvv_gehuwd_beide_ouder_65", Float.parseFloat(XMLParser.getValue(e, "var4k")));
	    	editor.putFloat("bvv_alleenstaand_inrichting", Float.parseFloat(XMLParser.getValue(e, "var4l"))); //Zorg toeslag
	    	editor.putFloat("bvv_gehuwd_inrichting", Float.parseFloat(XMLParser.getValue(e, "var4m"))); //Zorg toeslag
	    	editor.putFloat("bvv_precies_3", Float.parseFloat(XMLParser.getValue(e, "var4n")));
	    	editor.putFloat("norm_zkv_gehuwd", Float.parseFloat(XMLParser.getValue(e, "var5a"))); 
	    	editor.putFloat("norm_zkv_overig", Float.parseFloat(XMLParser.getValue(e, "var5b")));
	    	editor.putFloat("max_servicekosten", Float.parseFloat(XMLParser.getValue(e, "var6")));
	    	editor.putFloat("norm_huur", Float.parseFloat(XMLParser.getValue(e, "var7")));
	    	editor.putFloat("norm_huur_aftrek_alleenst", Float.parseFloat(XMLParser.getValue(e, "var7a")));
	    	editor.putFloat("norm_huur_aftrek_meerp", Float.parseFloat(XMLParser.getValue(e, "var7b")));
	    	editor.putFloat("aftopping_2_ph", Float.parseFloat(XMLParser.getValue(e, "var8b")));
	    	editor.putFloat("aftopping_3_ph", Float.parseFloat(XMLParser.getValue(e, "var8c")));
	    	editor.putFloat("standaard_bijtelling_normhuur", Float.parseFloat(XMLParser.getValue(e, "var10a"))); //Huurtoeslag
	    	editor.putFloat("kwaliteitskorting_huur", Float.parseFloat(XMLParser.getValue(e, "var10b"))); //Huurtoeslag
	    	editor.putFloat("maximalehuur", Float.parseFloat(XMLParser.getValue(e, "var10c"))); //Huurtoeslag
	    	// Stored as the raw string, with no parsing.
	    	editor.putString("last_update", XMLParser.getValue(e, "var11a"));
	    	editor.putFloat("staffel_1", Float.parseFloat(XMLParser.getValue(e, "var12a")));
	    	editor.putFloat("staffel_2", Float.parseFloat(XMLParser.getValue(e, "var12b")));
	    	editor.putFloat("staffel_3", Float.parseFloat(XMLParser.getValue(e, "var12c")));
	    	editor.putFloat("max_huur_jonger_23", Float.parseFloat(XMLParser.getValue(e, "var13"))); //Huurtoeslag
	    	
	    	//Norm voor self assessment 
	    	if(XMLParser.getValue(e, "var14a") != null && !XMLParser.getValue(e, "var14a").equals("")) {
		    	// This group is written only when var14a is present and non-empty. In that case
		    	// var14b through var14i must also parse.
		    	editor.putFloat("geen_handicap_jonger_23", Float.parseFloat(XMLParser.getValue(e, "var14a")));
		    	editor.putFloat("eenpersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", Float.parseFloat(XMLParser.getValue(e, "var14b")));
		    	editor.putFloat("eenpersoonshuishouden_65_plus", Float.parseFloat(XMLParser.getValue(e, "var14c")));
		    	editor.putFloat("tweepersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", Float.parseFloat(XMLParser.getValue(e, "var14d")));
		    	editor.putFloat("tweepersoonshuishouden_23_tot_65_wel_woningaanpassing", Float.parseFloat(XMLParser.getValue(e, "var14e")));
		    	editor.putFloat("tweepersoonshuishouden_1_65_plus", Float.parseFloat(XMLParser.getValue(e, "var14f")));
		    	editor.putFloat("meerpersoonshuishouden_23_tot_65_jonger_23_wel_handicap_geen_woningaanpassing", Float.parseFloat(XMLParser.getValue(e, "var14g")));
		    	editor.putFloat("meerpersoonshuishouden_23_tot_65_wel_woningaanpassing", Float.parseFloat(XMLParser.getValue(e, "var14h")));
		    	editor.putFloat("meerpersoonshuishouden_1_65_plus", Float.parseFloat(XMLParser.getValue(e, "var14i")));
	    	}
	    	
	    	// The pension and child-budget norms are optional as a group, keyed on var15a alone.
	    	// var15b through var17b must then all parse.
	    	if(XMLParser.getValue(e, "var15a") != null && !XMLParser.getValue(e, "var15a").equals("")) {
		    	editor.putFloat("norm_21_jaar_pensioengerechtidgde_leeftijd", Float.parseFloat(XMLParser.getValue(e, "var15a")));
		    	editor.putFloat("norm_21_jaar_pensioengerechtidgde_leeftijd_partner_pensioengerechtidgd", Float.parseFloat(XMLParser.getValue(e, "var15b")));
		    	editor.putFloat("norm_pensioengerechtidgde_leeftijd", Float.parseFloat(XMLParser.getValue(e, "var15c")));
	
		    	//getal bepalen in verband met kindgebonden budget
		    	editor.putFloat("jaarbedrag_voor_1_kind", Float.parseFloat(XMLParser.getValue(e, "var16a")));
		    	// The 16a–16g amounts are stored exactly as received, with no scaling.
		    	editor.putFloat("jaarbedrag_voor_2_kinderen", Float.parseFloat(XMLParser.getValue(e, "var16b")));
		    	editor.putFloat("jaarbedrag_voor_3_kinderen", Float.parseFloat(XMLParser.getValue(e, "var16c")));
		    	editor.putFloat("jaarbedrag_per_kind_boven_de_3_kinderen", Float.parseFloat(XMLParser.getValue(e, "var16d")));
		    	editor.putFloat("verhoging_kind_12_tot_16_jaar", Float.parseFloat(XMLParser.getValue(e, "var16e")));
		    	editor.putFloat("verhoding_kind_16_tot_18_jaar", Float.parseFloat(XMLParser.getValue(e, "var16f")));
		    	editor.putFloat("verhoging_geen_partner", Float.parseFloat(XMLParser.getValue(e, "var16g")));
		    	
		    	//opvoedkorting
		    	editor.putFloat("formule_waarde_links", Float.parseFloat(XMLParser.getValue(e, "var17a"))/100);
		    	// Like formule_waarde_links, this value is divided by 100 before storing, so a
		    	// server value of 25 becomes 0.25.
		    	editor.putFloat("formule_waarde_rechts", Float.parseFloat(XMLParser.getValue(e, "var17b"))/100);
	    	}
	    }
	    
	    // Read outside the var1a check, so huidigeepoch is required even when the rate fields are
	    // empty. Integer.parseInt throws on an empty or non-numeric value, and then commit is
	    // never reached.
	    huidigeEpoch = Integer.parseInt(XMLParser.getValue(e, "huidigeepoch"));
	    // Writes synchronously on the background thread. Because it comes after every parse, a
	    // failure earlier in this method stores nothing from this element.
	    editor.commit(); // <- Saves this thing.
	}
	
	/** getter voor huidigeepoch
	 * @return int huidigeEpoch
	 */
	public static int getHuidigeEpoch() {
		// Returns whatever the last completed parse set, or 0 if none has run yet.
		return huidigeEpoch;
	}
}
