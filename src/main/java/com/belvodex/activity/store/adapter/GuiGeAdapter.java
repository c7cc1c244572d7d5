/*
 * ListView adapter in which each row is one category of product specs: a name above a
 * TagFlowLayout of option tags. Each category's choice is stored on its GuiGeFenleiData as
 * selected position, item id and item name. The tag adapter's setSelected reads that position
 * back, so a row that is rebuilt shows the earlier choice. Picking or clearing a tag updates those
 * fields and calls onTagItemClick with the row position and the tag index, or -1 when the choice
 * is cleared.
 */
package com.belvodex.activity.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.R;
import com.belvodex.entity.GuiGeData;
import com.belvodex.entity.GuiGeFenleiData;
import com.belvodex.utils.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

public class GuiGeAdapter extends BaseAdapter {

    private ArrayList<GuiGeFenleiData> guiGeFenleiDatas = null;
    /**
     * Optional listener. While it is null, tag selections are not written back to the category
     * data.
     */
    private onTagItemClick onTagItemClick = null;
    public GuiGeAdapter(ArrayList<GuiGeFenleiData> guiGeFenleiDatas){

        this.guiGeFenleiDatas = guiGeFenleiDatas;

    }
    public void setOnTagItemClick(GuiGeAdapter.onTagItemClick onTagItemClick){
        this.onTagItemClick = onTagItemClick;
    }
    @Override
    public int getCount() {
        return guiGeFenleiDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is passed in; a recycled row is bound
        // again below.
        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_guige,parent,false);
        }
        final GuiGeFenleiData guiGeFenleiData = guiGeFenleiDatas.get(position);
        TextView tv_name = ViewHolder.get(convertView,R.id.tv_name);
        final TagFlowLayout tagFlowLayout = ViewHolder.get(convertView,R.id.id_flowlayout);

        tv_name.setText(guiGeFenleiData.getName());
        // A new TagAdapter is built on every bind from this category's option list, so the tags
        // always match the row's current category.
        tagFlowLayout.setAdapter(new TagAdapter<GuiGeData>(guiGeFenleiDatas.get(position).getData()) {
            @Override
            public View getView(FlowLayout parent, int position, GuiGeData guiGeData) {
                // The tag is inflated against the flow layout for its layout params but not
                // attached, because the flow layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guige_text,tagFlowLayout,false);
                tv.setText(guiGeData.getItem());
                return tv;
            }

            @Override
            public boolean setSelected(int position, GuiGeData guiGeData) {
                // A stored position of -1, meaning nothing is chosen, never equals a tag index, so
                // every tag falls through to the default selection state.
                int seltag= guiGeFenleiData.getSelPostion();
                if(seltag == position){
                    return true;
                }
                return super.setSelected(position, guiGeData);
            }
        });

        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {
                // The set holds the indices of the selected tags. Only the first is read, so a set
                // of {2} selects the third option.
                if (set.size() > 0) {
                    if (onTagItemClick != null) {
                        int clickposition = set.iterator().next();
                        // The id and name are taken from the option at the clicked index, so they
                        // stay consistent with the stored position.
                        guiGeFenleiData.setSelItemID(guiGeFenleiData.getData().get(clickposition).getItem_id());
                        guiGeFenleiData.setSelPostion(clickposition);
                        guiGeFenleiData.setSelName(guiGeFenleiData.getData().get(clickposition).getItem());
                        // The first argument is the category row and the second is the tag.
                        // Picking the third tag in the second row calls oncilck(1, 2).
                        onTagItemClick.oncilck(position, clickposition);
                    }
                } else {
                    // An empty set means the user deselected the tag, so all three fields are
                    // reset and -1 is reported.
                    if (onTagItemClick != null) {
                        guiGeFenleiData.setSelItemID(null);
                        guiGeFenleiData.setSelPostion(-1);
                        guiGeFenleiData.setSelName(null);
                        onTagItemClick.oncilck(position, -1);
                    }
                }
            }
        });
        return convertView;
    }


    public interface onTagItemClick {
        void oncilck(int type, int postion);
    }
}
