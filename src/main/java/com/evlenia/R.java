package com.evlenia;

/**
 * Wrapper for all resources used by an application.
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        /**  KLEUREN  **/
        public static final int black=0x7f050001; // 2131034113
        public static final int white=0x7f050000; // 2131034112
        public static final int transparant=0x7f050002; // 2131034114
        public static final int zwartSemiTransparant=0x7f050003; // 2131034115
        
        public static final int listViewTekst=0x7f050004; // 2131034116
        
        public static final int blauw=0x7f050005; // 2131034117
        public static final int donkerblauw=0x7f050006; // 2131034118
    }
    public static final class dimen {
        /* SPACING */
        public static final int padding_large=0x7f060000;
        public static final int padding_medium=0x7f060004;
        public static final int padding_small=0x7f060003;
        
        /* TEXTSIZE */
        public static final int tekst=0x7f060002;
        public static final int listViewNaam=0x7f060001;
    }
    public static final class drawable {
        public static final int alpha_pixel=0x7f020000;
        public static final int beslagvrije_voet_bg=0x7f020001;
        public static final int default_enkel_foto=0x7f020002;
        public static final int edittext_modified_states=0x7f020003;
        public static final int email=0x7f020004;
        public static final int hoofdstuk_bg=0x7f020005;
        public static final int hoofdstuk_pijl=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int info=0x7f020009;
        public static final int info2=0x7f02000a;
        public static final int input_mo=0x7f02000b;
        public static final int input_off=0x7f02000c;
        public static final int itunes_artwork=0x7f02000d;
        
        // knoppen
        public static final int knop_14dagenbrief=0x7f02000e;
        public static final int knop_berekenen=0x7f02000f;
        public static final int knop_beslagvrije_voet_berekenen=0x7f020010;
        public static final int knop_email=0x7f020011;
        public static final int knop_incassokosten_calculator=0x7f020012;
        public static final int knop_leeg=0x7f020013;
        public static final int knop_prullenbak=0x7f020014;
        public static final int knop_startberekening=0x7f020015;
        public static final int knop_verwijdergegevens=0x7f020016;
        public static final int knop_volgende=0x7f020017;
        public static final int knop_vorige=0x7f020018;
        public static final int knop_vorige_lang=0x7f020019;
        
        // kop-achtergronden
        public static final int kop_14dagenbrief=0x7f02001a;
        public static final int kop_berekeningen=0x7f02001b;
        public static final int kop_beslagvrije_voet_berekenen=0x7f02001c;
        public static final int kop_dynamischenambitieus=0x7f02001d;
        public static final int kop_home=0x7f02001e;
        public static final int kop_incassokosten_calculator=0x7f02001f;
        public static final int kop_leeg=0x7f020020;
        public static final int kop_met_terug_pijl=0x7f020021;
        public static final int kop_onze_organisatie=0x7f020022;
        public static final int kop_over_ons=0x7f020023;
        public static final int kop_persoonlijkcontact=0x7f020024;
        
        public static final int lijntje_donkerblauw=0x7f020025;
        public static final int loader=0x7f020026;
        public static final int logo=0x7f020027;
        public static final int logo_kleiner=0x7f020028;
        
        // navigatie
        public static final int nav_berekeningen_aan=0x7f020029;
        public static final int nav_berekeningen_uit=0x7f02002a;
        public static final int nav_info_aan=0x7f02002b;
        public static final int nav_info_uit=0x7f02002c;
        public static final int nav_jwgd_aan=0x7f02002d;
        public static final int nav_jwgd_robintest=0x7f02002e;
        public static final int nav_jwgd_uit=0x7f02002f;
        public static final int nav_lijn=0x7f020030;
        public static final int nav_pijl=0x7f020031;
        
        public static final int radio=0x7f020032;
        public static final int sluit=0x7f020033;
        public static final int sluit_details=0x7f020034;
        public static final int testandroid=0x7f020035;
        public static final int toon_details=0x7f020036;
        public static final int vinkje_aan=0x7f020037;
        public static final int vinkje_uit=0x7f020038;
        public static final int visual_berekeningen=0x7f020039;
        
        // voortgangsbalk
        public static final int voortgang_1van4=0x7f02003a;
        public static final int voortgang_1van5=0x7f02003b;
        public static final int voortgang_2van4=0x7f02003c;
        public static final int voortgang_2van5=0x7f02003d;
        public static final int voortgang_3van4=0x7f02003e;
        public static final int voortgang_3van5=0x7f02003f;
        public static final int voortgang_4van4=0x7f020040;
        public static final int voortgang_4van5=0x7f020041;
        public static final int voortgang_van5=0x7f020042;
    }
    public static final class id {
        public static final int BTW=0x7f0a005a;
        public static final int BTWResultaat=0x7f0a0061;
        public static final int RelativeLayout1=0x7f0a0050;
        public static final int TotaalResultaat=0x7f0a0067;
        public static final int aantalKostendelers=0x7f0a0016;
        public static final int aantalKostendelersTekst=0x7f0a0014;
        public static final int aantalKostendelersTekstTemp=0x7f0a0015;
        public static final int achtergrond=0x7f0a0076;
        public static final int bereken=0x7f0a005b;
        public static final int berekenTekst=0x7f0a003d;
        public static final int beslagVrijeVoet=0x7f0a003e;
        public static final int beslagVrijeVoetTextView=0x7f0a0041;
        public static final int blad1=0x7f0a0049;
        public static final int blad2=0x7f0a004c;
        public static final int content=0x7f0a003c;
        public static final int contentScrollView=0x7f0a0048;
        public static final int contentWebView=0x7f0a0051;
        public static final int de14DagenBrief=0x7f0a0069;
        public static final int de14DagenBriefTekst=0x7f0a0053;
        public static final int deKnop=0x7f0a0046;
        public static final int detailsWeergeven=0x7f0a003f;
        public static final int dossier=0x7f0a0012;
        public static final int dossiernummerTekst=0x7f0a0011;
        public static final int email=0x7f0a0042;
        public static final int euroTeken1=0x7f0a0062;
        public static final int euroTeken2=0x7f0a0063;
        public static final int euroTeken3=0x7f0a0064;
        public static final int euroTeken4=0x7f0a0068;
        public static final int extraInkomsten=0x7f0a000c;
        public static final int extraInkomstenTekst=0x7f0a000b;
        public static final int factuurBedrag=0x7f0a0058;
        public static final int factuurbedragResultaat=0x7f0a005f;
        public static final int gezinssamenstelling=0x7f0a002d;
        public static final int gezinssamenstellingTekst=0x7f0a002c;
        public static final int halvaring=0x7f0a0039;
        public static final int halvaringTekst=0x7f0a003a;
        public static final int handicap=0x7f0a002e;
        public static final int hoogteVerblijfkosten=0x7f0a0038;
        public static final int hoogteVerblijfkostenTekst=0x7f0a0037;
        public static final int imageView1=0x7f0a0003;
        public static final int imageView2=0x7f0a0025;
        public static final int incassoBerekenen=0x7f0a006a;
        public static final int infoKnop=0x7f0a003b;
        public static final int infoKnop1=0x7f0a000a;
        public static final int infoKnop2=0x7f0a000d;
        public static final int infoKnop3=0x7f0a0010;
        public static final int infoKnop4=0x7f0a0013;
        public static final int inkomstenPartner=0x7f0a000f;
        public static final int inkomstenPartnerTekst=0x7f0a000e;
        public static final int introTekst=0x7f0a0045;
        public static final int kinderen_0_tot_12=0x7f0a0020;
        public static final int kinderen_0_tot_12_Tekst=0x7f0a001f;
        public static final int kinderen_12_tot_16=0x7f0a0022;
        public static final int kinderen_12_tot_16_Tekst=0x7f0a0021;
        public static final int kinderen_16_tot_18=0x7f0a0024;
        public static final int kinderen_16_tot_18_Tekst=0x7f0a0023;
        public static final int kindsgebondenBudget=0x7f0a001e;
        public static final int kindsgebondenBudgetTekst=0x7f0a001d;
        public static final int knopBelastingVrijeVoet=0x7f0a0055;
        public static final int knopIncasso=0x7f0a0056;
        public static final int kop=0x7f0a006c;
        public static final int kopImageBlad1=0x7f0a004a;
        public static final int kopImageBlad2=0x7f0a004d;
        public static final int kopImageView=0x7f0a0054;
        public static final int kopPlaatje=0x7f0a0044;
        public static final int leeftijdscategorie=0x7f0a0018;
        public static final int leeftijdscategoriePartner=0x7f0a001a;
        public static final int leeftijdscategoriePartnerTekst=0x7f0a0019;
        public static final int leeftijdscategorieTekst=0x7f0a0017;
        public static final int lijntje=0x7f0a0065;
        public static final int listView=0x7f0a004b;
        public static final int listViewNaam=0x7f0a006d;
        public static final int loader=0x7f0a0075;
        public static final int loaderRelativeLayout=0x7f0a0073;
        public static final int logo=0x7f0a0001;
        public static final int logoTop=0x7f0a0047;
        public static final int maxIncassoResultaat=0x7f0a0060;
        public static final int menu_settings=0x7f0a007c;
        public static final int metHandicap=0x7f0a002f;
        public static final int nav_berekeningen=0x7f0a0071;
        public static final int nav_info=0x7f0a0072;
        public static final int nav_overons=0x7f0a0070;
        public static final int navigatieBalk=0x7f0a0000;
        public static final int navigatieLijn=0x7f0a006e;
        public static final int navigatieLinearLayout=0x7f0a006f;
        public static final int normPremie=0x7f0a0034;
        public static final int normPremieTekst=0x7f0a0033;
        public static final int ontvangenHuurtoeslag=0x7f0a002b;
        public static final int ontvangenHuurtoeslagTekst=0x7f0a002a;
        public static final int ontvangenZorgtoeslag=0x7f0a0036;
        public static final int ontvangenZorgtoeslagTekst=0x7f0a0035;
        public static final int popup=0x7f0a0078;
        public static final int popupContainer=0x7f0a0079;
        public static final int popupInhoud=0x7f0a007a;
        public static final int popupSluitKnop=0x7f0a007b;
        public static final int premieZiektekostenverzekering=0x7f0a0032;
        public static final int premieZiektekostenverzekeringTekst=0x7f0a0031;
        public static final int resultaat=0x7f0a0040;
        public static final int scrollView=0x7f0a004f;
        public static final int scrollView1=0x7f0a0004;
        public static final int servicekosten=0x7f0a0029;
        public static final int servicekostenTekst=0x7f0a0028;
        public static final int tekstKopBlad2=0x7f0a004e;
        public static final int terug=0x7f0a001c;
        public static final int terugKnop=0x7f0a0052;
        public static final int textView1=0x7f0a0074;
        public static final int textViewBTW=0x7f0a005e;
        public static final int textViewFactuurbedrag=0x7f0a005c;
        public static final int textViewMaxIncasso=0x7f0a005d;
        public static final int textViewTotaal=0x7f0a0066;
        public static final int totaalNettoInkomsten=0x7f0a0009;
        public static final int totaalNettoInkomstenTekst=0x7f0a0008;
        public static final int uitlegTekst=0x7f0a0005;
        public static final int verwijderGegevens=0x7f0a0043;
        public static final int visual=0x7f0a006b;
        public static final int volgende=0x7f0a001b;
        public static final int voortgang=0x7f0a0002;
        public static final int vraag1=0x7f0a0057;
        public static final int vraag2=0x7f0a0059;
        public static final int waarde=0x7f0a0077;
        public static final int woonkosten=0x7f0a0027;
        public static final int woonkostenTekst=0x7f0a0026;
        public static final int woonvorm=0x7f0a0007;
        public static final int woonvormTekst=0x7f0a0006;
        public static final int zonderHandicap=0x7f0a0030;
    }
    public static final class layout {
        public static final int activity_belasting_vrije_voet_stap1=0x7f030000;
        public static final int activity_belasting_vrije_voet_stap1a=0x7f030001;
        public static final int activity_belasting_vrije_voet_stap2=0x7f030002;
        public static final int activity_belasting_vrije_voet_stap3=0x7f030003;
        public static final int activity_belasting_vrije_voet_stap4=0x7f030004;        
        public static final int activity_beslag_vrije_voet_tussen_stap=0x7f030005;
        public static final int activity_contact=0x7f030006;
        public static final int activity_de14_dagen=0x7f030007;
        public static final int activity_formulier_keuze=0x7f030008;
        public static final int activity_incasso_berekenen=0x7f030009;
        public static final int activity_incasso_tussen_stap=0x7f03000a;
        public static final int activity_jwgb=0x7f03000b;
        public static final int activity_start=0x7f03000c;
        public static final int listview=0x7f03000d;
        public static final int multiline_spinner_dropdown_item=0x7f03000e;

        public static final int navigatie=0x7f03000f; // navigatie balk
        
        public static final int normaal_woonvorm=0x7f030010;
        
        public static final int popup=0x7f030011; 
    }
    public static final class menu {
        public static final int activity_belasting_vrije_voet_stap1=0x7f090000;
        public static final int activity_belasting_vrije_voet_stap2=0x7f090001;
        public static final int activity_belasting_vrije_voet_stap3=0x7f090002;
        public static final int activity_belasting_vrije_voet_stap4=0x7f090003;
        
        public static final int activity_beslag_vrije_voet_tussen_stap=0x7f090004;
        public static final int activity_contact=0x7f090005;
        public static final int activity_de14_dagen=0x7f090006;
        public static final int activity_formulier_keuze=0x7f090007;
        public static final int activity_incasso_berekenen=0x7f090008;
        public static final int activity_incasso_tussen_stap=0x7f090009;
        public static final int activity_jwgb=0x7f09000a;
        public static final int activity_start=0x7f09000b;
    }
    public static final class raw {
        public static final int jwgd=0x7f040000;
        public static final int resultaat=0x7f040001;
    }
