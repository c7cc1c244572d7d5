/*
 * Loads one help article and shows its title, its date and its HTML body. onCreate binds the views
 * and requests the article by the id in the intent. On success the date stamp is formatted as
 * year, month and day. The body is wrapped in a minimal HTML page and parsed by Html.fromHtml
 * inside an AsyncTask, so that imgGetter can download each image before the text is set.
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

/**
 * One help article, by the "arrtical_id" extra, shown like a message in MessageInfoActivity's
 * layout.
 */
public class HelpCenterInfoActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Html.fromHtml calls this once for each img tag, passing its src. It opens the URL, decodes
     * the stream into a Drawable and sets the bounds to the picture's own size, because a Drawable
     * with empty bounds draws nothing. Any exception while loading gives null for that image.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                InputStream in = new URL(source).openStream();
                drawable = Drawable.createFromStream(in, "");
                in.close();
            } catch (Exception e) {
                return null;
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        ButterKnife.bind(this);
        titleView.setTitleText("帮助中心");
        String arrtical_id = getIntent().getStringExtra("arrtical_id");
        new HttpRequest().helpCenterInfo(arrtical_id, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONObject info = result.optJSONObject("result");
                // info is the response's "result" object. optString returns an empty string for a
                // missing title, content or add_time, so absent fields show as blank rather than
                // throwing.
                String html = "<html><head><title></title></head><body>" + info.optString("content") + "</body></html>";
                tvTitle.setText(info.optString("title"));
                tvDate.setText(DateUtils.stampToStr(info.optString("add_time"), "yyyy年MM月dd日"));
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
