package it.evroza.xpay.Models.WebApi.Responses.Varie;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Utils.XPayLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Models the results of the verificaDCC request.
 */
public class ApiVerificaDCCResponse extends ApiBaseResponse {

    /*
     * Constructor used internally to create the object.
     */
    public ApiVerificaDCCResponse(String result, String idOperation, String timeStamp, String mac) {
        super(result, idOperation, timeStamp, mac);
    }

    /**
     * The two amounts and the currency are primitives, so an absent entry reads as 0 rather than
     * null.
     */
    @SerializedName("importoDCC") public long DCCamount;
    @SerializedName("divisaDCC") public int DCCcurrency;
    @SerializedName("importoDCCdecimali") public long DCCdecimalAmount;
    @SerializedName("markUpDec") public String decimalMarkUp;
    @SerializedName("tassoDiCambio") public String exchangeRate;
    @SerializedName("scadenzaTassoDiCambio") public String exchangeRateExpires;
    @SerializedName("markUp") public String markUp;
    @SerializedName("ticket") public String ticket;

    /** @return DCC payment amount. */
    public long getDCCamount() {
        return DCCamount;
    }

    /** @return DCC payment currency. */
    public int getDCCcurrency() {
        return DCCcurrency;
    }

    /**
     * @return DCC payment amount with decimals.
     */
    public long getDCCdecimalAmount() {
        return DCCdecimalAmount;
    }

    /**
     * @return Decimal DCC markup.
     */
    public String getDecimalMarkUp() {
        return decimalMarkUp;
    }

    /**
     * @return Exchange rate applied for the payment.
     */
    public String getExchangeRate() {
        return exchangeRate;
    }

    /**
     * @return Expiry date of the exchange rate, or null if missing or not parsable.
     */
    public Date getExchangeRateExpires() {
        // The value is parsed again on every call. A fresh SimpleDateFormat each time means no
        // instance is shared, since that class is not thread-safe.
        if (exchangeRateExpires != null) {
            try {
                // Expects 14 digits: year (4), then month, day, hour, minute and second (2 each),
                // read in the device's default time zone. A parse failure is logged and falls
                // through to null.
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(exchangeRateExpires);
            } catch (ParseException e) {
                XPayLogger.logError(e.getMessage());
            }
        }
        return null;
    }

    /**
     * @return DCC markup.
     */
    public String getMarkUp() {
        return markUp;
    }

    /** @return DCC ticket. */
    public String getTicket() {
        return ticket;
    }
}
