/*
 * Shows the signed-in user's liked businesses in a two-column grid. onCreate sends users without
 * the "login" preference to the login screen and finishes. It then sets up the grid over the
 * static Tum_isletmeler and starts ListeGetir. That task posts the stored user id, parses the
 * "begendiklerim" records into string maps with the same keys as the home screen, and on the main
 * thread replaces the list and notifies the adapter.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelladex.wop5.utils.PostClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wop_begendiklerim extends AppCompatActivity {
    RecyclerView urunlistView;
    SharedPreferences preferences;
    /**
     * A static list of its own, distinct from the home screen's field of the same name. The
     * adapter holds this very object, so refilling it and notifying refreshes the grid.
     */
    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<>();
    UrunAdaptor UrunAdaptorum;
    ListeGetir yukleme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wop_begendiklerim);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // finish() only asks for the activity to close. The setup below still runs for this
        // instance, including starting the request.
        if (!preferences.getBoolean("login", false)) {
            startActivity(new Intent(getApplicationContext(),wop_login.class));
            finish();
        }
        final ImageView menubtn = (ImageView) findViewById(R.id.menubtn);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        menubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        urunlistView = (RecyclerView) findViewById(R.id.katagorilistesi);
        UrunAdaptorum = new UrunAdaptor(this, Tum_isletmeler);
        // A span count of 2 places the liked businesses in two columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(wop_begendiklerim.this,2);
        urunlistView.setLayoutManager(mLayoutManager);
        urunlistView.setHasFixedSize(true);
        urunlistView.setAdapter(UrunAdaptorum);
        urunlistView.setItemAnimator(new DefaultItemAnimator());

        // Runs on every creation of the screen, with no network check before it. onPreExecute
        // therefore always sets pDialog before onDestroy can read it.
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
     * onPreExecute runs on the main thread and shows a non-cancelable spinner. doInBackground
     * posts and parses off it. onPostExecute, back on the main thread, publishes the results.
     */
    class ListeGetir extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        private String sonucmesaji;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        String sonuc;
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_begendiklerim.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("guvenlik","YOUR_SECURITY_KEY"));
            // The user id comes from the "id" preference, or an empty string when none is stored.
            postParams.add(new BasicNameValuePair("kid",preferences.getString("id","")));
            String response = post.httpPost("http://business-guide.example/app_mobil/begendiklerim.php", "POST", postParams, 20000);
            Log.d("Gelen Json",""+response);

            // If the response is not a JSON object, gelenler stays null. If "begendiklerim" is
            // missing, it is an empty list. If a record lacks any copied key, parsing stops there
            // and only the earlier records are kept.
            try {
                cevap= new JSONObject(response);
                gelenler = new ArrayList<HashMap<String, String>>();

                JSONArray kayitlar = cevap.getJSONArray("begendiklerim");
                for (int i = 0; i < kayitlar.length(); i++) {
                    JSONObject kayit = kayitlar.getJSONObject(i);

                    // Every field is copied with getString, so numbers arrive as text and each map
                    // carries the same fixed key set.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", kayit.getString("id")); map.put("Tipi", kayit.getString("Tipi"));map.put("Sure", kayit.getString("Sure"));
                    map.put("eklenme_tarihi", kayit.getString("eklenme_tarihi")); map.put("adi", kayit.getString("adi"));map.put("url", kayit.getString("url"));
                    map.put("aciklama", kayit.getString("aciklama")); map.put("Logo", kayit.getString("Logo"));map.put("Kapak_resim", kayit.getString("Kapak_resim"));
                    map.put("banner", kayit.getString("banner")); map.put("etiketler", kayit.getString("etiketler"));map.put("etiket_url", kayit.getString("etiket_url"));
                    map.put("hit", kayit.getString("hit")); map.put("sira", kayit.getString("sira"));map.put("telefon", kayit.getString("telefon"));
                    map.put("mail_adresi", kayit.getString("mail_adresi")); map.put("yetkili", kayit.getString("yetkili"));map.put("ilceler_id", kayit.getString("ilceler_id"));
                    map.put("iller_id", kayit.getString("iller_id")); map.put("ilceler_adi", kayit.getString("ilceler_adi"));map.put("iller_adi", kayit.getString("iller_adi"));
                    map.put("Adresi", kayit.getString("Adresi")); map.put("Adres_Tarifi", kayit.getString("Adres_Tarifi"));map.put("konumu", kayit.getString("konumu"));
                    map.put("Title", kayit.getString("Title")); map.put("Description", kayit.getString("Description"));map.put("Video", kayit.getString("Video"));
                    map.put("Sectiklerimiz", kayit.getString("Sectiklerimiz")); map.put("telefon1", kayit.getString("telefon1"));map.put("telefon2", kayit.getString("telefon2"));
                    map.put("gsm1", kayit.getString("gsm1")); map.put("gsm2", kayit.getString("gsm2"));map.put("WebAdresi", kayit.getString("WebAdresi"));
                    map.put("count_resimler", kayit.getString("count_resimler")); map.put("resimler", kayit.getString("resimler"));map.put("kategori_adi", kayit.getString("kategori_adi"));
                    map.put("kategori_url", kayit.getString("kategori_url")); map.put("kategori_kisa_icerik", kayit.getString("kategori_kisa_icerik"));map.put("kategori_resim", kayit.getString("kategori_resim"));map.put("kategori_banner", kayit.getString("kategori_banner"));
                    gelenler.add(map);
                    // Overwritten per record, so only the last record's value is left.
                    sonuc = kayit.getString("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Dismissed first, so the spinner closes even when nothing parsed.
            pDialog.dismiss();
            // On a parse failure the previous static contents stay on screen. An empty result
            // clears them.
            if (gelenler != null) {
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }
            // A single notify redraws the grid from the refilled list.
            UrunAdaptorum.notifyDataSetChanged();
        }
    }


}
