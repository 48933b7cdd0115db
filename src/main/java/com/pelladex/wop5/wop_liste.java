/*
 * Shows businesses grouped by category: a vertical list with one row per category, each row
 * holding a horizontal list of that category's businesses. onCreate binds KatagoriUrunAdaptor to
 * the static Katagoriler list and starts ListeGetir, which posts to the directory endpoint off the
 * main thread and turns the isletme_rehberi array into string maps. Its onPostExecute swaps those
 * into Tum_isletmeler, rebuilds Katagoriler with each category name once in first-seen order, and
 * notifies the adapter. On every bind the adapter filters Tum_isletmeler again for its row's
 * category. The lists are static, so a later instance of this screen starts from the previous
 * load's data.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class wop_liste extends AppCompatActivity {
    /**
     * Every business from the last load whose reply parsed as JSON; onPostExecute replaces the
     * content but keeps this same list object.
     */
    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Katagori_isletmeler = new ArrayList<HashMap<String, String>>();
    /**
     * The same object is the outer adapter's backing list, so it must only change on the main
     * thread and be followed by notifyDataSetChanged.
     */
    public static ArrayList<String> Katagoriler = new ArrayList<String>();

    KatagoriUrunAdaptor katagoriUrunAdaptor;
    RecyclerView katagorilistesi;
    GridLayoutManager mLayoutManager;
    ListeGetir yukleme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_liste);
        katagorilistesi = (RecyclerView) findViewById(R.id.katagorilistesi);
        katagorilistesi.setHasFixedSize(true);
        // A span count of 1 makes the grid behave as a single vertical column of category rows.
        mLayoutManager = new GridLayoutManager(this, 1);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());
        katagoriUrunAdaptor = new KatagoriUrunAdaptor(this, Katagoriler);
        katagorilistesi.setAdapter(katagoriUrunAdaptor);
        // Kept in yukleme so onDestroy can reach the task's progress dialog.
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
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        String sonuc;
        private String sonucmesaji;
        // filled off the main thread, handed to the adapters' list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_liste.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("k_kodu", ""));
            nvp.add(new BasicNameValuePair("k_sifre", ""));
            nvp.add(new BasicNameValuePair("k_tip", ""));

            String cevap_string = post.httpPost("http://api.example/app_mobil/katagoriisletme.php", "POST", nvp, 20000);
            Log.d("Gelen Json", "" + cevap_string);
            try {

                cevap = new JSONObject(cevap_string);
                // Created only after the reply parses, so a non-JSON reply leaves gelenler null
                // and the old Tum_isletmeler untouched.
                gelenler = new ArrayList<HashMap<String, String>>();
                JSONArray KA = cevap.getJSONArray("isletme_rehberi");
                // A missing key makes getString throw, which ends the loop; gelenler then keeps
                // the businesses parsed before that element, e.g. 2 of 5 if the third lacks one.
                for (int i = 0; i < KA.length(); i++) {
                    JSONObject KB = KA.getJSONObject(i);
                    HashMap<String, String> isletme = new HashMap<String, String>();
                    isletme.put("id", KB.getString("id"));
                    isletme.put("Tipi", KB.getString("Tipi"));
                    isletme.put("Sure", KB.getString("Sure"));
                    isletme.put("eklenme_tarihi", KB.getString("eklenme_tarihi"));
                    isletme.put("adi", KB.getString("adi"));
                    isletme.put("url", KB.getString("url"));
                    isletme.put("aciklama", KB.getString("aciklama"));
                    isletme.put("Logo", KB.getString("Logo"));
                    isletme.put("Kapak_resim", KB.getString("Kapak_resim"));
                    isletme.put("banner", KB.getString("banner"));
                    isletme.put("etiketler", KB.getString("etiketler"));
                    isletme.put("etiket_url", KB.getString("etiket_url"));
                    isletme.put("hit", KB.getString("hit"));
                    isletme.put("sira", KB.getString("sira"));
                    isletme.put("telefon", KB.getString("telefon"));
                    isletme.put("mail_adresi", KB.getString("mail_adresi"));
                    isletme.put("yetkili", KB.getString("yetkili"));
                    isletme.put("ilceler_id", KB.getString("ilceler_id"));
                    isletme.put("iller_id", KB.getString("iller_id"));
                    isletme.put("ilceler_adi", KB.getString("ilceler_adi"));
                    isletme.put("iller_adi", KB.getString("iller_adi"));
                    isletme.put("Adresi", KB.getString("Adresi"));
                    isletme.put("Adres_Tarifi", KB.getString("Adres_Tarifi"));
                    isletme.put("konumu", KB.getString("konumu"));
                    isletme.put("Title", KB.getString("Title"));
                    isletme.put("Description", KB.getString("Description"));
                    isletme.put("Video", KB.getString("Video"));
                    isletme.put("Sectiklerimiz", KB.getString("Sectiklerimiz"));
                    isletme.put("telefon1", KB.getString("telefon1"));
                    isletme.put("telefon2", KB.getString("telefon2"));
                    isletme.put("gsm1", KB.getString("gsm1"));
                    isletme.put("gsm2", KB.getString("gsm2"));
                    isletme.put("WebAdresi", KB.getString("WebAdresi"));
                    isletme.put("count_resimler", KB.getString("count_resimler"));
                    isletme.put("resimler", KB.getString("resimler"));
                    isletme.put("kategori_adi", KB.getString("kategori_adi"));
                    isletme.put("kategori_url", KB.getString("kategori_url"));
                    isletme.put("kategori_kisa_icerik", KB.getString("kategori_kisa_icerik"));
                    isletme.put("kategori_resim", KB.getString("kategori_resim"));
                    isletme.put("kategori_banner", KB.getString("kategori_banner"));
                    gelenler.add(isletme);
                    // Overwritten by every element, so after the loop it holds the last parsed
                    // element's success value.
                    sonuc = KB.getString("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();
            // If the array key is absent gelenler is an empty list, so Tum_isletmeler is cleared
            // and no categories are shown.
            if (gelenler != null) {
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }
            // keep the first business of each category to collect distinct category names
            ArrayList<HashMap<String, String>> uniqueList = new ArrayList<HashMap<String, String>>();
            Katagoriler.clear();
            for (HashMap<String, String> isletme : Tum_isletmeler) {
                HashMap<String, String> ayniKatagori = null;
                for (HashMap<String, String> tekil : uniqueList) {
                    // Every parsed map has kategori_adi, because parsing stores it for each
                    // business before adding the map.
                    if (tekil.get("kategori_adi").equals(isletme.get("kategori_adi"))) {
                        ayniKatagori = tekil;
                        break;
                    }
                }
                if(ayniKatagori== null)
                {
                    uniqueList.add(isletme);
                    Katagoriler.add(isletme.get("kategori_adi"));
                }

            }

            Log.e("uniqueList", "" + uniqueList);
            // The adapter holds the Katagoriler object itself, so this notification alone makes it
            // re-read the rebuilt names.
            katagoriUrunAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Outer adapter: one row per category name, each with a title and its own horizontal list of
     * businesses.
     */
    public class KatagoriUrunAdaptor extends RecyclerView.Adapter<KatagoriUrunAdaptor.MyViewHolder> {

        private ArrayList<String> katagoriAdlari;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView baslik;
            public RecyclerView urunlistView;


            public MyViewHolder(View view) {
                super(view);
                baslik = (TextView) view.findViewById(R.id.baslik);
                urunlistView = (RecyclerView) view.findViewById(R.id.urunlistView);


            }
        }


        /**
         * Keeps the list it is given, not a copy, so later changes to that list show up after a
         * notify call.
         */
        public KatagoriUrunAdaptor(Context context, ArrayList<String> katagoriAdlari) {
            this.katagoriAdlari = katagoriAdlari;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false gives the row the parent's layout params while
            // leaving it to RecyclerView to attach it.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_wop_liste, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {

                // Each bind scans all of Tum_isletmeler for this row's category, so the work per
                // bind grows with the total number of businesses.
                String katagoriAdi = katagoriAdlari.get(position);
                holder.baslik.setText(katagoriAdi);
                // each row gets its own list, so rows don't share the last bound category's businesses
                ArrayList<HashMap<String, String>> Katagori_isletmeler = new ArrayList<HashMap<String, String>>();
                for (HashMap<String, String> map : Tum_isletmeler) {
                    if (map.get("kategori_adi").equals(katagoriAdlari.get(position)) ) {
                        Katagori_isletmeler.add(map);
                    }
                }

                // A new inner adapter and a new horizontal layout manager are set each time a row
                // is bound, replacing the ones from the row's previous category.
                UrunAdaptor urunAdaptor = new UrunAdaptor(mContext, Katagori_isletmeler);
                holder.urunlistView.setHasFixedSize(true);
                holder.urunlistView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                holder.urunlistView.setAdapter(urunAdaptor);
                holder.urunlistView.setItemAnimator(new DefaultItemAnimator());


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // One row per distinct category name in Katagoriler.
            return katagoriAdlari.size();
        }
    }
}
