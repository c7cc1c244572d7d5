/*
 * Shows one level of fans in a list. newInstance stores the level in the arguments bundle, and
 * onCreateView reads it back, builds an empty FansListAdapter and asks for page 1 of that level's
 * fans, handing the adapter and the FansData type to the result handler. When a fan is tapped, the
 * same level string goes with that fan's user id to FansInfoActivity. The view binding made in
 * onCreateView is released in onDestroyView.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.FansListAdapter;
import com.belvodex.entity.FansData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;

/**
 * One tab of FansActivity: the fans of one level, "1", "2" or "3". Tapping a fan opens
 * FansInfoActivity with that level as its type.
 */
public class FansListFragment extends Fragment {
    /**
     * Bundle key for the level. newInstance writes it and onCreateView reads it.
     */
    private static final String FEN = "fen";

    @BindView(R.id.list_content)
    ListView listContent;
    private Unbinder unbinder = null;
    private FansListAdapter adapter = null;
    private String fen = null;

    /**
     * Create the fragment through this factory rather than the constructor. onCreateView reads the
     * level from the arguments set here, and fragment arguments are kept when the system recreates
     * the fragment.
     */
    public static FansListFragment newInstance(String fen) {
        FansListFragment fragment = new FansListFragment();
        Bundle args = new Bundle();
        args.putString(FEN, fen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        fen = getArguments().getString(FEN);
        adapter = new FansListAdapter();
        listContent.setAdapter(adapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FansInfoActivity.class);
                // The tapped position indexes the adapter's datas directly, because this list adds
                // no header rows that would shift positions.
                intent.putExtra(FansInfoActivity.UID, adapter.datas.get(position).getUser_id());
                intent.putExtra(FansInfoActivity.TYPE, fen);
                startActivity(intent);
            }
        });
        new HttpRequest().fansList(fen, 1, new HttpResultArrayImpl(adapter, FansData.class));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
