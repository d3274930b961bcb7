/*
 * Three enums of caller identifiers, grouped by flow: HPCaller and RicorrenzeCaller have one
 * constant each, PrimiPagamentiCaller has two.
 */
package it.evroza.xpay.Utils.HostedPayments;

/**
 * Enum che identificano l'API chiamante.
 */
public class ParcelUtils {

    public enum HPCaller {
        API_CREA_NONCE
    }

    public enum PrimiPagamentiCaller {
        API_CREA_NONCE_VERIFICA_CARTA, API_CREA_NONCE_PRIMO_PAGAMENTO_3DS
    }

    public enum RicorrenzeCaller {
        API_CREA_NONCE_PAGA_RICO_3DS
    }
}