/**  TEXT **/
    public static final class string {
    	/* LOADER */	
        public static final int app_name=0x7f070000;
        public static final int loaderTekst=0x7f070002;
    	
    	/* SYSTEM */
        public static final int menu_settings=0x7f070001;
        
        public static final int euro_nul=0x7f070008;
        public static final int euroTeken=0x7f070019;
        public static final int _0_00=0x7f07001b;
        
        /* TEKST INCASSO-CALCULATOR */
        public static final int factuurbedrag=0x7f070003;
        public static final int is_de_schuldeiser_btw_plichtig_=0x7f070004;
        public static final int max_incassokosten=0x7f070005;
        public static final int btw_21_=0x7f070006;
        public static final int totaal=0x7f070007;
        
        public static final int dossiernummer=0x7f07001a;
        
        /* TEKST BESLAGVRIJE VOET */
        public static final int kies_uw_woonvorm=0x7f070009;
        public static final int totaal_netto_inkomsten=0x7f07000a;
        public static final int extra_inkomsten_buiten_dit_beslag=0x7f07000b;
        public static final int inkomsten_partner=0x7f07000c;
        public static final int woonkosten=0x7f07000d;
        public static final int servicekosten=0x7f07000e;
        public static final int gezinssamenstelling=0x7f07000f;
        public static final int aanpassingen_aan_woning_als_gevolg_van_handicap=0x7f070010;
        public static final int alle_meerderjarige_gezinsleden_zijn_jonger_dan_23_en_hebben_geen_handicap=0x7f070011; 
        public static final int ontvangen_huurtoeslag=0x7f070012;
        public static final int premie_ziektekostenverzekering=0x7f070013;
        public static final int normpremie=0x7f070014;
        public static final int ontvangen_zorgtoeslag=0x7f070015;
        public static final int hoogte_verblijfkosten=0x7f070016;
        public static final int hoogte_servicekosten=0x7f070017;
        public static final int markeer_het_veld_indien_de_beslagvrije_voet_dient_te_worden_gehalveerd=0x7f070018;
        public static final int aantal_kostendelers=0x7f07001c;
        public static final int kies_uw_leeftijdscategorie=0x7f07001d;
        public static final int kies_uw_leeftijdscategorie_partner=0x7f07001e;
        public static final int maandelijke_kindgebonden_budget=0x7f07001f;
        public static final int kinderen_0_tot_12=0x7f070020;
        public static final int kinderen_12_tot_16=0x7f070021;
        public static final int kinderen_16_tot_18=0x7f070022;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        
        public static final int CheckBox=0x7f080002;
        public static final int RadioButton=0x7f080001;
    }
}
