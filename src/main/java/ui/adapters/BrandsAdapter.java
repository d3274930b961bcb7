/*
 * Builds sticky-header sections from a list of brands and binds them to brand_item and
 * brand_header rows. The constructor reads each brand's first character once: a letter gives its
 * upper-case form, and anything else, an empty name or a null name gives "#". Brands are not
 * sorted: a new section starts whenever a brand's initial differs from the previous one, so
 * same-initial brands that are not next to each other end up in separate sections. Every section
 * gets a header, and a tapped row is passed to the listener's onBrandClick.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.shop.product.Brand;

import it.zenvevex.move.R;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * The brands, in the order given, in sections by initial: each section's header shows the letter
 * ("#" for names that do not start with one). A tap on a brand goes to the listener.
 */
public class BrandsAdapter extends SectioningAdapter {

    /**
     * Only onBrandClick is called in this adapter; a tap on a row reports the Brand it shows.
     */
    public interface ErrorListener {
        void onError(String error);

        void onBrandClick(Brand brand);
    }

    /**
     * One run of consecutive brands sharing an initial, in input order.
     */
    public static class Section {
        public String initial;
        public List<Brand> brands = new ArrayList<>();
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.brand_name);
        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        public TextView initialView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            initialView = itemView.findViewById(R.id.brand_initial);
        }
    }

    /**
     * Built once in the constructor and never changed afterwards; the counting and binding methods
     * all index into it.
     */
    public final List<Section> sections = new ArrayList<>();
    public final ErrorListener listener;

    public BrandsAdapter(List<Brand> brands, ErrorListener listener) {
        this.listener = listener;
        for (Brand brand : brands) {
            // A null name is treated as empty, so it falls to "#" instead of failing at charAt.
            String name = brand.brandName == null ? "" : brand.brandName;
            String initial = !name.isEmpty() && Character.isLetter(name.charAt(0))
                    ? name.substring(0, 1).toUpperCase() : "#";
            // Example: "Adidas", "asics", "Nike", "Arena" gives A (Adidas, asics), N (Nike), then
            // a second A (Arena), because only the last section is compared.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).initial.equals(initial)) {
                Section section = new Section();
                section.initial = initial;
                sections.add(section);
            }
            sections.get(sections.size() - 1).brands.add(brand);
        }
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).brands.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section shows a header, including "#" sections.
        return true;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex,
                                     int itemUserType) {
        // The casts below depend on the holders coming from onCreateItemViewHolder and
        // onCreateHeaderViewHolder of this same adapter.
        Brand brand = sections.get(sectionIndex).brands.get(itemIndex);
        ((ItemViewHolder) viewHolder).nameView.setText(brand.brandName);
        // The listener is set again on every bind, so a recycled row reports the brand it shows
        // now and not the one it showed before.
        viewHolder.itemView.setOnClickListener(v -> listener.onBrandClick(brand));
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex,
                                       int headerUserType) {
        ((HeaderViewHolder) viewHolder).initialView.setText(sections.get(sectionIndex).initial);
    }
}
