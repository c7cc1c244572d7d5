/*
 * Builds a two-pane category browser from one goods_type request. groups and names are filled
 * together, one entry each per category, so position i in the left list always matches group i on
 * the right. The left ArrayAdapter wraps names and the inner GroupAdapter reads groups, so after
 * the response both adapters are notified and the first category is checked and expanded. A left
 * tap expands and scrolls to the same group. A child tap opens GoodsListActivity with that
 * sub-category's mobile_name.
 */
package com.belvodex.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.entity.GoodsDataGroup;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类: the categories on the left, and on the right each category with its sub-categories.
 * Tapping a category on the left opens it on the right; tapping a sub-category lists its goods.
 */
public class SPFLActivity extends AppCompatActivity {

    @BindView(R.id.list_left)
    ListView listLeft;
    @BindView(R.id.list_right)
    ExpandableListView listRight;

    /**
     * Categories with their sub-categories, read directly by GroupAdapter. Index i here matches
     * index i in names.
     */
    private ArrayList<GoodsDataGroup> groups = new ArrayList<>();
    /**
     * Category names for the left list. The ArrayAdapter holds this very list, so it must be
     * changed in place and never replaced.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> leftAdapter = null;
    private GroupAdapter rightAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spfl);
        ButterKnife.bind(this);
        leftAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, names);
        // Single choice mode together with the activated row layout highlights the chosen
        // category.
        listLeft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listLeft.setAdapter(leftAdapter);
        rightAdapter = new GroupAdapter();
        listRight.setAdapter(rightAdapter);
        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped group is expanded here. Groups that were opened earlier stay
                // open.
                listRight.expandGroup(position);
                listRight.setSelectedGroup(position);
            }
        });
        listRight.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(SPFLActivity.this, GoodsListActivity.class);
                intent.putExtra(GoodsListActivity.GOOD_TYPE_NAME, groups.get(groupPosition).getGoodsTypes().get(childPosition).getMobile_name());
                startActivity(intent);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        loadGoodsType();
    }

    /**
     * Index/goods_type: "result" holds the categories {id, mobile_name, sub: [{id, mobile_name}]}.
     */
    private void loadGoodsType() {
        new HttpRequest().getGoodsType(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("result");
                // Each response appends to groups and names without clearing them. That works
                // because this runs only once per screen, from onCreate.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject type = data.optJSONObject(i);
                    // The raw sub array goes to GoodsDataGroup. Its getGoodsTypes then supplies
                    // both the children shown on the right and the mobile_name sent when a child
                    // is tapped.
                    groups.add(new GoodsDataGroup(type.optString("mobile_name"), type.optJSONArray("sub")));
                    names.add(type.optString("mobile_name"));
                }
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                // The guard is needed because setItemChecked(0) and expandGroup(0) require a first
                // row to exist.
                if (!groups.isEmpty()) {
                    listLeft.setItemChecked(0, true);
                    listRight.expandGroup(0);
                }
            }
        });
    }

    /**
     * An inner class, so it reads the activity's groups list directly and keeps no copy of it.
     */
    private class GroupAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getGoodsTypes().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getGoodsTypes().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Built-in layouts that both use text1: indented group rows with an expander here,
                // and plain rows for sub-categories below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getGoodsTypes().get(childPosition).getMobile_name());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, because ExpandableListView treats unselectable children
            // as disabled and would not deliver the child click.
            return true;
        }
    }
}
