package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

/**
 * Holds the mac shared by every front-office response; subclasses pass it up through super(mac).
 */
public class ApiFrontOfficeBaseResponse {

    /*****************************
     * Mac
     *****************************/

    public String mac = null;


    /**
     * Instantiates a new Api front office response.
     *
     * @param mac the mac
     */
    public ApiFrontOfficeBaseResponse(String mac) {
        this.mac = mac;
    }

    /**
     * Get the Mac
     *
     * @return the mac
     */
    public String getMac() {
        return mac;
    }


}
