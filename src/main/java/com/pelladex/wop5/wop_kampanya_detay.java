/*
 * Displays one item passed in as a serialized map under "kampanya_". Its "adi" goes into two title
 * views, and its "resim" path, joined to web_url, becomes a blurred header image. The "icerik"
 * HTML is rendered in a WebView. Before loading, webViewLoadData turns root-relative image sources
 * into absolute URLs on web_url and percent-encodes four characters.
 */
package com.pelladex.wop5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class wop_kampanya_detay extends AppCompatActivity {
    WebView webview;
    ImageView img_mekan_backround, back;
    TextView txt_mekanbaslikadi, txt_detay, txt_title;
    /**
     * Starts as an empty map and is replaced by the deserialised extra when the intent carries
     * one.
     */
    HashMap<String, String> kampanya = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_kampanya_detay);

        // Only UnsupportedOperationException is caught and logged; other exceptions propagate.
        try {
            if (!getIntent().getExtras().isEmpty()) {
                // The key matches the one the list screen passes to putExtra; the cast is
                // unchecked, hence the suppression above.
                kampanya = (HashMap<String, String>) getIntent().getSerializableExtra("kampanya_");
            }
            back = (ImageView) findViewById(R.id.menubtn);
            txt_title = (TextView) findViewById(R.id.txt_title);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            webview = (WebView) findViewById(R.id.webview);
            img_mekan_backround = (ImageView) findViewById(R.id.img_mekan_backround);

            txt_mekanbaslikadi = (TextView) findViewById(R.id.txt_baslikadi);
            txt_detay = (TextView) findViewById(R.id.txt_detay);
            // Hidden permanently; the item body is shown only through the WebView.
            txt_detay.setVisibility(View.GONE);

            txt_mekanbaslikadi.setText(kampanya.get("adi"));
            txt_title.setText(kampanya.get("adi"));

            Picasso.with(this).load(getString(R.string.web_url) + kampanya.get("resim")).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(img_mekan_backround);

            webViewLoadData(webview, kampanya.get("icerik"));

        } catch (UnsupportedOperationException e) {
            Log.d("hata", e.toString());
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void webViewLoadData(WebView view, String data) {

        // Only double-quoted, root-relative sources are rewritten. For example, src="/img/a.jpg"
        // becomes src="" followed by web_url and "/img/a.jpg". Single-quoted or relative paths are
        // left as they are.
        String yeniicerik = data.replace("src=\"/", "src=\"" + getString(R.string.web_url) + "/");

        // Characters that loadData would otherwise misinterpret are percent-encoded
        StringBuilder encodedHtml = new StringBuilder(yeniicerik.length());
        // For example, "50% off?" becomes "50%25 off%3f". Encoding '%' first keeps any existing
        // percent signs literal after loadData decodes the string.
        for (char c : yeniicerik.toCharArray()) {
            switch (c) {
                case '\'':
                    encodedHtml.append("%27");
                    break;
                case '%':
                    encodedHtml.append("%25");
                    break;
                case '#':
                    encodedHtml.append("%23");
                    break;
                case '?':
                    encodedHtml.append("%3f");
                    break;
                default:
                    encodedHtml.append(c);
            }
        }
        // JavaScript is enabled so any scripts inside the item's HTML run, and zoom controls let
        // the user scale the content.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        // The encoded HTML is loaded directly as text/html with UTF-8, with no base URL, which is
        // why image paths were made absolute above.
        view.loadData(encodedHtml.toString(), "text/html", "utf-8");

    }
}
