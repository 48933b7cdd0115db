/*
 * Shows a business's gallery as a three-column grid of images, taken from the "resimler" JSON
 * string inside the business map passed in the "isletme" extra, with no network request. onCreate
 * sets up the header and the grid, then starts ListeGetir, which parses that string off the main
 * thread and, in onPostExecute, replaces the contents of the static list the adapter reads and
 * notifies it. ResimAdaptor binds each entry to a reused comments-item layout with its text views
 * hidden and opens a dialog with the full image when one is tapped.
 */
package com.pelladex.wop5;

import android.app.AlertDialog;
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
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wop_liste_detay_galeri extends AppCompatActivity {
    ResimAdaptor resimAdaptor;
    TextView txt_sayfaadi;
    ImageView sayfa_backround;
    String _isletmeid,sayfaurl,sayfatur;
    RecyclerView katagorilistesi;
    /**
     * Static, so it is shared by every instance of this screen; until ListeGetir finishes, the
     * grid shows whatever the previous gallery left here.
     */
    public static ArrayList<HashMap<String, String>> Tum_resimler = new ArrayList<HashMap<String, String>>();
    GridLayoutManager mLayoutManager;
    HashMap<String, String> isletme_ = new HashMap<String, String>();
    ListeGetir yukleme;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the comments screen's layout; only its header, background and RecyclerView are
        // used here.
        setContentView(R.layout.activity_wop_liste_detay_yorumlar);

        // The "isletme" extra must be a HashMap<String, String>; with an empty bundle the initial
        // empty map stays and the lookups below return null.
        if(!getIntent().getExtras().isEmpty())
        {
            Intent i = getIntent();
            isletme_ = (HashMap<String, String>) i.getSerializableExtra("isletme");

        }

        _isletmeid=isletme_.get("id");
        txt_sayfaadi= (TextView)findViewById(R.id.txt_baslikadi);
        sayfa_backround=(ImageView)findViewById(R.id.img_mekan_backround);
        final ImageView menuButton=(ImageView)findViewById(R.id.menubtn);
        TextView _sayfaadi = (TextView)findViewById(R.id.txt_title);
        _sayfaadi.setText(isletme_.get("adi")+" - Galeri");
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_sayfaadi.setText(isletme_.get("adi"));

        Picasso.with(this).load(getString(R.string.web_url)+isletme_.get("banner")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(sayfa_backround);

        katagorilistesi=(RecyclerView) findViewById(R.id.katagorilistesi);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so notifyDataSetChanged does not trigger a relayout of the parent.
        katagorilistesi.setHasFixedSize(true);

        // The number of Columns
        mLayoutManager = new GridLayoutManager(this, 3);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to the static list itself, which is why ListeGetir can
        // update the grid by clearing and refilling that list.
        resimAdaptor = new ResimAdaptor(this, Tum_resimler);
        katagorilistesi.setAdapter(resimAdaptor);


        yukleme = new ListeGetir();
        yukleme.execute();

    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        yukleme.pDialog.dismiss();
        super.onDestroy();
    }
    class ListeGetir extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pDialog;
        PostClass post=new PostClass();
        ArrayList<Map<String,String>> kisi           =     new ArrayList<Map<String,String>>();
        String sonuc;
        private String sonucmesaji;
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute()
        {
            pDialog = new ProgressDialog(wop_liste_detay_galeri.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The images come from the map already received, as a JSON array string such as
            // [{"resim":"/a.jpg"},{"resim":"/b.jpg"}], which yields two entries.
            String json= isletme_.get("resimler");
            Log.d("Gelen Json", "" + json);
            try {
                JSONArray kayitlar = new JSONArray(json);

                for (int i = 0; i < kayitlar.length(); i++) {
                    JSONObject c = kayitlar.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // adding each child node to HashMap key => value
                    map.put("resimler", c.getString("resim"));
                    gelenler.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        /// UI thread /////

        protected void onPostExecute(Void result)
        {
            pDialog.dismiss();
            // Clear then addAll on the main thread, followed by notifyDataSetChanged, so the
            // adapter never sees the list while it is being filled.
            Tum_resimler.clear();
            Tum_resimler.addAll(gelenler);
            resimAdaptor.notifyDataSetChanged();
        }
    }
    /**
     * Binds each map's "resimler" path, prefixed with web_url, to one grid cell.
     */
    public class ResimAdaptor extends RecyclerView.Adapter<ResimAdaptor.MyViewHolder> {
        private ArrayList<HashMap<String, String>> firma_item;
        private Context mContext;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView singleImage;
            TextView baslik,kisaaciklama;

            public MyViewHolder(View view) {
                super(view);
                singleImage = (ImageView) view.findViewById(R.id.resim);
                baslik = (TextView) view.findViewById(R.id.baslik);
                kisaaciklama = (TextView) view.findViewById(R.id.kisaaciklama);
            }
        }


        public ResimAdaptor(Context mContext, ArrayList<HashMap<String, String>> firma_item) {
            this.firma_item = firma_item;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_item_yorumlar, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {

                final HashMap<String, String> galeriResmi = firma_item.get(position);
                // The reused comments item has a title and a short description; both are hidden
                // because gallery entries only carry an image.
                holder.baslik.setVisibility(View.GONE);
                holder.kisaaciklama.setVisibility(View.GONE);
                // The two transformations run one after the other, rounding the top-left and then
                // the top-right corner; the logo drawable is shown if the load fails.
                Picasso.with(mContext).load(mContext.getString(R.string.web_url)+galeriResmi.get("resimler")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT)).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT)).error(R.drawable.logo).fit().into(holder.singleImage);

                // The listener captures this position's map, so the dialog shows the image that
                // was bound last to this holder.
                holder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(wop_liste_detay_galeri.this);
                        final View view=getLayoutInflater().inflate(R.layout.single_image, null);
                        ImageView resim=(ImageView)view.findViewById(R.id.resim);
                        alertDialog.setView(view);
                        // Unlike the grid cell, this load has no fit(), so the image is not
                        // resized to the view's measured bounds.
                        Picasso.with(mContext).load(mContext.getString(R.string.web_url)+galeriResmi.get("resimler")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_LEFT)).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP_RIGHT)).error(R.drawable.logo).into(resim);
                        final AlertDialog resimDialog=alertDialog.create();
                        ImageView close=(ImageView)view.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resimDialog.dismiss();
                            }
                        });
                        resimDialog.show();
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared static list, so the count follows whatever ListeGetir last put
            // there.
            return firma_item.size();
        }


    }

}
