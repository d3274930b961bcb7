package it.evroza.xpay.Models.WebApi.Responses.PagamentiSincroni;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Utils.XPayLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe oggetto della risposta del servizio /paga_MPI
 *
 */
public class ApiPagaMPIResponse extends ApiBaseResponse {

    /**
     * Amount and currency are primitives, so they read 0 rather than null when never assigned. The
     * string fields stay null.
     */
    @SerializedName("codiceTransazione")
    public String codTrans;
    @SerializedName("importo")
    public long amount;
    @SerializedName("data")                  // questa data è nel formato dd/MM/yyyy HH.mm.ss e andrà trasformata
    public String date;
    @SerializedName("divisa")
    public int currency;
    @SerializedName("tipoTransazione")
    public String transactionType;
    @SerializedName("cavv")
    public String cavv;
    @SerializedName("eci")
    public String eci;
    @SerializedName("xid")
    public String xid;
    @SerializedName("codiceAutorizzazione")
    public String authCode;

    /**
     * Construttore della classe
     * Nessun costruttore specifico, si utilizza sempre il costruttore del padre
     *
     * @param codiceEsito     esito dell'operazione
     * @param messaggio       messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp       stringa timestamp usata in calcolo MAC
     * @param messaggioDiEsito messaggio OK da mostrare all'utente
     */
    public ApiPagaMPIResponse(String codiceEsito, String messaggio, String timeStamp, String messaggioDiEsito) {
        super(codiceEsito, messaggio, timeStamp, messaggioDiEsito);
    }

    public long getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCavv() {
        return cavv;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public int getCurrency() {
        return currency;
    }

    /**
     * Parses the stored string on every call. It returns null both when the string is absent and
     * when it does not match, so a null result does not tell the two cases apart.
     */
    public Date getDate() {
        if (null != date) {
            try {
                // A new formatter is built per call because SimpleDateFormat is not thread-safe.
                // It uses the default time zone and locale and is lenient, so a day of 32 rolls
                // over instead of failing.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH.mm.ss");
                // Parsing starts at the beginning of the string and ignores any trailing text
                // after a match.
                return format.parse(date);
            } catch (ParseException e) {
                // Only the message is logged, and the caller still gets null.
                XPayLogger.logError(e.getMessage());
                return null;
            }
        }
        return null;
    }

    public String getEci() {
        return eci;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getXid() {
        return xid;
    }
}
