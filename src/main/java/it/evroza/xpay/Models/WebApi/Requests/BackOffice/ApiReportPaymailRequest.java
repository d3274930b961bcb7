package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import g.g.c.y.b;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ApiReportPaymailRequest extends ApiBaseRequest {

    @b("linkCreatiDal")
    public String from;

    @b("linkCreatiAl")
    public String to;

    public transient SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY);

    public ApiReportPaymailRequest(Date from, Date to, String alias) {
        super(alias);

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
