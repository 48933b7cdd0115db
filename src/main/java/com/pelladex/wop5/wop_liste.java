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
    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Katagori_isletmeler = new ArrayList<HashMap<String, String>>();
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
        mLayoutManager = new GridLayoutManager(this, 1);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());
        katagoriUrunAdaptor = new KatagoriUrunAdaptor(this, Katagoriler);
        katagorilistesi.setAdapter(katagoriUrunAdaptor);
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
                gelenler = new ArrayList<HashMap<String, String>>();
                JSONArray KA = cevap.getJSONArray("isletme_rehberi");
                for (int i = 0; i < KA.length(); i++) {
                    JSONObject KB = KA.getJSONObject(i);
                    HashMap<String, String> Kisi = new HashMap<String, String>();
                    Kisi.put("id", KB.getString("id"));
                    Kisi.put("Tipi", KB.getString("Tipi"));
                    Kisi.put("Sure", KB.getString("Sure"));
                    Kisi.put("eklenme_tarihi", KB.getString("eklenme_tarihi"));
                    Kisi.put("adi", KB.getString("adi"));
                    Kisi.put("url", KB.getString("url"));
                    Kisi.put("aciklama", KB.getString("aciklama"));
                    Kisi.put("Logo", KB.getString("Logo"));
                    Kisi.put("Kapak_resim", KB.getString("Kapak_resim"));
                    Kisi.put("banner", KB.getString("banner"));
                    Kisi.put("etiketler", KB.getString("etiketler"));
                    Kisi.put("etiket_url", KB.getString("etiket_url"));
                    Kisi.put("hit", KB.getString("hit"));
                    Kisi.put("sira", KB.getString("sira"));
                    Kisi.put("telefon", KB.getString("telefon"));
                    Kisi.put("mail_adresi", KB.getString("mail_adresi"));
                    Kisi.put("yetkili", KB.getString("yetkili"));
                    Kisi.put("ilceler_id", KB.getString("ilceler_id"));
                    Kisi.put("iller_id", KB.getString("iller_id"));
                    Kisi.put("ilceler_adi", KB.getString("ilceler_adi"));
                    Kisi.put("iller_adi", KB.getString("iller_adi"));
                    Kisi.put("Adresi", KB.getString("Adresi"));
                    Kisi.put("Adres_Tarifi", KB.getString("Adres_Tarifi"));
                    Kisi.put("konumu", KB.getString("konumu"));
                    Kisi.put("Title", KB.getString("Title"));
                    Kisi.put("Description", KB.getString("Description"));
                    Kisi.put("Video", KB.getString("Video"));
                    Kisi.put("Sectiklerimiz", KB.getString("Sectiklerimiz"));
                    Kisi.put("telefon1", KB.getString("telefon1"));
                    Kisi.put("telefon2", KB.getString("telefon2"));
                    Kisi.put("gsm1", KB.getString("gsm1"));
                    Kisi.put("gsm2", KB.getString("gsm2"));
                    Kisi.put("WebAdresi", KB.getString("WebAdresi"));
                    Kisi.put("count_resimler", KB.getString("count_resimler"));
                    Kisi.put("resimler", KB.getString("resimler"));
                    Kisi.put("kategori_adi", KB.getString("kategori_adi"));
                    Kisi.put("kategori_url", KB.getString("kategori_url"));
                    Kisi.put("kategori_kisa_icerik", KB.getString("kategori_kisa_icerik"));
                    Kisi.put("kategori_resim", KB.getString("kategori_resim"));
                    Kisi.put("kategori_banner", KB.getString("kategori_banner"));
                    gelenler.add(Kisi);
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
            katagoriUrunAdaptor.notifyDataSetChanged();
        }
    }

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


        public KatagoriUrunAdaptor(Context context, ArrayList<String> katagoriAdlari) {
            this.katagoriAdlari = katagoriAdlari;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_wop_liste, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {

                String katagoriAdi = katagoriAdlari.get(position);
                holder.baslik.setText(katagoriAdi);
                // each row gets its own list, so rows don't share the last bound category's businesses
                ArrayList<HashMap<String, String>> Katagori_isletmeler = new ArrayList<HashMap<String, String>>();
                for (HashMap<String, String> map : Tum_isletmeler) {
                    if (map.get("kategori_adi").equals(katagoriAdlari.get(position)) ) {
                        Katagori_isletmeler.add(map);
                    }
                }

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
            return katagoriAdlari.size();
        }
    }
}
