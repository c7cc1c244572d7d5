/*
 * City picker that loads a JSON object mapping index letters to arrays of city names. It flattens
 * them into cityDatas in key order and records in listIndex where each letter's group starts. The
 * list shows sticky headers, and the side letter bar scrolls to the first city of the touched
 * letter. Tapping a city returns its name in the "city" extra with result code 0x101 and closes
 * the screen.
 */
package com.belvodex.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.belvodex.R;
import com.belvodex.activity.near.adapter.SelCityGroupAdapter;
import com.belvodex.entity.utils.CityData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelCityActivity extends AppCompatActivity {
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    private HttpRequest httpRequest = null;
    private List<CityData> cityDatas = null;
    private SelCityGroupAdapter adapter = null;
    /**
     * One entry per letter key, holding the list position of that key's first city, in the same
     * order as the side bar's letters.
     */
    private List<Integer> listIndex = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_city);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        cityDatas = new ArrayList<>();
        httpRequest = new HttpRequest(this);
        listIndex = new LinkedList<>();
        adapter = new SelCityGroupAdapter(cityDatas);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyView.setLayoutManager(mLayoutManager);
        // The sticky header decoration reads its groups from the same adapter as the list.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyView.addItemDecoration(headersDecor);
        recyView.setAdapter(adapter);
        //加载数据
        loadCityDats();
    }

    private void initEvent() {
        //item点击事件
        adapter.setmOnItemClickListener(new SelCityGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Reads the city at the tapped position from the adapter's own data list.
                intent.putExtra("city",adapter.datas.get(position).getCityName());
                setResult(0x101, intent);
                finish();
            }
        });

        //侧边字母栏触摸事件
        quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterChanged(String letter, int position, float y) {
                quickSideBarTipsView.setText(letter, position, y);
                //滚动到该字母的第一项
                recyView.scrollToPosition(listIndex.get(position));
            }

            @Override
            public void onLetterTouching(boolean touching) {
                quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void loadCityDats() {
        httpRequest.cityOFCountry(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Keys are visited in the JSON object's iteration order, and the letters,
                // listIndex and cityDatas all follow that order.
                JSONObject data = result.optJSONObject("data");
                Iterator<String> keys = data.keys();
                List<String> cityNames = new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    cityNames.add(key);
                    JSONArray array = data.optJSONArray(key);
                    // The index is recorded before the key's cities are added, so it points at
                    // that key's first city; a key with an empty array gets the same index as the
                    // next key.
                    listIndex.add(cityDatas.size());
                    for (int i = 0; i < array.length(); i++) {
                        cityDatas.add(new CityData(key, array.optString(i)));
                    }
                }
                quickSideBarView.setLetters(cityNames);
                // Notifies the adapter once, after every key has been added.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
