/*
 * Request built from a date range, a channel, a set of statuses and a transaction code. The
 * constructor turns the dates, the channel enum and the status enums into the strings sent under
 * periodo, canale and stato, and only stato lacks a MacParameter annotation.
 */
package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Utils.BackOffice.ReportOrdiniUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiReportOrdiniRequest extends ApiBaseRequest {

    @MacParameter(priority = 3)
    @SerializedName("periodo")
    public String interval;

    @MacParameter(priority = 4)
    @SerializedName("canale")
    public String channel;

    @SerializedName("stato")
    public String[] statuses;

    @MacParameter(priority = 2)
    @SerializedName("codiceTransazione")
    public String codTrans;

    /**
     * @param statuses The statuses we want to search for.
     */
    public ApiReportOrdiniRequest(String alias, Date from, Date to, ReportOrdiniUtils.Channel channel, ReportOrdiniUtils.Status[] statuses, String codTrans) {
        super(alias);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // The period is from and to, each formatted as day/month/year in the default locale and
        // joined by " - ". A null date, channel or statuses array throws a NullPointerException
        // here, while a null codTrans is stored as it is.
        this.interval = dateFormat.format(from) + " - " + dateFormat.format(to);
        this.channel = channel.toString();
        this.statuses = convertStatuses(statuses);
        this.codTrans = codTrans;
    }

    /**
     * Maps each status to its toString in the same order, so an empty array gives an empty array.
     */
    private String[] convertStatuses(ReportOrdiniUtils.Status[] statuses) {
        String[] answer = new String[statuses.length];

        for (int i = 0; i < statuses.length; i++) {
            answer[i] = statuses[i].toString();
        }

        return answer;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCodTrans() {
        return this.codTrans;
    }

    public String getInterval() {
        return this.interval;
    }

    public String[] getStatuses() {
        return this.statuses;
    }
}
