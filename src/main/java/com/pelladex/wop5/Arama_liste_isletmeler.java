/*
 * Shows search results for a word passed in the launching intent as a two-column grid of
 * businesses. onCreate sets the titles and a blurred background, then starts ListeGetir.
 * ListeGetir posts the word on a background thread, turns the "isletme_rehberi" array of the reply
 * into string maps, and on the main thread swaps them into the static Tum_isletmeler list before
 * notifying UrunAdaptor. onStop empties that list and onRestart fetches it again, so results are
 * rebuilt each time the screen comes back.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class Arama_liste_isletmeler extends AppCompatActivity{

    TextView txt_sayfaadi;
    ImageView sayfa_backround;
    /**
     * Static, so one list outlives each instance of this screen. The adapter is built over this
     * list object and the loader refills it in place with clear and addAll, never by assigning a
     * new list. Every change to it runs on the main thread: in onStop and in onPostExecute.
     */
    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<>();
    public static  ArrayList<String> Katagoriler = new ArrayList<>();
    RecyclerView urunlistView;
    /**
     * Set from the "arancak_kelime" extra. It is used for both titles and is sent as the "kelime"
     * form field.
     */
    String arancak_kelime;
    UrunAdaptor UrunAdaptorum;
    /**
     * Holds the most recent loader; onDestroy reaches its dialog through this field.
     */
    ListeGetir yukleme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katagori_liste_isletmeler);
        // The word is read only when the extras bundle has at least one entry.
        if (!getIntent().getExtras().isEmpty()) {
            arancak_kelime = getIntent().getStringExtra("arancak_kelime");
        }
        ImageView sayfa_menu = (ImageView)findViewById(R.id.menubtn);
        TextView txttitle = (TextView)findViewById(R.id.txt_title);
        // The menu button closes this screen and returns to the one below it.
        sayfa_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        urunlistView = (RecyclerView) findViewById(R.id.katagorilistesi);
        // The shared static list itself is passed here, which is why later in-place changes plus
        // notifyDataSetChanged are enough to redraw.
        UrunAdaptorum = new UrunAdaptor(this, Tum_isletmeler);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        urunlistView.setLayoutManager(mLayoutManager);
        urunlistView.setHasFixedSize(true);
        urunlistView.setAdapter(UrunAdaptorum);
        urunlistView.setItemAnimator(new DefaultItemAnimator());
        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);
        txt_sayfaadi.setText(arancak_kelime+" <> Sonuçları");
        txttitle.setText(arancak_kelime+" <> Sonuçları");
        // Transformations run in the order added: rounded corners with radius 10 and margin 0,
        // then the blur. The same bundled drawable also serves as placeholder and error image, so
        // the background never shows blank.
        Picasso.with(Arama_liste_isletmeler.this)
                .load(R.drawable.backround_ana)
                .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.ALL))
                .fit()
                .error(R.drawable.backround_ana)
                .placeholder(R.drawable.backround_ana)
                .transform(new BlurTransformation(this))
                .into(sayfa_backround);
        // First fetch; onRestart makes a new task for every later fetch.
        yukleme = new ListeGetir();
        yukleme.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop emptied the list, so the results are asked for again on the way back
        yukleme = new ListeGetir();
        yukleme.execute();
    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        yukleme.pDialog.dismiss();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Emptying the shared static list here keeps these results from reappearing later. The
        // adapter is notified so the RecyclerView drops the old rows; onRestart asks again.
        Tum_isletmeler.clear();
        UrunAdaptorum.notifyDataSetChanged();
    }

    /**
     * Runs in three steps. onPreExecute shows a dialog the user cannot cancel. doInBackground does
     * the network call and parsing off the main thread. onPostExecute dismisses the dialog and
     * publishes the rows.
     */
    class ListeGetir extends AsyncTask<Void, Void, Void> {

        private String sonucmesaji, sonuc;

        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<>();
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Arama_liste_isletmeler.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Two form fields are sent: "guvenlik" and the search word as "kelime".
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "YOUR_SECURITY_KEY"));
            nameValuePairs.add(new BasicNameValuePair("kelime", arancak_kelime));

            String json = post.httpPost("https://api.example/app_mobil/isletme_ara.php", "POST", nameValuePairs, 20000);
            Log.d("Gelen Json", "" + json);
            try {

                cevap = new JSONObject(json);
                // The rows are replaced only after the reply has parsed as JSON. A reply that is not
                // valid JSON leaves the previous rows in place.
                gelenler = new ArrayList<>();
                // If the reply has no "isletme_rehberi" key, this throws after gelenler is already
                // an empty list. onPostExecute then clears the screen instead of keeping old rows.
                JSONArray json_kayitlarim = cevap.getJSONArray("isletme_rehberi");
                for (int i = 0; i < json_kayitlarim.length(); i++) {
                    JSONObject json_kayit_bilgisi = json_kayitlarim.getJSONObject(i);

                    // Every field is copied as text. getString turns numbers into their digits,
                    // and a JSON null into the string "null", not a Java null.
                    HashMap<String, String> temp_Hashmap = new HashMap<>();
                    temp_Hashmap.put("id", json_kayit_bilgisi.getString("id"));
                    temp_Hashmap.put("Tipi", json_kayit_bilgisi.getString("Tipi"));
                    temp_Hashmap.put("Sure", json_kayit_bilgisi.getString("Sure"));
                    temp_Hashmap.put("eklenme_tarihi", json_kayit_bilgisi.getString("eklenme_tarihi"));
                    temp_Hashmap.put("adi", json_kayit_bilgisi.getString("adi"));
                    temp_Hashmap.put("url", json_kayit_bilgisi.getString("url"));
                    temp_Hashmap.put("aciklama", json_kayit_bilgisi.getString("aciklama"));
                    temp_Hashmap.put("Logo", json_kayit_bilgisi.getString("Logo"));
                    temp_Hashmap.put("Kapak_resim", json_kayit_bilgisi.getString("Kapak_resim"));
                    temp_Hashmap.put("banner", json_kayit_bilgisi.getString("banner"));
                    temp_Hashmap.put("etiketler", json_kayit_bilgisi.getString("etiketler"));
                    temp_Hashmap.put("etiket_url", json_kayit_bilgisi.getString("etiket_url"));
                    temp_Hashmap.put("hit", json_kayit_bilgisi.getString("hit"));
                    temp_Hashmap.put("sira", json_kayit_bilgisi.getString("sira"));
                    temp_Hashmap.put("telefon", json_kayit_bilgisi.getString("telefon"));
                    temp_Hashmap.put("mail_adresi", json_kayit_bilgisi.getString("mail_adresi"));
                    temp_Hashmap.put("yetkili", json_kayit_bilgisi.getString("yetkili"));
                    temp_Hashmap.put("ilceler_id", json_kayit_bilgisi.getString("ilceler_id"));
                    temp_Hashmap.put("iller_id", json_kayit_bilgisi.getString("iller_id"));
                    temp_Hashmap.put("ilceler_adi", json_kayit_bilgisi.getString("ilceler_adi"));
                    temp_Hashmap.put("iller_adi", json_kayit_bilgisi.getString("iller_adi"));
                    temp_Hashmap.put("Adresi", json_kayit_bilgisi.getString("Adresi"));
                    temp_Hashmap.put("Adres_Tarifi", json_kayit_bilgisi.getString("Adres_Tarifi"));
                    temp_Hashmap.put("konumu", json_kayit_bilgisi.getString("konumu"));
                    temp_Hashmap.put("Title", json_kayit_bilgisi.getString("Title"));
                    temp_Hashmap.put("Description", json_kayit_bilgisi.getString("Description"));
                    temp_Hashmap.put("Video", json_kayit_bilgisi.getString("Video"));
                    temp_Hashmap.put("Sectiklerimiz", json_kayit_bilgisi.getString("Sectiklerimiz"));
                    temp_Hashmap.put("telefon1", json_kayit_bilgisi.getString("telefon1"));
                    temp_Hashmap.put("telefon2", json_kayit_bilgisi.getString("telefon2"));
                    temp_Hashmap.put("gsm1", json_kayit_bilgisi.getString("gsm1"));
                    temp_Hashmap.put("gsm2", json_kayit_bilgisi.getString("gsm2"));
                    temp_Hashmap.put("WebAdresi", json_kayit_bilgisi.getString("WebAdresi"));
                    temp_Hashmap.put("count_resimler", json_kayit_bilgisi.getString("count_resimler"));
                    temp_Hashmap.put("resimler", json_kayit_bilgisi.getString("resimler"));
                    temp_Hashmap.put("kategori_adi", json_kayit_bilgisi.getString("kategori_adi"));
                    temp_Hashmap.put("kategori_url", json_kayit_bilgisi.getString("kategori_url"));
                    temp_Hashmap.put("kategori_kisa_icerik", json_kayit_bilgisi.getString("kategori_kisa_icerik"));
                    temp_Hashmap.put("kategori_resim", json_kayit_bilgisi.getString("kategori_resim"));
                    temp_Hashmap.put("kategori_banner", json_kayit_bilgisi.getString("kategori_banner"));
                    // The row is added before "success" is read. A row whose "success" is missing
                    // is still kept, but the throw ends the loop. For example, with three rows
                    // where the second lacks a field read above it, only the first is shown.
                    gelenler.add(temp_Hashmap);
                    // Overwritten on every row, so after the loop it holds the value from the last
                    // row read.
                    sonuc = json_kayit_bilgisi.getString("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed before the list changes, whatever the outcome of the request.
            pDialog.dismiss();
            if (gelenler != null) {
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }
            // Called even when nothing was replaced. After a parse failure, the grid is simply
            // redrawn with its current rows.
            UrunAdaptorum.notifyDataSetChanged();

        }
    }
}
