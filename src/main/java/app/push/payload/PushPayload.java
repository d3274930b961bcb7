/*
 * Reads the campaign, message and push ids from a push Bundle under the keys "cid", "mid" and
 * "pushId"; an absent key leaves its field null.
 */
package app.push.payload;

import android.os.Bundle;

public class PushPayload {

    /** campaign id */
    public String campaignId;

    /** message id */
    public String messageId;

    public String pushId;

    public PushPayload(Bundle bundle) {
        this.campaignId = bundle.getString("cid");
        this.messageId = bundle.getString("mid");
        this.pushId = bundle.getString("pushId");
    }

}
