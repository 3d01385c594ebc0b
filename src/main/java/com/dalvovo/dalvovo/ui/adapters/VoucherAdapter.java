/*
 * Supplies a ListView-style widget with one row_voucher row per Voucher, showing only the
 * voucher's name, and spaces the rows with padding.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Voucher;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {

    ArrayList<Voucher> vouchers = null;

    /**
     * Does not call notifyDataSetChanged, so a list already on screen shows the new data only
     * after a later refresh.
     */
    public void setVouchers(ArrayList<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        return (vouchers == null)? 0: vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return (vouchers == null)? null: vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; its padding and text are set again below on every
        // call.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voucher, null, false);
        }
        int halfMargin = (int) convertView.getResources().getDimension(R.dimen.text_margin_half);
        int margin = (int) convertView.getResources().getDimension(R.dimen.text_margin);

        // The first row gets a full top margin and the last row a full bottom margin; every other
        // edge gets half, so two neighbouring rows add up to one full margin between them. A
        // single-item list takes the first branch and keeps half padding at the bottom.
        if(position == 0){
            convertView.setPadding(margin, margin, margin, halfMargin);
        }else if(position == getCount()-1){
            convertView.setPadding(margin, halfMargin, margin, margin);
        }else{
            convertView.setPadding(margin, halfMargin, margin, halfMargin);
        }

        ((TextView) convertView.findViewById(R.id.voucher_name)).setText(vouchers.get(position).getName());
        return convertView;
    }
}
