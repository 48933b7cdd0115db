/*
 * Home screen that wires the navigation drawer, toolbar and buttons to other screens, and loads a
 * business directory to show grouped by category. When a network is reported, onCreate starts
 * rehbergetir. That task posts in the background and parses each record into a map of string
 * fields. On the main thread it replaces the static Tum_isletmeler and rebuilds the static
 * Katagoriler as distinct category names in first-seen order. KatagoriUrunAdaptor draws one
 * vertical row per name, and each row's holder filters Tum_isletmeler by "kategori_adi" into its
 * own list behind a horizontal UrunAdaptor.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelladex.wop5.utils.PostClass;
import com.pelladex.wop5.utils.Wop5Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wop_anasayfa extends AppCompatActivity {
    /**
     * Vertical list with one row per entry of Katagoriler.
     */
    RecyclerView katagorilistesi;
    /**
     * Every business from the last parsed response, keyed by the JSON field names copied in
     * doInBackground. Rows filter it by "kategori_adi". Being static, it outlives this activity
     * instance, so a new instance shows the earlier data until its own request finishes.
     */
    public static ArrayList<HashMap<String, String>> Tum_isletmeler = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> Katagori_isletmeler = new ArrayList<>();
    /**
     * Distinct category names in first-seen order, rebuilt in onPostExecute. The outer adapter
     * holds this same list object, so clearing and refilling it followed by notifyDataSetChanged
     * is enough to refresh the screen.
     */
    public static ArrayList<String> Katagoriler = new ArrayList<>();
    private ActionBarDrawerToggle t;
    private NavigationView nv;
    private DrawerLayout dl;
    Button arama_btn;
    EditText arama_edit;
    LinearLayout btn_anasayfa,btn_kurumsal,btn_tv,btn_kampanya,btn_iletisim;
    Button btn_yemeicme, btn_hizmet,btn_alisveris;
    GridLayoutManager mLayoutManager;
    KatagoriUrunAdaptor katagoriUrunAdaptor;
    /**
     * Set only when onCreate starts a request; stays null without a network, which onDestroy
     * checks before touching its dialog.
     */
    rehbergetir yukleme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_anasayfa);

        katagorilistesi = (RecyclerView) findViewById(R.id.katagorilistesi);
        katagorilistesi.setHasFixedSize(true);
        // A span count of 1 lays the category rows out as a single vertical column.
        mLayoutManager = new GridLayoutManager(this,1);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());
        // The adapter is handed the static Katagoriler itself rather than a copy, so later changes
        // to it show up after a notify.
        katagoriUrunAdaptor =new KatagoriUrunAdaptor(this,Katagoriler);
        katagorilistesi.setAdapter(katagoriUrunAdaptor);

        ImageView aramabton = (ImageView) findViewById(R.id.aramaimagebuton);
        aramabton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wop5Application.aramadialog(wop_anasayfa.this);
            }
        });
        arama_btn = (Button) findViewById(R.id.arama_btn);
        arama_edit = (EditText) findViewById(R.id.arama_edit);
        btn_yemeicme = (Button) findViewById(R.id.btn_yemeicme);
        btn_hizmet = (Button) findViewById(R.id.btn_hizmet);
        btn_alisveris = (Button) findViewById(R.id.btn_alisveris);
        // Whatever is typed, possibly nothing, is passed on unchanged as "arancak_kelime".
        arama_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,Arama_liste_isletmeler.class);
                intent.putExtra("arancak_kelime",arama_edit.getText().toString());
                startActivity(intent);
            }
        });

        // The three category buttons all open Katagori_liste and differ only in the "sayfa" extra:
        // "yeme", "hizmet" or "alisveris".
        btn_yemeicme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,Katagori_liste.class);
                intent.putExtra("sayfa","yeme");
                startActivity(intent);
            }
        });

        btn_hizmet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,Katagori_liste.class);
                intent.putExtra("sayfa","hizmet");
                startActivity(intent);
            }
        });

        btn_alisveris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,Katagori_liste.class);
                intent.putExtra("sayfa","alisveris");
                startActivity(intent);
            }
        });

        btn_anasayfa = (LinearLayout) findViewById(R.id.btn_anasayfa);
        btn_kurumsal = (LinearLayout) findViewById(R.id.btn_kurumsal);
        btn_tv = (LinearLayout) findViewById(R.id.btn_tv);
        btn_kampanya = (LinearLayout) findViewById(R.id.btn_kampanya);
        btn_iletisim = (LinearLayout) findViewById(R.id.btn_iletisim);

        // The kurumsal, tv and kampanya buttons share wop_kampanya and pick its content through
        // "sayfa" ("makale", "tv", "kampanya"). The contact button opens iletisim with no extra.
        btn_kurumsal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,wop_kampanya.class);
                intent.putExtra("sayfa","makale");
                startActivity(intent);
            }
        });

        btn_iletisim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,iletisim.class);
                startActivity(intent);
            }
        });

        btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,wop_kampanya.class);
                intent.putExtra("sayfa","tv");
                startActivity(intent);
            }
        });

        btn_kampanya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(wop_anasayfa.this,wop_kampanya.class);
                intent.putExtra("sayfa","kampanya");
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dl = (DrawerLayout)findViewById(R.id.activity_main);
        // Ties the drawer to the toolbar's navigation icon. syncState after registering the
        // listener makes the icon match the drawer's current open or closed state.
        t = new ActionBarDrawerToggle(this, dl,toolbar,R.string.Open, R.string.Close);

        dl.addDrawerListener(t);
        t.syncState();
        nv = (NavigationView)findViewById(R.id.nv);
        // The menu item id picks the target screen and its "sayfa" value. An id matching none of
        // the branches opens nothing. The drawer still closes and true is returned, so the item
        // still counts as handled.
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.sosyalsorumluluk) {
                    Intent intent = new Intent(wop_anasayfa.this, wop_kampanya.class);
                    intent.putExtra("sayfa", "sosyalsorumluluk");
                    startActivity(intent);
                } else if (id == R.id.kullanimsartlari) {
                    Intent intent = new Intent(wop_anasayfa.this, Kurumsal.class);
                    intent.putExtra("sayfa", "kullanim");
                    startActivity(intent);
                } else if (id == R.id.kurumsal) {
                    Intent intent = new Intent(wop_anasayfa.this, Kurumsal.class);
                    intent.putExtra("sayfa", "kurumsal");
                    startActivity(intent);
                } else if (id == R.id.reklam) {
                    Intent intent = new Intent(wop_anasayfa.this, Kurumsal.class);
                    intent.putExtra("sayfa", "reklam");
                    startActivity(intent);
                } else if (id == R.id.profil) {
                    Intent intent = new Intent(wop_anasayfa.this, wop_profil.class);
                    startActivity(intent);
                }else if (id == R.id.begendiklerim) {
                    Intent intent = new Intent(wop_anasayfa.this, wop_begendiklerim.class);
                    startActivity(intent);
                }
                dl.closeDrawer(GravityCompat.START);
                return true;
            }
        });
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Without a network no task is created. yukleme stays null and the lists keep whatever
        // static data they already hold from an earlier instance.
        if (Wop5Application.isNetworkAvailable(wop_anasayfa.this)) {
            yukleme = new rehbergetir();
            yukleme.execute();
        }


    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        if (yukleme != null) yukleme.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a back press with the drawer already closed
        // reaches the default handling.
        final DrawerLayout mDrawerLayout = (DrawerLayout)findViewById(R.id.activity_main);
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else{
            super.onBackPressed();
        }
    }


    /**
     * Fetches the directory in three steps. onPreExecute runs on the main thread during execute()
     * and shows a non-cancelable spinner. doInBackground posts and parses off the main thread.
     * onPostExecute runs on the main thread again, publishes the results and regroups the
     * categories.
     */
    class rehbergetir extends AsyncTask<Void, Void, Void> {
        PostClass post = new PostClass();
        JSONObject cevap = null;
        /**
         * Created in onPreExecute, which runs synchronously inside execute(), so it is already set
         * whenever yukleme is non-null.
         */
        ProgressDialog pDialog;
        /**
         * Holds the "success" value of the last record parsed, or null when no record was read.
         */
        String sonuc;
        // filled off the main thread, handed to the adapters' list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler;
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_anasayfa.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("k_kodu", ""));
            postParams.add(new BasicNameValuePair("k_sifre",""));
            postParams.add(new BasicNameValuePair("k_tip", ""));
            String response = post.httpPost("http://business-guide.example/app_mobil/katagoriisletme.php", "POST", postParams, 20000);
            Log.d("Gelen Json",""+response);

            // If the response is not a JSON object, the exception comes before gelenler is
            // assigned, so it stays null. If the "isletme_rehberi" array is missing, gelenler is
            // an empty list. If a record lacks any copied key, getString throws and gelenler keeps
            // only the records before it. For example, with three records where the second has no
            // "Video", only the first survives.
            try {
                cevap= new JSONObject(response);
                gelenler = new ArrayList<HashMap<String, String>>();
                JSONArray kayitlar = cevap.getJSONArray("isletme_rehberi");
                for (int i = 0; i < kayitlar.length(); i++) {
                    JSONObject kayit = kayitlar.getJSONObject(i);

                    // Each field is read with getString, which also turns numeric JSON values into
                    // text. Every map therefore has the same fixed set of keys, matching the JSON
                    // names.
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
                    // Overwritten on every iteration, so only the last record's value remains.
                    sonuc = kayit.getString("success");
                }
            } catch (JSONException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The spinner is dismissed first, so it goes away whether or not anything was parsed.
            pDialog.dismiss();
            // A null gelenler means the response did not parse. The previous static list is then
            // kept and still regrouped below. An empty list, by contrast, clears it.
            if (gelenler != null) {
                Tum_isletmeler.clear();
                Tum_isletmeler.addAll(gelenler);
            }
            // Each business is checked against the businesses already kept. The first business of
            // each category is kept and its name appended to Katagoriler, so order follows first
            // appearance. For example, categories A, B, A, C give Katagoriler [A, B, C].
            // uniqueList serves only this check and the log line.
            ArrayList<HashMap<String,String>> uniqueList = new ArrayList<HashMap<String,String>>();
            Katagoriler.clear();
            for (HashMap<String,String> isletme : Tum_isletmeler) {
                HashMap<String,String> ayniKatagori=null;
                for ( HashMap<String,String> tekil : uniqueList ) {
                    if (tekil.get("kategori_adi").equals(isletme.get("kategori_adi"))) {
                        ayniKatagori = tekil;
                        break;
                    }
                }
                if ( ayniKatagori == null ) {
                    uniqueList.add( isletme );
                    Katagoriler.add(isletme.get("kategori_adi"));
                }
            }

            Log.e("uniqueList",""+uniqueList);
            // One notify redraws every row. Each bind then refilters Tum_isletmeler for its own
            // category.
            katagoriUrunAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Outer adapter over the category names. Each row shows its name as a title above a horizontal
     * list of that category's businesses.
     */
    public class KatagoriUrunAdaptor extends RecyclerView.Adapter<KatagoriUrunAdaptor.MyViewHolder> {

        private Context mContext;
        private ArrayList<String> katagoriAdlari;

        /**
         * Each holder owns a list and an UrunAdaptor built once on that list. A rebind refills the
         * list in place instead of creating a new adapter.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView baslik;
            RecyclerView urunlistView;
            public ArrayList<HashMap<String, String>> Katagori_isletmeler_horizantel = new ArrayList<>();
            private UrunAdaptor UrunAdaptorum;

            public MyViewHolder(View view) {
                super(view);
                baslik = (TextView) view.findViewById(R.id.baslik);
                urunlistView = (RecyclerView) view.findViewById(R.id.urunlistView);
                // mContext is the outer adapter's field, already set by its constructor before any
                // holder is created.
                UrunAdaptorum = new UrunAdaptor(mContext, Katagori_isletmeler_horizantel);
                urunlistView.setHasFixedSize(true);
                urunlistView.setItemAnimator(new DefaultItemAnimator());
                urunlistView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
            }
        }
        public KatagoriUrunAdaptor(Context context,ArrayList<String> katagoriAdlari) {
            this.katagoriAdlari = katagoriAdlari;this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_wop_liste, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try{
                final String katagoriAdi = katagoriAdlari.get(position);
                holder.baslik.setText(katagoriAdi);

                // the holder is reused, so drop the items of the previous row first
                holder.Katagori_isletmeler_horizantel.clear();
                for(HashMap<String, String> isletme: Tum_isletmeler){
                    if (isletme.get("kategori_adi").equals(katagoriAdlari.get(position))) {
                        holder.Katagori_isletmeler_horizantel.add(isletme);
                    }
                }

                // Setting the holder's own adapter again and notifying makes the horizontal list
                // redraw with the refilled contents.
                holder.urunlistView.setAdapter(holder.UrunAdaptorum);
                holder.UrunAdaptorum.notifyDataSetChanged();

            }catch (NullPointerException e){
                e.printStackTrace();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int getItemCount() {
            // Row count follows Katagoriler, which onPostExecute rebuilds before notifying.
            return katagoriAdlari.size();
        }
    }


}
