/*
 * Shows a titled group of ActionItem rows as one section of a sectioned RecyclerView adapter.
 * Callers build the section with a header text and an ItemListener, then fill it with addItem. The
 * sectioned adapter library then asks for getContentItemsTotal, creates holders through
 * getItemViewHolder and getHeaderViewHolder, and fills them through the two bind methods. Binding
 * stores each row's ActionItem as the view tag, and the row's click handler reads it back and
 * hands it to the shared listener.
 */
package app.action;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Toasts;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import it.zenvevex.move.R;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends Section
{
	public List<ActionItem> items;
	public final ItemListener listener;
	public String header;
	
   public ActionAdapter(String header, final ItemListener listener)
	{
       // The section parameters come from a static helper because the superclass call must run
       // before any field, header included, is assigned.
       super(createParams(header));
       this.header = header;
        items = new ArrayList<ActionItem>();
        this.listener = listener;
    }

    private static SectionParameters createParams(String header)
    {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.action_row_item);
        // When Toasts.isEmpty(header) is true, the header uses action_header_empty_item instead of the
        // titled layout.
        builder.headerResourceId(Toasts.isEmpty(header) ? R.layout.action_header_empty_item : R.layout.action_header_item);
        return builder.build();
    }

	
	 /**
	  * Not static, because onClick needs the enclosing adapter's listener.
	  */
	 public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	 {
		public TextView titleView;
		public View divider;
		
		public ItemHolder(View itemView)
		{
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.titleView);
			divider = itemView.findViewById(R.id.divider);
	
			// The whole row, not only its title, is clickable.
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
            listener.onItemClicked((ActionItem) v.getTag());
        }
	}
	
	public static class HeaderHolder extends RecyclerView.ViewHolder
	{
		public TextView titleView;
		
		public HeaderHolder(View itemView)
		{
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.titleView);
		}
	}
	
	public void addItem(ActionItem item)
	{
		// items is public, so a null list is replaced with an empty one before adding.
		if (items == null)
		{
			items = new ArrayList<ActionItem>();
		}
		
		items.add(item);
	}
	
	@Override
	public int getContentItemsTotal()
	{
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view)
	{
		return new ItemHolder(view);
	}

	/**
	 * The row carries its ActionItem as its tag, which ItemHolder.onClick reads; the last row has no
	 * divider.
	 */
	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ItemHolder itemHolder = (ItemHolder) holder;
		ActionItem item = items.get(position);
		itemHolder.titleView.setText(item.title);
		itemHolder.itemView.setTag(item);
		itemHolder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view)
	{
		return new HeaderHolder(view);
	}

	/**
	 * The empty header layout has no title view.
	 */
	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
	{
		TextView titleView = ((HeaderHolder) holder).titleView;
		if (titleView != null)
		{
			titleView.setText(header);
		}
	}

	/**
	 * Receives the ActionItem of a clicked row; one instance serves all rows of the section.
	 */
	public interface ItemListener
	{
		public void onItemClicked(ActionItem item);
	}
}
