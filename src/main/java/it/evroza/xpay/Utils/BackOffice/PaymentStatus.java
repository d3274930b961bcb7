package it.evroza.xpay.Utils.BackOffice;

/**
 * State of a pay-by-mail link, as the "stato" number of the gateway.
 */
public enum PaymentStatus {
    CREATED, PAID, EXPIRED, CANCELLED, UNKNOWN;

    public static PaymentStatus fromInteger(int status) {
        return status >= 0 && status < UNKNOWN.ordinal() ? values()[status] : UNKNOWN;
    }
}
