/*
 * Shows the businesses of one category in a two-column grid. onCreate reads the category map
 * passed in the intent and uses it to fill the header title and a blurred banner. It then binds
 * the grid to the shared static list Tum_isletmeler and starts ListeGetir. That task shows a
 * blocking progress dialog and posts the category id to the server off the main thread. It turns
 * each element of the reply's "isletme_rehberi" array into a string map, then swaps the parsed
 * maps into the shared list on the main thread and refreshes the grid; tapping a cell opens
 * wop_liste_detay with that business's map.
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

public class Katagori_liste_isletmeler extends AppCompatActivity {

    /**
     * Bu bölüm JSON verilerini almak için
     */

    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<HashMap<String, String>>();
    RecyclerView           urunlistView;   // liste

    TextView txt_sayfaadi;
    ImageView sayfa_backround;

    /**
     * Empty until onCreate replaces it with the caller's category map; its "id" becomes the
     * request parameter, and "kategori_adi" and "kategori_banner" feed the header.
     */
    HashMap<String,String> katagori= new HashMap<String,String>();
    UrunAdaptor UrunAdaptorum;
    public static ArrayList<String> Katagoriler = new ArrayList<String>();
    /**
     * Kept as a field so onDestroy can reach the task's progress dialog.
     */
    ListeGetir yukleme;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_katagori_liste_isletmeler);
        // The caller puts a HashMap into the intent as a Serializable, so it comes back here
        // through an unchecked cast.
        if(!getIntent().getExtras().isEmpty()) katagori=(HashMap<String,String>)getIntent().getSerializableExtra("katagori");

        ImageView backbtn = (ImageView) findViewById(R.id.menubtn);
        TextView txt_mekan_kategori = (TextView) findViewById(R.id.txt_title);
        txt_mekan_kategori.setText(katagori.get("kategori_adi"));
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        urunlistView = (RecyclerView) findViewById(R.id.katagorilistesi);
        // Inside this activity the name UrunAdaptor means the nested class below, which inflates
        // recycler_view_item_list, not the package-level class of the same name. The adapter keeps
        // a reference to the static list itself, so until the load ends it shows whatever an
        // earlier load left there.
        UrunAdaptorum = new UrunAdaptor(this, Tum_isletmeler);
        // The span count of 2 gives two cells per row.
        GridLayoutManager mGridLayoutManager = new  GridLayoutManager(this, 2);
        urunlistView.setLayoutManager(mGridLayoutManager);
        urunlistView.setHasFixedSize(true);
        urunlistView.setAdapter(UrunAdaptorum);
        urunlistView.setItemAnimator(new DefaultItemAnimator());

        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);
        txt_sayfaadi.setText(katagori.get("kategori_adi"));
        // The URL is the web_url string resource followed by the banner path; backround_ana shows
        // while loading and on failure, and the image is rounded at radius 10 before it is
        // blurred.
        Picasso.with(this).load(getString(R.string.web_url)+katagori.get("kategori_banner"))
                .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))
                .fit()
                .error(R.drawable.backround_ana)
                .placeholder(R.drawable.backround_ana)
                .transform(new BlurTransformation(this))
                .into(sayfa_backround);

        // An AsyncTask instance runs only once, so each onCreate builds a fresh one.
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
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * only doInBackground touches the network, and only onPostExecute touches the shared list and
     * the views.
     */
    class ListeGetir extends AsyncTask<Void, Void, Void> {

        PostClass post = new PostClass();
        ProgressDialog pDialog;
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        String sonuc;
        private String sonucmesaji;
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(Katagori_liste_isletmeler.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            // Not cancelable, so the back key cannot close it; it stays up until onPostExecute or
            // onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();



        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> parametreler = new ArrayList<NameValuePair>();

            // Sent as a fixed value with every request, next to the category id below.
            parametreler.add(new BasicNameValuePair("guvenlik","YOUR_SECURITY_TOKEN"));

            parametreler.add(new BasicNameValuePair("katagoriid",katagori.get("id")));

            // This local sonuc hides the field of the same name; 20000 is handed to PostClass
            // unchanged.
            String sonuc = post.httpPost("http://app.example/app_mobil/katagori_to_isletme.php", "POST", parametreler, 20000);

            Log.d("Gelen Json", "" + sonuc);

            try {
                // If the reply is not a JSON object, the exception is thrown before gelenler is
                // assigned, so gelenler stays null and onPostExecute keeps the old list.
                cevap = new JSONObject(sonuc);
                // Created before the loop, so elements parsed before a failure stay in it and are
                // still shown.
                gelenler = new ArrayList<HashMap<String, String>>();

                JSONArray jsonArray = cevap.getJSONArray("isletme_rehberi");
                // getString throws JSONException when a key is absent, so a missing key in element
                // i ends the loop with elements 0 to i-1 kept. A JSON null value comes back as the
                // text "null".
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject diziDetaylari = jsonArray.getJSONObject(i);
                    HashMap<String,String> indiler = new HashMap<String, String>();

                    indiler.put("id",diziDetaylari.getString("id"));
                    indiler.put("Tipi",diziDetaylari.getString("Tipi"));
                    indiler.put("Sure",diziDetaylari.getString("Sure"));
                    indiler.put("eklenme_tarihi",diziDetaylari.getString("eklenme_tarihi"));
                    indiler.put("adi",diziDetaylari.getString("adi"));
                    indiler.put("url",diziDetaylari.getString("url"));
                    indiler.put("aciklama",diziDetaylari.getString("aciklama"));
                    indiler.put("Logo",diziDetaylari.getString("Logo"));
                    indiler.put("Kapak_resim",diziDetaylari.getString("Kapak_resim"));
                    indiler.put("banner",diziDetaylari.getString("banner"));
                    indiler.put("etiketler",diziDetaylari.getString("etiketler"));
                    indiler.put("etiket_url",diziDetaylari.getString("etiket_url"));
                    indiler.put("hit",diziDetaylari.getString("hit"));
                    indiler.put("sira",diziDetaylari.getString("sira"));
                    indiler.put("telefon",diziDetaylari.getString("telefon"));
                    indiler.put("mail_adresi",diziDetaylari.getString("mail_adresi"));
                    indiler.put("yetkili",diziDetaylari.getString("yetkili"));
                    indiler.put("ilceler_id",diziDetaylari.getString("ilceler_id"));
                    indiler.put("iller_id",diziDetaylari.getString("iller_id"));
                    indiler.put("ilceler_adi",diziDetaylari.getString("ilceler_adi"));
                    indiler.put("iller_adi",diziDetaylari.getString("iller_adi"));
                    indiler.put("Adresi",diziDetaylari.getString("Adresi"));
                    indiler.put("Adres_Tarifi",diziDetaylari.getString("Adres_Tarifi"));
                    indiler.put("konumu",diziDetaylari.getString("konumu"));
                    indiler.put("Title",diziDetaylari.getString("Title"));
                    indiler.put("Description",diziDetaylari.getString("Description"));
                    indiler.put("Video",diziDetaylari.getString("Video"));
                    indiler.put("Sectiklerimiz",diziDetaylari.getString("Sectiklerimiz"));
                    indiler.put("telefon1",diziDetaylari.getString("telefon1"));
                    indiler.put("telefon2",diziDetaylari.getString("telefon2"));
                    indiler.put("gsm1",diziDetaylari.getString("gsm1"));
                    indiler.put("gsm2",diziDetaylari.getString("gsm2"));
                    indiler.put("WebAdresi",diziDetaylari.getString("WebAdresi"));
                    indiler.put("count_resimler",diziDetaylari.getString("count_resimler"));
                    indiler.put("resimler",diziDetaylari.getString("resimler"));


                    indiler.put("kategori_adi",diziDetaylari.getString("kategori_adi"));
                    indiler.put("kategori_url",diziDetaylari.getString("kategori_url"));
                    indiler.put("kategori_kisa_icerik",diziDetaylari.getString("kategori_kisa_icerik"));
                    indiler.put("kategori_resim",diziDetaylari.getString("kategori_resim"));
                    indiler.put("kategori_banner",diziDetaylari.getString("kategori_banner"));

                    gelenler.add(indiler);
                    // The "this." is needed because the local sonuc hides the field. It is
                    // overwritten for each element, so the last element's "success" remains. It is
                    // read after the map is added, so an element lacking "success" is still kept
                    // when the loop aborts.
                    this.sonuc = diziDetaylari.getString("success");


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
            // gelenler is null only when parsing failed before the list was created.
            if (gelenler != null) {
                // The same instance is refilled because the adapter holds it: with 5 old items and
                // a reply of 3, the grid ends with those 3.
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }

            // The whole grid is redrawn, even when the list was left unchanged.
            UrunAdaptorum.notifyDataSetChanged();

        }

    }
    /**
     * An inner (non-static) adapter that turns each business map into a card.
     */
    public class UrunAdaptor extends RecyclerView.Adapter<UrunAdaptor.MyViewHolder> {

        private Context mContext;
        /**
         * This is the caller's own list; getItemCount reads its current size on each call.
         */
        private ArrayList<HashMap<String, String>> firma_item;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView singleImage;
            TextView baslik;
            TextView kisaaciklama;

            public MyViewHolder(View view) {
                super(view);

                singleImage = (ImageView) view
                        .findViewById(R.id.resim);
                baslik = (TextView) view
                        .findViewById(R.id.baslik);
                kisaaciklama = (TextView) view
                        .findViewById(R.id.kisaaciklama);
            }
        }


        public UrunAdaptor(Context context, ArrayList<HashMap<String, String>> firma_item) {
            this.firma_item = firma_item;
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_item_list, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final HashMap<String, String> tempMap = firma_item.get(position);
                holder.baslik.setText(tempMap.get("adi"));
                holder.kisaaciklama.setText(tempMap.get("Description"));
                // The text collapses (GONE) when Description is the text "null" or empty. If the
                // key is absent, get returns null and equals throws, which the catch below
                // handles; the image and click listener are then not set for that row.
                holder.kisaaciklama.setVisibility(!tempMap.get("Description").equals("null")&&!tempMap.get("Description").isEmpty() ? View.VISIBLE : View.GONE);

                // The two corner transforms run in order, top-left then top-right, each with
                // radius 10 and margin 0.
                Picasso.with(mContext).load(mContext.getString(R.string.web_url)+tempMap.get("Kapak_resim"))
                        .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.TOP_LEFT))
                        .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.TOP_RIGHT))
                        .fit()
                        .into(holder.singleImage);


                // tempMap is final so the listener can capture it. Each bind replaces the
                // listener, so a recycled view opens its current item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detail = new Intent(mContext,wop_liste_detay.class);
                        // HashMap is Serializable, so the whole map travels as the "isletme"
                        // extra.
                        detail.putExtra("isletme",tempMap);
                        mContext.startActivity(detail);
                    }
                });

            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return firma_item.size();
        }
    }
}
