/*
 * Shows the detail of one message. The message id and an optional title come from the launching
 * intent, the message is fetched by that id, and its HTML body, including remote images, is
 * rendered into a text view. onCreate binds the views before initData starts the request, so the
 * response can always reach bound views.
 */
package com.belvodex.activity.me;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.DateUtils;
import com.smile.titlebar.ZQTitleView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class MessageInfoActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    private String arrtical_id = "";


    /**
     * Html.fromHtml calls this for each img tag, and it downloads the image synchronously, so it
     * has to run off the main thread. If the stream cannot be opened or decoded, it returns null
     * for that image. Otherwise the bounds are set to the image's natural size, because a drawable
     * without bounds would not be drawn.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                URL url = new URL(source);
                InputStream in = url.openStream();
                drawable = Drawable.createFromStream(in, "");
                in.close();
            } catch (Exception e) {
                return drawable;
            }
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());

            return drawable;
        }
    };
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        String titleContent = getIntent().getStringExtra("title");
        // Falls back to a default heading when the caller passes no title.
        if (titleContent == null) titleContent = "消息详情";
        titleView.setTitleText(titleContent);
        arrtical_id = getIntent().getStringExtra("arrtical_id");
        httpRequest = new HttpRequest();
        loadMessageData();
    }

    private void loadMessageData() {
        httpRequest.xiaoXiInfo(arrtical_id, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONObject info = result.optJSONObject("result");
                String title = info.optString("title");
                String add_time = info.optString("add_time");
                String content = info.optString("content");
                // The body fragment is wrapped in a minimal HTML document before it is parsed.
                String html = "<html><head><title></title></head><body>" + content + "</body></html>";
                tvTitle.setText(title);
                // add_time is passed to DateUtils as a timestamp and formatted as year, month and
                // day.
                tvDate.setText(DateUtils.stampToStr(add_time, "yyyy年MM月dd日"));

                // The image getter reads from the network, so the HTML is parsed off the main
                // thread and shown when done.
                new AsyncTask<String, Void, Spanned>() {
                    @Override
                    protected Spanned doInBackground(String... params) {
                        return Html.fromHtml(params[0], imgGetter, null);
                    }

                    @Override
                    protected void onPostExecute(Spanned text) {
                        tvContent.setText(text);
                    }
                }.execute(html);
            }
        });
    }
}
