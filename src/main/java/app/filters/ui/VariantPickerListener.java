package app.filters.ui;

import android.content.DialogInterface;

public class VariantPickerListener implements DialogInterface.OnClickListener {

    public final ProductDetailFragment fragment;

    public VariantPickerListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index, so the dialog's rows must follow the order of
        // getAllVariants(), the list the picker shows. The sku is stored and the title is shown.
        fragment.selectedSize = fragment.productDetail.getAllVariants().get(which).sku;
        fragment.sizeButton.setText(fragment.productDetail.getAllVariants().get(which).title);
    }
}
