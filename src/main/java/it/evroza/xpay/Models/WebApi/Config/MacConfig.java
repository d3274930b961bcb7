/*
 * Builds the MAC string for an API request object. getParametricMAC collects the object's
 * parameters through ApiUtils, createMessage joins them into one text ending in the secret key,
 * and MACpuro hashes and hex-encodes that text. Optional Base64, URL encoding and uppercasing
 * follow, in that order. Separators, algorithm and the encoding switches are read from the shared
 * XPay.macConfig, not from the receiver, so only secretKey comes from the instance the method is
 * called on.
 */
package it.evroza.xpay.Models.WebApi.Config;

import android.util.Base64;

import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.WebApi.Utils.ApiUtils;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MacConfig {
    public static final String TAG = "MacConfig";

    public String secretKey;

    /**
     * Goes between each parameter name and its value, while externalSeparator follows every value,
     * including the last one before the secret key.
     */
    public String internalSeparator = "=";
    public String externalSeparator = "";
    public String algorithm         = "SHA1";

    public boolean isUrlEncode;
    public boolean isBase64Encode;
    public boolean isUppercase;
    public boolean isOnlyValues;

    public MacConfig(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Digests the text in the given charset and returns lowercase hex, two characters per byte, as
     * bytes. A negative byte such as 0xAB prints as ffffffab and keeps its last two digits, while
     * 0x0A prints as a and gains a leading zero, so a 20-byte digest becomes 40 characters.
     */
    private byte[] MACpuro(MessageDigest digest, String stringa, String format) throws UnsupportedEncodingException {
        byte[] digestedText = digest.digest(stringa.getBytes(format));
        String toret = "";

        for (byte temp : digestedText) {
            String s = Integer.toHexString(temp);
            if (s.length() > 2) s = s.substring(s.length() - 2);
            else if (s.length() == 2) s = Integer.toHexString(temp);
            else s = "0" + Integer.toHexString(temp);
            toret += s;
        }
        return toret.getBytes();
    }

    /**
     * With default settings, names a and b with values x and y give a=xb=y followed by the secret
     * key, and with isOnlyValues only xy precedes it. A null value still gets its name and
     * separators; only the value text is left out.
     */
    private String createMessage(String[] fields, String[] values, String secretKey) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            if (!XPay.macConfig.isOnlyValues) {
                message.append(fields[i]);
                message.append(XPay.macConfig.getInternalSeparator());
            }
            if (values[i] != null) message.append(values[i]);
            message.append(XPay.macConfig.getExternalSeparator());
        }

        message.append(secretKey);
        return message.toString();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getExternalSeparator() {
        return externalSeparator;
    }

    public String getInternalSeparator() {
        return internalSeparator;
    }

    /**
     * Uses only the receiver's declared fields when its class carries MacParameterBaseExclusion.
     * Otherwise it uses the direct superclass's fields followed by its own, so a subclass of
     * ApiBaseRequest also passes timeStamp and alias to ApiUtils.getParametersByAPI.
     */
    public <T> String getParametricMAC(T cls) throws UnsupportedEncodingException {

        MacPair[] data;

        // Scarico eventuali superclassi (possono avere parametri)
        if (cls.getClass().getAnnotation(MacParameterBaseExclusion.class) != null)
            //noinspection unchecked
            data = ApiUtils.getParametersByAPI(cls.getClass().getDeclaredFields(), cls);
        else //noinspection unchecked
            data = ApiUtils.getParametersByAPI(GenericUtils.joinArrayGeneric(new Field[][]{cls.getClass().getSuperclass().getDeclaredFields(), cls.getClass().getDeclaredFields()}), cls);


        String[] tmpFields = new String[data.length];
        String[] tmpValues = new String[data.length];

        // Divido le due strutture
        for (int i = 0; i < data.length; i++) {
            tmpFields[i] = data[i].getKey();
            tmpValues[i] = data[i].getValue();
        }

        String toHash = createMessage(tmpFields, tmpValues, secretKey);
        String mac;

        MessageDigest md;
        try {
            // An unknown algorithm name is rethrown as an unchecked RuntimeException, while an
            // UnsupportedEncodingException from the charset propagates to the caller.
            md = MessageDigest.getInstance(XPay.macConfig.getAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Algoritmo per il MAC (" + XPay.macConfig.getAlgorithm() + ") non trovato");
        }
        // Base64, when enabled, encodes the bytes of this hex text rather than the raw digest.
        // Uppercasing runs last, so it also changes any percent-escapes that URL encoding
        // produced.
        byte[] mac_b = MACpuro(md, toHash, "ISO-8859-15");

        // Base 64
        if (XPay.macConfig.isbase64Encode()) mac = Base64.encodeToString(mac_b, Base64.DEFAULT);
        else mac = new String(mac_b);

        // URL Encode
        if (XPay.macConfig.isUrlEncode()) mac = URLEncoder.encode(mac);

        // Uppercase
        if (XPay.macConfig.isUppercase()) return mac.toUpperCase();


        return mac;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isOnlyValues() {
        return isOnlyValues;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    public boolean isUrlEncode() {
        return isUrlEncode;
    }

    public boolean isbase64Encode() {
        return isBase64Encode;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setBase64Encode(boolean base64) {
        this.isBase64Encode = base64;
    }

    public void setExternalSeparator(String externalSeparator) {
        this.externalSeparator = externalSeparator;
    }

    public void setInternalSeparator(String internalSeparator) {
        this.internalSeparator = internalSeparator;
    }

    public void setOnlyValues(boolean onlyValues) {
        this.isOnlyValues = onlyValues;
    }

    public void setUppercase(boolean uppercase) {
        this.isUppercase = uppercase;
    }

    public void setUrlEncode(boolean urlEncode) {
        this.isUrlEncode = urlEncode;
    }
}
