package app.checkout;

import android.view.View;

import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.notice.NoticeLevel;
import app.util.Toasts;

/**
 * gestisce l'esito del salvataggio e prosegue con l'ordine
 */
public class CheckoutSignupCallback implements ShopifyManager.SaveCallback {

    public final CheckoutFragment form;

    public CheckoutSignupCallback(CheckoutFragment form) {
        this.form = form;
    }

    @Override
    public void onError(String error) {
        // A save error enables checkout again, so the order can be retried.
        form.checkoutButton.setEnabled(true);
        Toasts.showNotice(NoticeLevel.ERROR, error);
    }

    @Override
    public void onSaved(boolean status, Response response, String error) {
        if (status && response != null) {
            // nasconde l'area di creazione dell'account
            form.createAccountArea.setVisibility(View.GONE);
            form.createAccountCheckBox.setChecked(false);
        }

        // The order is submitted after every save result, successful or not; only onError stops
        // it.
        form.checkoutButton.setEnabled(true);
        CheckoutFragment.submitOrderFrom(form);
    }
}
