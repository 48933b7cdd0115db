/*
 * Shows one content page, chosen by the "sayfa" string extra. onCreate maps that extra to a fixed
 * index into the page list and starts ListeGetir. That task posts to the server off the main
 * thread and refills the static Sayfalar list from the reply's "sayfalar" array. Back on the main
 * thread, the entry at that index supplies a blurred header image, the two titles and the HTML
 * body. webViewLoadData rewrites and escapes that HTML before handing it to the WebViewSuite view.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.webviewsuite.WebViewSuite;
import com.pelladex.wop5.utils.PostClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kurumsal extends AppCompatActivity {

    /**
     * Static and refilled on each load; every entry holds one page's fields as strings.
     */
    public static ArrayList<HashMap<String, String>> Sayfalar = new ArrayList<HashMap<String, String>>();
    WebViewSuite webview;
    ImageView back,sayfa_backround;
    TextView txt_title,txt_sayfaadi;
    String sayfatur;
    /**
     * This is an index into Sayfalar, set only for the three page names handled below; it is
     * unboxed in the size check.
     */
    Integer sayfano;
    ListeGetir yukleme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kurumsal);

        back = (ImageView) findViewById(R.id.menubtn);
        txt_title = (TextView) findViewById(R.id.txt_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = (WebViewSuite) findViewById(R.id.webview);

        if(!getIntent().getExtras().isEmpty()) sayfatur=getIntent().getStringExtra("sayfa");


        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);


        // "kurumsal" maps to 0, "kullanim" to 2 and "reklam" to 3. These are positions in the
        // reply's array order, so the page shown depends on that order, and index 1 is used by
        // none of them.
        if(sayfatur.equals("kurumsal")) sayfano=0;
        else if(sayfatur.equals("kullanim")) sayfano=2;
        else if(sayfatur.equals("reklam")) sayfano=3;


        yukleme = new ListeGetir();
        yukleme.execute();

    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        yukleme.pDialog.dismiss();
        super.onDestroy();
    }
    /**
     * Turns root-relative image paths into absolute ones, then percent-escapes four characters
     * before loading the text as HTML.
     */
    public final void webViewLoadData(String htmlData){

        // For example, src="/img/a.png" becomes src="<web_url>/img/a.png"; this runs before
        // escaping, so the inserted prefix is escaped too.
        htmlData = htmlData.replace("src=\"/","src=\""+getString(R.string.web_url)+"/"); // resimlerin uzantısı düzeltildi
        StringBuilder temp = new StringBuilder(htmlData.length());
        // This is a single pass, so the "%25" written for a '%' is not scanned again: "50% off?"
        // becomes "50%25 off%3f".
        for (char c : htmlData.toCharArray()) {
            switch(c){
                case '%':
                    temp.append("%25");
                    break;
                case '?':
                    temp.append("%3f");
                    break;
                case '\'':
                    temp.append("%27");
                    break;
                case '#':
                    temp.append("%23");
                    break;
                default:
                    temp.append(c);
            }
        }

        htmlData = temp.toString();
        // The page is passed as text/html in utf-8.
        webview.startLoadData(htmlData,"text/html","utf-8");
    }
    class ListeGetir extends AsyncTask<Void, Void, Void> {

        PostClass post = new PostClass();
        ProgressDialog pDialog;
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        String sonuc;
        private String sonucmesaji;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(Kurumsal.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();



        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> parametreler = new ArrayList<NameValuePair>();

            // Three empty parameters are all this request sends.
            parametreler.add(new BasicNameValuePair("k_kodu",""));
            parametreler.add(new BasicNameValuePair("k_sifre",""));
            parametreler.add(new BasicNameValuePair("k_tip",""));

            String sonuc = post.httpPost("http://app.example/app_mobil/sayfalar.php", "POST", parametreler, 20000);

            Log.d("Gelen Json", "" + sonuc);

            try {
                cevap = new JSONObject(sonuc);
                // The list is cleared only after the reply parses as a JSON object, so a non-JSON
                // reply leaves the previous pages in place.
                Sayfalar.clear();

                JSONArray jsonArray = cevap.getJSONArray("sayfalar");
                // A missing key stops the loop, keeping the pages added before it.
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject diziDetaylari = jsonArray.getJSONObject(i);
                    HashMap<String,String> indiler = new HashMap<String, String>();

                    indiler.put("id",diziDetaylari.getString("id"));
                    indiler.put("ust_id",diziDetaylari.getString("ust_id"));
                    indiler.put("Durumu",diziDetaylari.getString("Durumu"));
                    indiler.put("hit",diziDetaylari.getString("hit"));
                    indiler.put("sira",diziDetaylari.getString("sira"));
                    indiler.put("sayfa_adi",diziDetaylari.getString("sayfa_adi"));
                    indiler.put("sayfa_url",diziDetaylari.getString("sayfa_url"));
                    indiler.put("sayfa_kisa_icerik",diziDetaylari.getString("sayfa_kisa_icerik"));
                    indiler.put("sayfa_icerik",diziDetaylari.getString("sayfa_icerik"));
                    indiler.put("sayfa_resim",diziDetaylari.getString("sayfa_resim"));
                    indiler.put("Description",diziDetaylari.getString("Description"));

                    Sayfalar.add(indiler);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {

            // Dismiss the progress dialog
            pDialog.dismiss();
            // nothing loaded (no connection or a bad reply): the page stays empty
            if (Sayfalar.size() <= sayfano) return;

            // The header image is built from web_url plus the page's sayfa_resim, rounded at
            // radius 10 and blurred, with backround_ana as placeholder and error image.
            Picasso.with(Kurumsal.this).load(getString(R.string.web_url)+Sayfalar.get(sayfano).get("sayfa_resim"))
                    .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))
                    .fit()
                    .error(R.drawable.backround_ana)
                    .placeholder(R.drawable.backround_ana)
                    .transform(new BlurTransformation(Kurumsal.this))
                    .into(sayfa_backround);

            txt_sayfaadi.setText(Sayfalar.get(sayfano).get("sayfa_adi"));
            txt_title.setText(Sayfalar.get(sayfano).get("sayfa_adi"));

            // The page body goes through the rewrite and escape step before display.
            webViewLoadData(Sayfalar.get(sayfano).get("sayfa_icerik"));

        }

    }


}
