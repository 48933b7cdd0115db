/*
 * Shows one business's video or location as HTML in a WebView, under the business name and a
 * blurred, rounded cover picture. onCreate reads the business map and the "tur" choice from the
 * launching intent, loads the cover through Picasso, then picks the HTML field that matches "tur"
 * and passes it to webViewLoadData. That method makes root-relative image sources absolute against
 * the web_url resource, percent-encodes the text and loads it as HTML.
 */
package com.pelladex.wop5;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class wop_liste_detay_vidokonum extends AppCompatActivity {

    ImageView back;

    TextView txt_sayfaadi, txt_title;
    ImageView sayfa_backround;
    /**
     * Keyed by field names such as "adi", "Kapak_resim", "Video" and "konumu"; replaced whole by
     * the intent's "isletme" extra.
     */
    HashMap<String, String> isletme_ = new HashMap<String, String>();
    /**
     * Only "video" and "konum" load anything; any other value leaves the WebView empty and the
     * title unchanged.
     */
    String tur;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_liste_detay_vidokonum);
        back = (ImageView) findViewById(R.id.menubtn);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);

        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!getIntent().getExtras().isEmpty()) {
            isletme_ = (HashMap<String, String>) getIntent().getSerializableExtra("isletme");
            tur = getIntent().getStringExtra("tur");
        }
        webview=(WebView)findViewById(R.id.webview);

        // Transformations run in the order added: corners rounded with radius 10, then blurred;
        // backround_ana shows while loading and on failure.
        Picasso.with(this)
                .load(getString(R.string.web_url) + isletme_.get("Kapak_resim"))
                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                .fit()
                .error(R.drawable.backround_ana)
                .placeholder(R.drawable.backround_ana)
                .transform(new BlurTransformation(this))
                .into(sayfa_backround);

        txt_sayfaadi.setText(isletme_.get("adi"));


        if (tur.equals("video")) {

            webViewLoadData(webview,isletme_.get("Video"));
            txt_title.setText(isletme_.get("adi") + " - Video");

        } else if (tur.equals("konum")) {
            webViewLoadData(webview,isletme_.get("konumu"));
            txt_title.setText(isletme_.get("adi") + " - Konumu");
        }
    }

    public final void webViewLoadData(WebView webview,String adres) {
        // Only double-quoted root-relative sources change, e.g. src="/img/a.png" becomes src=" +
        // web_url + "/img/a.png".
        String url=adres.replace("src=\"/","src=\""+ getString(R.string.web_url)+"/");
        // percent-encode characters that loadData would otherwise misinterpret
        StringBuilder builder = new StringBuilder(url.length());
        // Every '%' is escaped too, so "a?b%20" becomes "a%3fb%2520".
        for (char c : url.toCharArray()) {
            switch (c) {
                case '?': {
                    builder.append("%3f");
                    break;
                }
                case '#': {
                    builder.append("%23");
                    break;
                }
                case '\'': {
                    builder.append("%27");
                    break;
                }
                case '%': {
                    builder.append("%25");
                    break;
                }
                default: {
                    builder.append(c);
                    break;
                }
            }
        }
        // Settings are applied on each call, before the content is loaded.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.loadData(builder.toString(), "text/html", "utf-8");
    }
}
