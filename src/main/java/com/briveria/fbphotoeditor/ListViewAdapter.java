/*
 * Fills a list whose rows show a name and a profile picture set from the row's id, plus the row's
 * msg in comment mode. The mode is read from Data's static flags on every getView call. filter
 * narrows the shown rows by name, drawing from a full copy taken at construction. In tag mode a
 * tapped row calls FirstFbActivity.tagPhoto.
 */
package com.briveria.fbphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.Data;

public class ListViewAdapter extends BaseAdapter {

	private List<RowItem> rowItem = null;

	LayoutInflater inflater;
	Context mContext;

	private ArrayList<RowItem> allRows;

	/**
	 * rowItem is the caller's own list and is what filter() rewrites. allRows is a copy kept as
	 * the full, unfiltered set.
	 */
	public ListViewAdapter(Context context, List<RowItem> rows) {
		mContext = context;
		this.rowItem = rows;
		inflater = LayoutInflater.from(mContext);
		this.allRows = new ArrayList<RowItem>();
		this.allRows.addAll(rows);
	}

	public int getCount() {
		return rowItem.size();
	}

	public RowItem getItem(int position) {
		return rowItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so one is inflated and its
		// views are cached in a ViewHolder tag; otherwise the cached views are reused.
		if (convertView == null) {
			holder = new ViewHolder();
		 convertView = inflater.inflate(R.layout.listitem, null);
			// Locate the views in listitem.xml
			holder.txtDesc = (TextView) convertView.findViewById(R.id.textView1);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.textView2);
			holder.picView = (ProfilePictureView) convertView.findViewById(R.id.profilepic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// likeBool is checked before commentBool, so if both are set the message is not shown.
		if (Data.likeBool) {
			holder.txtDesc.setText(rowItem.get(position).getName());
			holder.picView.setProfileId(rowItem.get(position).getId());
		}
		else if(Data.commentBool){
			holder.txtDesc.setText(rowItem.get(position).getName());
			holder.txtTitle.setText(rowItem.get(position).getmsg());
			holder.picView.setProfileId(rowItem.get(position).getId());
		}else{
			holder.txtDesc.setText(rowItem.get(position).getName());
			holder.picView.setProfileId(rowItem.get(position).getId());
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only tag mode acts on a tap. The row's msg, not its id, is stored as Data.TagId
				// before tagPhoto runs. The flags are then cleared, so later taps do nothing until
				// tag mode is set again.
				if( Data.tagBool ==true && Data.commentBool ==false && Data.likeBool ==false){
					
				Data.TagId = rowItem.get(position).getmsg();
				MainPhotoActivity.l1.setVisibility(View.INVISIBLE);
				MainPhotoActivity.searchLayout.setVisibility(View.INVISIBLE);
				MainPhotoActivity.e1.setText("");
				FirstFbActivity.tagPhoto();
				Data.tagBool=false;
				MainPhotoActivity.tagStart = false;
				}
				
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle;
		TextView txtDesc;
		ProfilePictureView picView;
	}

	// Filters the rows by name
	public void filter(String charText) {
		// The match is a case-insensitive substring test on the name: "an" keeps "Dana" and "Ann",
		// and an empty string restores every row. rowItem is cleared and refilled in place, so the
		// caller's list changes too.
		charText = charText.toLowerCase(Locale.getDefault());
		rowItem.clear();
		if (charText.length() == 0) {
			rowItem.addAll(allRows);
		} else {
			for (RowItem row : allRows) {
				if (row.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					rowItem.add(row);
				}
			}
		}
		notifyDataSetChanged();
	}
}
