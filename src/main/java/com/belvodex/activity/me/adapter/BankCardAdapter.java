/*
 * Fills each bank card row with the bank's name and the two parts of its card number, each in its
 * own text view.
 */
package com.belvodex.activity.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.BankCard;
import com.belvodex.utils.base.MyBaseAdapter;

public class BankCardAdapter extends MyBaseAdapter<BankCard> {
    @Override
    public int getItemResource() {
        return R.layout.item_list_bank_card;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The row's data is read from the adapter's datas list at the given position, so position
        // must be within that list.
        BankCard bankCard = datas.get(position);
        TextView tv_bank_name = holder.getView(R.id.tv_bank_name);
        TextView tv_bank_code_pre = holder.getView(R.id.tv_bank_code_pre);
        TextView tv_bank_code_last = holder.getView(R.id.tv_bank_code_last);

        // All three values are copied as they come from BankCard, with no formatting or masking
        // applied here.
        tv_bank_name.setText(bankCard.getBank_name());
        tv_bank_code_pre.setText(bankCard.getCart_no1());
        tv_bank_code_last.setText(bankCard.getCart_no2());

        return convertView;
    }
}
