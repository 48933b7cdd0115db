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
        GridLayoutManager mLayoutManager = new GridLayoutManager(wop_begendiklerim.this,2);
        urunlistView.setLayoutManager(mLayoutManager);
        urunlistView.setHasFixedSize(true);
        urunlistView.setAdapter(UrunAdaptorum);
        urunlistView.setItemAnimator(new DefaultItemAnimator());

        yukleme = new ListeGetir();
        yukleme.execute();
    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        yukleme.pDialog.dismiss();
        super.onDestroy();
    }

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
            postParams.add(new BasicNameValuePair("kid",preferences.getString("id","")));
            String response = post.httpPost("http://business-guide.example/app_mobil/begendiklerim.php", "POST", postParams, 20000);
            Log.d("Gelen Json",""+response);

            try {
                cevap= new JSONObject(response);
                gelenler = new ArrayList<HashMap<String, String>>();

                JSONArray haberler = cevap.getJSONArray("begendiklerim");
                for (int i = 0; i < haberler.length(); i++) {
                    JSONObject haberlistesi = haberler.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", haberlistesi.getString("id")); map.put("Tipi", haberlistesi.getString("Tipi"));map.put("Sure", haberlistesi.getString("Sure"));
                    map.put("eklenme_tarihi", haberlistesi.getString("eklenme_tarihi")); map.put("adi", haberlistesi.getString("adi"));map.put("url", haberlistesi.getString("url"));
                    map.put("aciklama", haberlistesi.getString("aciklama")); map.put("Logo", haberlistesi.getString("Logo"));map.put("Kapak_resim", haberlistesi.getString("Kapak_resim"));
                    map.put("banner", haberlistesi.getString("banner")); map.put("etiketler", haberlistesi.getString("etiketler"));map.put("etiket_url", haberlistesi.getString("etiket_url"));
                    map.put("hit", haberlistesi.getString("hit")); map.put("sira", haberlistesi.getString("sira"));map.put("telefon", haberlistesi.getString("telefon"));
                    map.put("mail_adresi", haberlistesi.getString("mail_adresi")); map.put("yetkili", haberlistesi.getString("yetkili"));map.put("ilceler_id", haberlistesi.getString("ilceler_id"));
                    map.put("iller_id", haberlistesi.getString("iller_id")); map.put("ilceler_adi", haberlistesi.getString("ilceler_adi"));map.put("iller_adi", haberlistesi.getString("iller_adi"));
                    map.put("Adresi", haberlistesi.getString("Adresi")); map.put("Adres_Tarifi", haberlistesi.getString("Adres_Tarifi"));map.put("konumu", haberlistesi.getString("konumu"));
                    map.put("Title", haberlistesi.getString("Title")); map.put("Description", haberlistesi.getString("Description"));map.put("Video", haberlistesi.getString("Video"));
                    map.put("Sectiklerimiz", haberlistesi.getString("Sectiklerimiz")); map.put("telefon1", haberlistesi.getString("telefon1"));map.put("telefon2", haberlistesi.getString("telefon2"));
                    map.put("gsm1", haberlistesi.getString("gsm1")); map.put("gsm2", haberlistesi.getString("gsm2"));map.put("WebAdresi", haberlistesi.getString("WebAdresi"));
                    map.put("count_resimler", haberlistesi.getString("count_resimler")); map.put("resimler", haberlistesi.getString("resimler"));map.put("kategori_adi", haberlistesi.getString("kategori_adi"));
                    map.put("kategori_url", haberlistesi.getString("kategori_url")); map.put("kategori_kisa_icerik", haberlistesi.getString("kategori_kisa_icerik"));map.put("kategori_resim", haberlistesi.getString("kategori_resim"));map.put("kategori_banner", haberlistesi.getString("kategori_banner"));
                    gelenler.add(map);
                    sonuc = haberlistesi.getString("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            if (gelenler != null) {
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }
            UrunAdaptorum.notifyDataSetChanged();
        }
    }


}
