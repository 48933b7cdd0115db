/*
 * Shows a two-column grid of items that a server returns for the page type given in the "sayfa"
 * intent extra. onCreate uses that extra to pick the endpoint, both titles and a blurred header
 * image. It then attaches the adapter to the static list Tum_kampanyalar and starts ListeGetir.
 * The task shows a blocking progress dialog, posts to the endpoint, and parses the "makaleler"
 * array into string maps off the main thread. On the main thread it refills the shared list in
 * place and notifies the adapter. Tapping a card opens wop_kampanya_detay with that item's map,
 * and the task is cancelled in onDestroy and onDetachedFromWindow.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class wop_kampanya extends AppCompatActivity {
    /**
     * Kept in a field so onDestroy and onDetachedFromWindow can cancel the running fetch and reach
     * its dialog.
     */
    ListeGetir myTask = null;
    RecyclerView katagorilistesi;
    /**
     * Static, so every instance of this activity shares one list. Items from a previously opened
     * page stay visible until the new fetch completes and replaces them.
     */
    public static ArrayList<HashMap<String, String>> Tum_kampanyalar = new ArrayList<HashMap<String, String>>();
    GridLayoutManager mLayoutManager;
    KampanyaAdaptor kampanyaAdaptor;
    /**
     * sayfatur holds the "sayfa" extra. sayfaurl is set from it in onCreate and read by ListeGetir
     * on its background thread.
     */
    String sayfatur, sayfaurl;
    TextView txt_sayfaadi;
    ImageView sayfa_backround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_kampanya);

        ImageView geri = (ImageView) findViewById(R.id.menubtn);
        TextView baslik = (TextView)findViewById(R.id.txt_title);

        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The extra is read only when the intent's bundle has at least one entry.
        if (!getIntent().getExtras().isEmpty()) {
            sayfatur = getIntent().getStringExtra("sayfa");
        }
        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);

        // Each recognised page type sets the endpoint, the header text, the toolbar title and the
        // header background together.
        if( sayfatur.equals("tv")){
            sayfaurl="http://portal.example/app_mobil/woptv.php";
            txt_sayfaadi.setText("WOP5 TV");
            baslik.setText("WOP5 TV");
            // The drawable gets 10px rounded corners and is then blurred; backround_ana is shown
            // while loading and on failure.
            Picasso.with(this).load(R.drawable.wopbestv_backround).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(sayfa_backround);
        }
        else if( sayfatur.equals("kampanya")){
            sayfaurl="http://portal.example/app_mobil/kampanyalar.php";
            txt_sayfaadi.setText("Kampanyalar ve Fırsatlar");
            baslik.setText("Kampanyalar ve Fırsatlar");
            Picasso.with(this).load(R.drawable.kampanyabackround).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(sayfa_backround);
        }
       else if( sayfatur.equals("sosyalsorumluluk")){
            sayfaurl="http://portal.example/app_mobil/sosyalsorumluluk.php";
            txt_sayfaadi.setText("Sosyal Sorumluluk");
           baslik.setText("Sosyal Sorumluluk");
           Picasso.with(this).load(R.drawable.sosyalsorumluluk_backround).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(sayfa_backround);
        }
        else if( sayfatur.equals("makale")){
            sayfaurl="http://portal.example/app_mobil/makaleler.php";
            txt_sayfaadi.setText("Makaleler");
            baslik.setText("Makaleler");
           // The "makale" page reuses the same background drawable as "kampanya".
           Picasso.with(this).load(R.drawable.kampanyabackround).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(sayfa_backround);
       }



        // RecyclerView için gerekli parametrelerin uygulanması
        katagorilistesi = (RecyclerView) findViewById(R.id.katagorilistesi);
        // Tells the RecyclerView that content changes never alter its own size, so it can skip
        // relayout of itself on updates.
        katagorilistesi.setHasFixedSize(true);
        // Two columns; items fill left to right, then wrap to the next row.
        mLayoutManager = new GridLayoutManager(this, 2);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());

        // adapter tanımlaması
        kampanyaAdaptor = new KampanyaAdaptor(this, Tum_kampanyalar);
        // The adapter receives the static list object itself, not a copy, which is why ListeGetir
        // must mutate that same list.
        katagorilistesi.setAdapter(kampanyaAdaptor);


        // Started only after the adapter is set, because onPostExecute calls notifyDataSetChanged
        // on it.
        myTask = new ListeGetir();
        myTask.execute();



    }

    /**
     * Binds each item map to a card with an image, a title and a short description, and opens the
     * detail screen on tap.
     */
    public class KampanyaAdaptor extends RecyclerView.Adapter<KampanyaAdaptor.MyViewHolder> {

        private Context mContext;
        /**
         * Holds the caller's list by reference; here that is Tum_kampanyalar, so refills show up
         * after notifyDataSetChanged.
         */
        private ArrayList<HashMap<String, String>> firma_item;
        // Recyclerview için gerekli gösterim bölümü
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView singleImage;
            TextView  baslik,kisaaciklama;

            public MyViewHolder(View view) {
                super(view);

                singleImage = (ImageView)view.findViewById(R.id.resim);
                baslik = (TextView) view.findViewById(R.id.baslik);
                kisaaciklama = (TextView) view.findViewById(R.id.kisaaciklama);
            }
        }
        // Oluşturucu Fonksiyon
        public KampanyaAdaptor(Context mContext, ArrayList<HashMap<String, String>> firma_item) {
            this.firma_item = firma_item;
            this.mContext = mContext;
        }


        // Özel gösterim bölümü için gerekli değişkenlerin olduğu bölüm
        @Override
        public KampanyaAdaptor.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflating recycler item view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);

            return new KampanyaAdaptor.MyViewHolder(itemView);
        }

        // Gerekli verinin girildiği bölüm -- View Degerlerimizin tanıtıldığı bölüm
        @Override
        public void onBindViewHolder(KampanyaAdaptor.MyViewHolder holder, int position) {
            try {
                // Declared final so the click listener below can capture this position's map.
                final HashMap<String, String> tempMap = firma_item.get(position);

                holder.baslik.setText(tempMap.get("adi"));
                holder.kisaaciklama.setText(tempMap.get("kisa_icerik"));
                // Visibility is set in both branches because holders are recycled. For example,
                // "abc" (3 characters after trim) hides the view, while "Yeni ürün" shows it.
                if(tempMap.get("kisa_icerik").trim().length()>4) holder.kisaaciklama.setVisibility(View.VISIBLE); else holder.kisaaciklama.setVisibility(View.GONE);


                // The image URL is the web_url string resource followed by the item's "resim"
                // path. The top-left and top-right corners are rounded separately to give the card
                // a rounded top edge.
                Picasso.with(mContext).load(mContext.getString(R.string.web_url) + tempMap.get("resim"))
                        .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                        .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                        .fit()
                        .into(holder.singleImage);

                // The listener is replaced on every bind, so a recycled holder always opens the
                // item it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myIntent = new Intent(mContext, wop_kampanya_detay.class);
                        // HashMap is Serializable, so the whole map travels as the "kampanya_"
                        // extra that wop_kampanya_detay reads back.
                        myIntent.putExtra("kampanya_",tempMap);
                        mContext.startActivity(myIntent);
                    }
                });

            }catch (NullPointerException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // liste boyutunun istenildiği bölüm
        @Override
        public int getItemCount() {
            // Reflects the shared list's current size, which is 0 until the first fetch has been
            // delivered.
            return firma_item.size();
        }
    }


    /**
     * Fetches one page's items: the dialog appears in onPreExecute, the network and parsing run in
     * doInBackground, and the result is published in onPostExecute.
     */
    class ListeGetir extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        private String sonucmesaji;
        String sonuc;
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it; it stays up until
            // onPostExecute or onDestroy closes it.
            pDialog = new ProgressDialog(wop_kampanya.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> parametreler = new ArrayList<NameValuePair>();
            // The request sends a single form field, "guvenlik".
            parametreler.add(new BasicNameValuePair("guvenlik", "YOUR_SECURITY_KEY"));

            String json = post.httpPost(sayfaurl, "POST", parametreler, 20000);
            // Appending "" turns a null response into the text "null", so the log call always
            // receives a string.
            Log.d("Gelen Json", json + "");
            try {
                // Every page type is expected to return an object holding a "makaleler" array.
                cevap = new JSONObject(json);


                JSONArray kayitlar = cevap.getJSONArray("makaleler");
                // Each record must contain all ten keys, because getString throws JSONException on
                // a missing one. That exception ends the loop, and maps added before the failing
                // record remain in gelenler.
                for (int i = 0; i < kayitlar.length(); i++) {
                    JSONObject kayit = kayitlar.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("id", kayit.getString("id"));

                    map.put("Durumu", kayit.getString("Durumu"));
                    map.put("adi",  kayit.getString("adi"));
                    map.put("url",  kayit.getString("url"));
                    map.put("kisa_icerik",  kayit.getString("kisa_icerik"));
                    map.put("icerik",  kayit.getString("icerik"));
                    map.put("resim",  kayit.getString("resim"));
                    map.put("YorumYapilsinMi",  kayit.getString("YorumYapilsinMi"));
                    map.put("tarih",  kayit.getString("tarih"));
                    map.put("banner",  kayit.getString("banner"));
                    gelenler.add(map);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so touching the dialog, the shared list and the adapter
            // here is allowed.
            pDialog.dismiss();
            // Cleared and refilled rather than reassigned, because the adapter keeps a reference
            // to this exact list object.
            Tum_kampanyalar.clear();
            Tum_kampanyalar.addAll(gelenler);

            kampanyaAdaptor.notifyDataSetChanged();


        }
    }

    @Override
    protected void onDestroy() {
        // Passing true interrupts the background thread if doInBackground is still running.
        myTask.cancel(true);
        // cancelled, the task never reaches onPostExecute, so its dialog goes here
        myTask.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {

        // Also stops the fetch when the window is detached, which can happen before onDestroy.
        myTask.cancel(true);
        super.onDetachedFromWindow();
    }



}
