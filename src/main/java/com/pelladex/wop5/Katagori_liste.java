/*
 * Shows the subcategories of one of three top-level sections, chosen by the "sayfa" extra, as a
 * two-column grid. onCreate turns that extra into a numeric id, title and blurred background, then
 * starts ListeGetir. ListeGetir posts the id, parses the "kategoriler" array on a background
 * thread and, on the main thread, refills the static Tum_katagoriler list that the nested
 * KatagoriUrunAdaptor holds. Tapping a cell opens Katagori_liste_isletmeler with that row's map as
 * the "katagori" extra.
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

public class Katagori_liste extends AppCompatActivity {


    /**
     * Static and shared by reference with the adapter, which stores this very object. Unlike the
     * search screen, nothing here clears it on stop, so a reopened screen shows the previous rows
     * until the new reply replaces them.
     */
    public static ArrayList<HashMap<String, String>> Tum_katagoriler = new ArrayList<>();

    GridLayoutManager mLayoutManager;
    String sayfatur;
    String sayfaurl;
    /**
     * Only the three recognised "sayfa" values set it: "yeme" gives 1, "alisveris" gives 2,
     * "hizmet" gives 5. Any other value leaves it null, and it is then sent as the text "null".
     */
    Integer katagoriid;
    ImageView sayfa_backround;
    RecyclerView katagorilistesi;
    TextView txt_sayfaadi;
    KatagoriUrunAdaptor katagoriUrunAdaptor;
    ListeGetir yukleme;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_katagori_liste);
        if (!getIntent().getExtras().isEmpty()) {
            sayfatur = getIntent().getStringExtra("sayfa");
        }
        ImageView sayfa_menu = (ImageView)findViewById(R.id.menubtn);
        TextView txttitle = (TextView)findViewById(R.id.txt_title);
        sayfa_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
        });
        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);
        // Each branch repeats the same picture pipeline with its own drawable: rounded top-left
        // and top-right corners at radius 10, then a blur. There is no placeholder or error image
        // here.
        if(sayfatur.equals("yeme")){
            katagoriid=1;
            txt_sayfaadi.setText("Yeme  & İçme");
            txttitle.setText("Yeme  & İçme");
            Picasso.with(Katagori_liste.this)
                    .load(R.drawable.yemeicme)
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                    .transform(new BlurTransformation(this)).fit().into(sayfa_backround);
        }
        else if (sayfatur.equals("hizmet")){
            katagoriid=5;
            txt_sayfaadi.setText("Hizmet");
            txttitle.setText("Hizmet");
            Picasso.with(Katagori_liste.this)
                    .load(R.drawable.hizmet)
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                    .transform(new BlurTransformation(this)).fit().into(sayfa_backround);
        }

        else if (sayfatur.equals("alisveris")){
            katagoriid=2;
            txt_sayfaadi.setText("Alışveriş");
            txttitle.setText("Alışveriş");
            Picasso.with(Katagori_liste.this)
                    .load(R.drawable.alisveris)
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                    .transform(new BlurTransformation(this)).fit().into(sayfa_backround);
        }

        katagorilistesi = (RecyclerView) findViewById(R.id.katagorilistesi);
        katagorilistesi.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 2);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the static list, so filling that list and notifying is all a refresh
        // needs.
        katagoriUrunAdaptor = new KatagoriUrunAdaptor(this, Tum_katagoriler);
        katagorilistesi.setAdapter(katagoriUrunAdaptor);
        // Only one fetch per instance. There is no onRestart here, so coming back to the screen
        // reuses the rows already loaded.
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
        // Only redraws. The rows stay in Tum_katagoriler after the screen stops.
        katagoriUrunAdaptor.notifyDataSetChanged();

    }

    /**
     * Posts katagoriid and fills Tum_katagoriler from the "kategoriler" array in the reply.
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
            pDialog = new ProgressDialog(Katagori_liste.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "YOUR_SECURITY_KEY"));
            // The id is turned into text by concatenation, for example 5 becomes "5".
            nameValuePairs.add(new BasicNameValuePair("katagoriid", ""+katagoriid));

            String json = post.httpPost("https://api.example/app_mobil/katagorigetir.php", "POST", nameValuePairs, 20000);
            Log.d("Gelen Json", "" + json);
            try {
                cevap = new JSONObject(json);

                // Replaced only after the reply parses. Invalid JSON keeps the old rows.
                gelenler = new ArrayList<>();
                // A reply without "kategoriler" throws here with gelenler already empty, so the
                // grid is cleared rather than left as before.
                JSONArray json_kayitlarim = cevap.getJSONArray("kategoriler");

                for (int i = 0; i < json_kayitlarim.length(); i++) {
                    JSONObject json_kayit_bilgisi = json_kayitlarim.getJSONObject(i);

                    HashMap<String, String> temp_Hashmap = new HashMap<>();
                    // Six fields per row are copied as text. A JSON null arrives as the string
                    // "null", which onBindViewHolder checks for.
                    temp_Hashmap.put("id", json_kayit_bilgisi.getString("id"));
                    temp_Hashmap.put("kategori_adi", json_kayit_bilgisi.getString("kategori_adi"));
                    temp_Hashmap.put("kategori_url", json_kayit_bilgisi.getString("kategori_url"));
                    temp_Hashmap.put("kategori_kisa_icerik", json_kayit_bilgisi.getString("kategori_kisa_icerik"));
                    temp_Hashmap.put("kategori_resim", json_kayit_bilgisi.getString("kategori_resim"));
                    temp_Hashmap.put("kategori_banner", json_kayit_bilgisi.getString("kategori_banner"));
                    gelenler.add(temp_Hashmap);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();
            // gelenler stays null only when the reply did not parse as a JSON object. In that case
            // the old rows remain.
            if (gelenler != null) {
                Tum_katagoriler.clear();
                Tum_katagoriler.addAll(gelenler);
            }
            katagoriUrunAdaptor.notifyDataSetChanged();
        }
    }
    /**
     * Binds each row map to a cell holding a title, an optional short description and an image.
     */
    public class KatagoriUrunAdaptor extends RecyclerView.Adapter<KatagoriUrunAdaptor.MyViewHolder> {

        private ArrayList<HashMap<String, String>> firma_item;
        private Context mContext;

        /**
         * Looks up the three child views once per inflated cell, so recycling a cell does not
         * repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView baslik,kisaaciklama;

            ImageView singleImage;

            public MyViewHolder(View view) {
                super(view);
                singleImage = (ImageView) view.findViewById(R.id.resim);
                baslik = (TextView) view.findViewById(R.id.baslik);
                kisaaciklama = (TextView) view.findViewById(R.id.kisaaciklama);

            }
        }


        public KatagoriUrunAdaptor(Context mContext, ArrayList<HashMap<String, String>> firma_item) {
            this.firma_item = firma_item;
            this.mContext = mContext;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the cell gets grid layout params. attachToRoot is false
            // because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_list, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // Declared final so the click listener below captures this row's map.
                final HashMap<String, String> katagori = firma_item.get(position);
                holder.baslik.setText(katagori.get("kategori_adi"));
                // Hides the short description when it is the text "null" or empty. For example, a
                // JSON null becomes "null" and the view becomes GONE. Setting VISIBLE again in the
                // other branch matters because a recycled cell may have been hidden for an earlier
                // row.
                if (!katagori.get("kategori_kisa_icerik").equals("null")&&!katagori.get("kategori_kisa_icerik").isEmpty()){
                    holder.kisaaciklama.setText(katagori.get("kategori_kisa_icerik"));
                    holder.kisaaciklama.setVisibility(View.VISIBLE);
                } else {
                    holder.kisaaciklama.setVisibility(View.GONE);
                }


                // The image address is the web_url string resource followed by the row's
                // kategori_resim path.
                Picasso.with(mContext)
                        .load(mContext.getString(R.string.web_url)+katagori.get("kategori_resim"))
                        .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                        .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                        .fit()
                        .into(holder.singleImage);
                // A new listener is set on every bind, so a recycled cell opens its current row
                // and not the one it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent katagori_liste = new Intent(mContext,Katagori_liste_isletmeler.class);
                        // HashMap is Serializable, so the whole row map travels in the intent.
                        katagori_liste.putExtra("katagori",katagori);
                        mContext.startActivity(katagori_liste);
                    }
                });

            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes only when Tum_katagoriler is
            // refilled.
            return firma_item.size();
        }


    }
}
