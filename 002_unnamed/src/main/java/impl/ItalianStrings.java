/*
 * Supplies the Italian text of the user interface as a StringTable. The constructor hands the base
 * class one array per group of strings, and callers read an entry with getString(row, index).
 * formatTime overrides the base version, which returns null, and produces a 24-hour clock time. It
 * sets the date shared by every StringTable from the timestamp, loads the shared calendar from
 * that date, and reads the hour and minute back. Entries containing {0} or {1} are returned
 * exactly as written, because getString does no substitution.
 */
package impl;

import java.util.Calendar;

/**
 * Keeps no state of its own; every lookup reads the rows passed to the base constructor. A row or
 * index outside the arrays built here makes getString throw ArrayIndexOutOfBoundsException. Some
 * entries contain \n line breaks or leading and trailing spaces, and getString returns these
 * unchanged.
 */
public class ItalianStrings
extends StringTable
{
    /**
     * Converts a millisecond timestamp into "HH:MM" in the calendar's default time zone. Each part
     * always has two digits, because the hour runs 0 to 23, the minute runs 0 to 59, and single
     * digits get a leading zero.
     */
    public final String formatTime(long aTimestamp)
    {
        // date and calendar are static and shared by every table, so two threads formatting
        // at once can read each other's time. Calls must come from one thread at a time.
        date.setTime(aTimestamp);
        // The calendar keeps its own time, so it must be set from the date before any field is
        // read. Without this step it would report the time from the previous call.
        calendar.setTime(date);
        // HOUR_OF_DAY runs from 0 to 23, so midnight reads 0 and afternoon hours stay above 12
        // instead of repeating 1 to 12.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Seconds and milliseconds are dropped, not rounded: 14:05:59 gives "14:05".
        int minute = calendar.get(Calendar.MINUTE);
        
        // A zero is added in front of any part below 10. Hour 9 and minute 5 give "09:05", while
        // hour 14 and minute 30 give "14:30" unchanged. StringBuffer.append writes each int as
        // decimal text.
        return new StringBuffer()
        .append((hour < 10)?"0":"").append(hour)
        .append(":")
        .append((minute < 10)?"0":"").append(minute)
        .toString();
    }
    
    /**
     * Builds the full table once for each instance and passes the arrays to the base class, which
     * keeps the reference as its strings field. An entry's position inside its row is the index
     * callers use. Inserting or removing a line therefore shifts every later index in that row.
     * The long texts in row 5 are joined with + into one string per entry, so each comma-separated
     * item counts as a single index however many source lines it spans. Rows differ in length, and
     * row 8 holds several empty strings that getString returns as "".
     */
    public ItalianStrings()
    {
        // Rows in order: 0 holds prompts, confirmations and status messages; 1 holds screen
        // titles; 2 holds soft key labels such as back, OK and cancel; 3 holds menu entries; 4
        // holds presence states from online to busy; 5 holds the long licence, privacy, sign-in
        // help, name suggestion and roaming notices; 6 holds chat prompts, questions and day
        // labels; 7 holds labels and hints for input fields; 8 holds error texts and chat event
        // notices.
        super(new String[][]{
                {
                    "La richiesta d'inserimento è stata inviata a {0}",			//000
                    "Sicuro di voler rimuovere {0}?",
                    "Rimosso!",
                    "Rimozione di questo contatto non riuscita.",
                    "\"Pronto!\" da  {0}. {1}  richiede lo scambio dei dati di contatto.",		//004
                    "{0} aggiunto ai Contatti",
                    "{0}: \n{1}",
                    "Esegui l'accesso automaticamente",
                    "Nome Skype",							//008
                    "Accedi",
                    "Per utenti esistenti",
                    "Crea un account",							//011
                    "Per nuovi utenti",
                    "Inserisci nome Skype della persona da aggiungere ai Contatti.",		//013
                    "Inserisci un nuovo nome per il contatto:",
                    "Inserire il numero di telefono della persona che vuoi aggiungere ai tuoi Contatti, compreso il prefisso internazionale.",
                    "SkypeOut è attivo. Adesso puoi chiamare i telefoni tradizionali da Skype",		//016
                    "Ora Skypeout è disabilitato e quindi non puoi chiamare i telefoni normali da Skype",
                    "Nome Skype",						//018
                    "Password",
                    "Scegli nome Skype ",
                    "Password",
                    "Ripeti password ",
                    "Indirizzo e-mail",
                    "Le password non corrispondono. Riprova.",
                    "L’account Skype è configurato. Benvenuto!",	
                    "{0} Credito Skype. Ricarica su www.skype.com",	// 026
                    "Inserisci numero telefonico",			// 027
                    "Aggiungi un contatto SkypeOut",			// 028
                    "Chiama i telefoni tradizionali",			// 029
                    "o",							// 030
                    "Skypetm™ for 3 Version ",
                    // 032		
                    "\n\nCopyright 2004-2009 Examplesoft Inc.\n\n In attesa di brevetto, Examplesoft Inc.\n\nExamplesoft, ExamplesoftMobile, e relativi logotipi sono marchi registrati di Examplesoft Inc.  www.examplesoft.example\n\n\n Copyright 2003-2009 Skype Limited\n\n In attesa di brevetto, Skype Limited\n\nSkype, i e relativi marchi registrati e logotipi e il simbolo “S” sono marchi registrati di Skype Limited.\n\nCopyright parziale © 2001-2009 Joltid? Limited. Tutti i diritti riservati.  In attesa di brevetto, Joltid Limited. www.joltid.com ",
                    "Salvato!",
                    "Accedi",					// 034
                    "Manuale",
                    "All'avvio di Skype",
                    "Lingua",
                    "Il cambio della lingua richiede il riavvio di Skype. Riavviare adesso?",
                    "La lingua sarà cambiata la prossima volta che ti connetti a Skype.",
                    "Accesso in corso",
                    "In connessione",
                    "In cancellazione",
                    "Terminare",						// 043
                    "Uscire",
                    "Creazione dell'account in corso …",
                    "Il numero deve cominciare con + seguito dal prefisso internazionale",		// 046
                    "Non è necessario aggiungere 00 al simbolo +",
                    "Contatti esteri",
                    "Vuoi aggiungere ai tuoi contatti Skype il numero della chiamata appena conclusa?",
                    "Mostra tutti",
                    "Solo contatti internazionli",			// 051
                    "Attivato",
                    "Disattivato",
                    "Toni di avviso"					// 054
                },
                {
                    "Skype™",					
                    "Termini Servizio Skype ",
                    "Aiuto",
                    "Aggiungi un contatto",
                    "Crea un account",	
                    "Accedi",
                    "Contatti",						// 006
                    "Aggiungi numero",
                    "Chiama i telefoni",
                    "Impostazioni",
                    "Informazioni per te:",
                    "Chiamate d'emergenza",
                    "Aggiungi partecipanti",
                    "Visualizza partecipanti",				// 013
                    "Chat",
                    "Imposta argomento",
                    "Seleziona partecipanti",
                    "Rubrica telefonica"				// 017
                },				
                {
                    "Indietro",
                    "Menu",							
                    "OK",
                    "Chiudi",
                    "Seleziona",
                    "Visualizza",
                    "Sì",
                    "No",
                    "Accetta",
                    "Rifiuta",
                    "Aiuto",
                    "Annulla",
                    "Salva",
                    "Accedi",
                    "Chiama",
                    "Apri",
                    "Procedi",
                    "Cancella",
                    "Aggiungi",
                    "Invia",
                    "Scrivi",							// 020
                    "Seleziona ",						// 021
                    "Deseleziona",						// 022
                    "Nuovo"							// 023
                },				
                {
                    "Accetta",
                    "Rifiuta",
                    "Chiudi",
                    "Cambia stato",
                    "Aggiorna ora",
                    "Cambia account",
                    "Aggiungi un contatto",
                    "Rimuovere contatto",
                    "Modifica profilo",
                    "Blocca",
                    "Rinomina",
                    "Informazioni su",
                    "Aiuto",
                    "Credito Skype",						// 013
                    "Impostazioni",
                    "Indietro",
                    "Riduci ",
                    "Chiama",
                    "Chiama i telefoni",
                    "Chat",
                    "Apri",
                    "Imposta argomento",
                    "Visualizza partecipanti",
                    "Aggiungi partecipanti",				// 023
                    "Chiudi la chat",
                    "Abbandona la chat",
                    "Elimina tutte le chat",
                    "Apri una chat",
                    "Chiamate all'estero",
                    "Numero da comporre",
                    "Seleziona dalla rubrica",
                    "Nome Skype",
                    "Numero di telefono"
                },
                {
                    "In linea",
                    "Assente",							
                    "Non disponibile",
                    "Invisibile",
                    "Occupato"
                },
                {
                    // 0
                    "Accordo di licenza per l'utente Skype e Dichiarazione sulla privacy\n\n" +
                    "Impossibile effettuare chiamate di emergenza: " +
                    "L'utente concorda espressamente e comprende che il Software Skype " +
                    "non intende supportare o trasmettere chiamate di emergenza a qualsiasi tipo di ospedale, a forze dell’ordine, a unità sanitarie o a qualsiasi altro tipo di servizio di emergenza.\n\n" +
                    "Skype non può garantire che l'utente avrà sempre la possibilità di comunicare con altri utenti del Software Skype, " +
                    "e Skype non può garantire la possibilità dell'utente di comunicare senza interruzioni, ritardi o altri difetti di comunicazione né che tutte le comunicazioni " +
                    "dell'utente saranno sempre dirette ad altri utenti del Software Skype. Skype non è responsabile per tali interruzioni, ritardi o altre omissioni nelle comunicazioni eventualmente incontrate durante l'uso del Software Skype.\n\n" +
                    "Le norme per la tutela della privacy pubblicate sul sito web Skype www.skype.com/go/privacy sono relative all'uso dei dati personali.",					
                    // 1
                    "Per ricevere assistenza su come recuperare username o password, collegati a support.skype.com da un computer",
                    // 2		
                    "Prova ad aggiungere dei numeri alla fine del tuo nome; per esempio: bob501." +
                    "Prova ad aggiungere un'altra parola prima o dopo il tuo nome; ad esempio: bobrocks.",
                    // 3
                    "Skype utilizzerà i dati relativi ai tuoi contatti Skype e alla loro presenza online " +
                    "ed effettuerà delle chiamate telefoniche." +
                    "Se sei in roaming su una rete internazionale potresti incorrere in costi aggiuntivi. ",
                    // 4
                    "Skype non sostituisce il comune telefono e non può essere utilizzato per le chiamate di emergenza.\n\n" +
                    "Ho letto e accettato i termini e le condizioni di Skype su www.skype.com/eula, " +
                    "www.skype.com/tos, www.skype.com/privacy"
                },		
                {
                    "Inserisci un topic per questa Chat",		
                    "Procedi",			
                    "Cancellare la chat dall'elenco?",		//   002
                    "Sei sicuro di voler abbandonare questa chat?",
                    "Eliminare tutte le chat?",
                    "Servizio di messaggistica istantanea non disponibile. Riprova più tardi",
                    "Ci sono messaggi non letti. Continuare?",
                    "Annullare aggiunta contatti?",
                    "Hanno lasciato tutti questa Chat",
                    "Oggi",
                    "Ieri",
                    "Nessuna chat aperta",
                    "Nessun contatto disponibile",
                    "Nessun topic",
                    "Inserisci un topic per questa Chat"
                },
                {
                    "Inserisci nome Skype della persona da aggiungere ai Contatti.",
                    "Scegli nome Skype ",
                    "Password",
                    "Ripeti password ",
                    "Nome Skype",		
                    "Password",
                    "Codice paese e numero",
                    "Inserire il numero di telefono della persona che vuoi aggiungere ai tuoi Contatti, compreso il prefisso internazionale.",
                    // 8
                    "Inserisci un topic per questa Chat",
                    "Scrivi messaggio",
                    "Indirizzo e-mail",
                    "Nome",
                    "Numero di telefono"
                },
                { 	
                    "", // 0
                    "",
                    "Impossibile connettersi adesso.",
                    "", // 3
                    "Non puoi aggiungerti all'elenco dei contatti", // 4
                    "{0} è già presente nei Contatti",
                    "Impossibile trovare {0}. Controlla l’ortografia.",
                    "Il nome Skype deve essere di almeno sei caratteri.",
                    "",
                    "Il nome Skype contiene caratteri non validi.", // 9
                    "Il Nome Skype deve iniziare con una lettera (a-z)",
                    "Questo nome Skype è già esistente. Scegli un altro nome",
                    "Impossibile effettuare l'accesso. Controlla il nome Skype e la password.",
                    "",
                    "",
                    "",
                    "La password deve essere composta di almeno 6 caratteri.", // 16
                    "",
                    "",
                    "Aggiunta del contatto non riuscita", // 19
                    " Il numero è troppo breve. Controlla il numero e riprova.",
                    "Impossibile effettuare la chiamata. Riprova.",
                    "Assenza di rete",
                    "",
                    "",
                    "Spiacente, non puoi chiamare questi contatti. Non hanno ancora accettato di essere aggiunti alla tua lista contatti. Riprova più tardi",
                    "{0} ha inserito {1} nella chat",
                    "{0} ha cambiato l'argomento della chat in \"{1}\".", // 27
                    "{0} ha abbandonato la chat",
                    "",
                    "La sessione è terminata. Effettua nuovamente l'accesso.",
                    "La connessione con il server è caduta ma verrai ricollegato automaticamente", // 31
                    "Numero di telefono non valido",
                    "Impossibile inviare il messaggio: {0}",
                    "", //34
                    "Indirizzo e-mail non valido!"
                },
        });
    }
}
