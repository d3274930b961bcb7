/*
 * Request limited by two optional instants, formatted with date and time in the Italian locale. It
 * adds no MacParameter fields of its own.
 */
package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ApiReportPaymailRequest extends ApiBaseRequest {

    @SerializedName("linkCreatiDal")
    public String from;

    @SerializedName("linkCreatiAl")
    public String to;

    /**
     * Being transient keeps Gson from serializing the formatter, and as a field initializer it is
     * ready before the constructor body formats the dates.
     */
    public transient SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY);

    public ApiReportPaymailRequest(Date from, Date to, String alias) {
        super(alias);

        // A null bound leaves its field null.
        if (from != null) this.from = this.dateFormat.format(from);
        if (to != null) this.to = this.dateFormat.format(to);
    }

    public String getFrom() {
        return this.from;
    }

    public String getTo() {
        return this.to;
    }
}
