/*
 * Lists the comments on one business and lets the user post a new one. onCreate reads the business
 * map from the intent, sets the title and blurred banner, attaches YorumAdaptor to the static
 * Tum_yorumlar list and starts ListeGetir. ListeGetir posts the business id, parses
 * "isletme_yorumlari" into maps off the main thread, then replaces the list's contents on the main
 * thread. The send button checks minimum lengths of name, mail and message before starting
 * YorumEkle, which posts them; on result "1" it clears the form and starts a fresh ListeGetir.
 * Logged-in users get name and email filled in from Wop5Application.preferences.
 */
package com.pelladex.wop5;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelladex.wop5.utils.PostClass;
import com.pelladex.wop5.utils.Wop5Application;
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

public class wop_liste_detay_yorumlar extends AppCompatActivity {
    ImageView sayfa_backround;
    TextView txt_sayfaadi;
    /**
     * _isletmeid comes from the map's "id" and is sent with both requests.
     */
    String sayfaurl, sayfatur, _isletmeid;

    HashMap<String, String> isletme_ = new HashMap<String, String>();
    /**
     * Static, so it outlives this screen: a reopened screen shows the previous business's rows
     * until its own load replaces them.
     */
    public static ArrayList<HashMap<String, String>> Tum_yorumlar = new ArrayList<HashMap<String, String>>();

    RecyclerView katagorilistesi;
    GridLayoutManager mLayoutManager;
    YorumAdaptor yorumAdaptor;
    Button yorum_gonder_btn;
    EditText yorum_adsoyad_edt, yorum_mail_edt, yorum_mesaj_edt;
    /**
     * Set in onCreate and replaced after each successful post, so it always refers to the newest
     * load.
     */
    ListeGetir yukleme;
    /**
     * Stays null until the first send.
     */
    YorumEkle gonderme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_liste_detay_yorumlar);
        if (!getIntent().getExtras().isEmpty()) {
            isletme_ = (HashMap<String, String>) getIntent().getSerializableExtra("isletme");
        }
        ImageView back = (ImageView) findViewById(R.id.menubtn);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(isletme_.get("adi") + " - Yorumlar");


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        _isletmeid = isletme_.get("id");

        txt_sayfaadi = (TextView) findViewById(R.id.txt_baslikadi);
        sayfa_backround = (ImageView) findViewById(R.id.img_mekan_backround);
        txt_sayfaadi.setText(isletme_.get("adi"));
        Picasso.with(this)
                .load(getString(R.string.web_url) + isletme_.get("banner"))
                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                .fit()
                .error(R.drawable.backround_ana)
                .placeholder(R.drawable.backround_ana)
                .transform(new BlurTransformation(this))
                .into(sayfa_backround);

        katagorilistesi = (RecyclerView) findViewById(R.id.katagorilistesi);
        katagorilistesi.setHasFixedSize(true);
        // A span count of 1 gives a single-column list.
        mLayoutManager = new GridLayoutManager(this, 1);
        katagorilistesi.setLayoutManager(mLayoutManager);
        katagorilistesi.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds this same list object, so the clear and addAll in
        // ListeGetir.onPostExecute followed by notifyDataSetChanged redraw it.
        yorumAdaptor = new YorumAdaptor(this, Tum_yorumlar);
        katagorilistesi.setAdapter(yorumAdaptor);

        // An AsyncTask runs only once, so each load needs a new instance.
        yukleme = new ListeGetir();
        yukleme.execute();

        yorum_adsoyad_edt = (EditText) findViewById(R.id.yorum_adsoyad_edt);
        yorum_mail_edt = (EditText) findViewById(R.id.yorum_mail_edt);
        yorum_mesaj_edt = (EditText) findViewById(R.id.yorum_mesaj_edt);
        yorum_gonder_btn = (Button) findViewById(R.id.yorum_gonder_btn);



        yorum_gonder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks trimmed lengths in order name, mail, message, and only the first failing
                // field shows a toast. The name needs at least 4 characters, the mail 9 and the
                // message 11, so "Ali" (3) is rejected.
                if (!yorum_adsoyad_edt.getText().toString().trim().isEmpty() && yorum_adsoyad_edt.getText().toString().trim().length() > 3) {
                    if (!yorum_mail_edt.getText().toString().trim().isEmpty() && yorum_mail_edt.getText().toString().trim().length() > 8) {
                        if (!yorum_mesaj_edt.getText().toString().trim().isEmpty() && yorum_mesaj_edt.getText().toString().trim().length() > 10) {
                            gonderme = new YorumEkle();
                            gonderme.execute();
                        } else {
                            Toast.makeText(wop_liste_detay_yorumlar.this, "Değerlendirmeye alabilmek için mesajınızı doğru girmeniz gerekmektedir", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(wop_liste_detay_yorumlar.this, "Değerlendirmeye alabilmek için mail adreisnizi doğru girmeniz gerekmektedir", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(wop_liste_detay_yorumlar.this, "Değerlendirmeye alabilmek için adınızı soyadınızı doğru girmeniz gerekmektedir", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The name is built as first name, a space, then surname, e.g. "Ayşe" and "Kaya" give
        // "Ayşe Kaya".
        if (Wop5Application.preferences.getBoolean("login", false)) {
            yorum_mail_edt.setText(Wop5Application.preferences.getString("Kullanici_Email", ""));
            yorum_adsoyad_edt.setText(Wop5Application.preferences.getString("Kullanici_adi", "")+" "+Wop5Application.preferences.getString("Kullanici_soyadi",""));

        }


    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen
        yukleme.pDialog.dismiss();
        if (gonderme != null) {
            // its result would open a new progress dialog on the closed screen
            gonderme.cancel(false);
            gonderme.pDialog.dismiss();
        }
        super.onDestroy();
    }

    class ListeGetir extends AsyncTask<Void, Void, Void> {
        PostClass post = new PostClass();

        JSONObject cevap = null;

        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        private String sonucmesaji;
        ProgressDialog pDialog;
        String sonuc;
        // filled off the main thread, handed to the adapter's list in onPostExecute
        ArrayList<HashMap<String, String>> gelenler = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_liste_detay_yorumlar.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends the fixed "guvenlik" field and the business id as POST form fields.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "<SECURITY_TOKEN>"));
            nameValuePairs.add(new BasicNameValuePair("isletmeid", _isletmeid));


            String jsonStrfromUrl = post.httpPost("http://app-backend.example/app_mobil/isletme_yorumlar.php", "POST", nameValuePairs, 20000);
            Log.d("Gelen Json", jsonStrfromUrl + "");

            JSONArray jsongonlencevap = null;

            // A reply that is not a JSON object, or lacks "isletme_yorumlari", throws
            // JSONException, which is caught below. In that case gelenler stays empty and the
            // shown list is emptied.
            try {
                cevap = new JSONObject(jsonStrfromUrl);
                jsongonlencevap = cevap.getJSONArray("isletme_yorumlari");
                for (int i = 0; i < jsongonlencevap.length(); i++) {
                    // Each key is read with getString, so a row missing any of them throws and
                    // stops the loop there. The rows already added are kept: if the third row
                    // fails, two are shown.
                    JSONObject object = jsongonlencevap.getJSONObject(i);
                    HashMap<String, String> yorum = new HashMap<String, String>();


                    yorum.put("id", object.getString("id"));
                    yorum.put("Adi", object.getString("Adi"));
                    yorum.put("Soyadi", object.getString("Soyadi"));
                    yorum.put("Email", object.getString("Email"));
                    yorum.put("Profilresmi", object.getString("Profilresmi"));
                    yorum.put("AdiSoyadi", object.getString("AdiSoyadi"));
                    yorum.put("Telefon", object.getString("Telefon"));
                    yorum.put("Mail", object.getString("Mail"));
                    yorum.put("Konu", object.getString("Konu"));
                    yorum.put("Mesaj", object.getString("Mesaj"));



                    gelenler.add(yorum);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. Clearing before adding makes each load replace the list rather
         * than append to it.
         */
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();
            Tum_yorumlar.clear();
            Tum_yorumlar.addAll(gelenler);
            yorumAdaptor.notifyDataSetChanged();
        }
    }


    public class YorumAdaptor extends RecyclerView.Adapter<YorumAdaptor.MyViewHolder> {
        /**
         * This is the same list as Tum_yorumlar, so the row count and contents follow it.
         */
        private ArrayList<HashMap<String, String>> firma_item;
        private Context mContext;

        public YorumAdaptor(Context mContext, ArrayList<HashMap<String, String>> yorumlar) {
            this.firma_item = yorumlar;
            this.mContext = mContext;
        }

        @Override
        public YorumAdaptor.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_item_yorumlar, parent, false);
            return new YorumAdaptor.MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView baslik, kisaaciklama;
            public ImageView singleImage;

            public MyViewHolder(View view) {
                super(view);
                singleImage = (ImageView) view.findViewById(R.id.resim);
                baslik = (TextView) view.findViewById(R.id.baslik);
                kisaaciklama = (TextView) view.findViewById(R.id.kisaaciklama);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {

                final HashMap<String, String> tempMap = firma_item.get(position);
                holder.baslik.setText(tempMap.get("AdiSoyadi"));

                // org.json's getString returns the text "null" for a JSON null, so the message
                // line is hidden for null and for empty messages.
                if (!tempMap.get("Mesaj").equals("null") && !tempMap.get("Mesaj").isEmpty()) {
                    holder.kisaaciklama.setVisibility(View.VISIBLE);
                    holder.kisaaciklama.setText(tempMap.get("Mesaj"));
                } else {
                    holder.kisaaciklama.setVisibility(View.GONE);
                }

                // The two corner transformations run in sequence, rounding the top-left and then
                // the top-right corner with radius 10; the logo shows if loading fails.
                Picasso.with(mContext)
                        .load(mContext.getString(R.string.web_url) + tempMap.get("Profilresmi"))
                        .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                        .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                        .error(R.drawable.logo)
                        .fit()
                        .into(holder.singleImage);

                // Opens a dialog with the same picture, loaded without fit(), so it is not resized
                // to the view's bounds.
                holder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wop_liste_detay_yorumlar.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.single_image, null);
                        ImageView imageView = (ImageView) dialogView.findViewById(R.id.resim);
                        dialogBuilder.setView(dialogView);

                        Picasso.with(mContext)
                                .load(mContext.getString(R.string.web_url) + tempMap.get("Profilresmi"))
                                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                                .error(R.drawable.logo)
                                .into(imageView);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });


            } catch (NullPointerException n) {
                n.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {

            return firma_item.size();
        }
    }


    class YorumEkle extends AsyncTask<Void, Void, Void> {
        PostClass post = new PostClass();

        JSONObject cevap = null;

        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        private String sonucmesaji;
        ProgressDialog pDialog;
        // stays "0" (not added) when no reply comes or it lacks the result
        String sonuc = "0";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_liste_detay_yorumlar.this);
            pDialog.setMessage("Liste Getiriliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "<SECURITY_TOKEN>"));
            nameValuePairs.add(new BasicNameValuePair("isletmeid", _isletmeid));
            // Sends the fields as typed, untrimmed, though validation used trimmed lengths.
            nameValuePairs.add(new BasicNameValuePair("adsoyad", yorum_adsoyad_edt.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("mail", yorum_mail_edt.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("mesaj", yorum_mesaj_edt.getText().toString()));



            String jsonStrfromUrl = post.httpPost("http://app-backend.example/app_mobil/yorumekle.php", "POST", nameValuePairs, 20000);
            Log.d("Gelen Json", jsonStrfromUrl + "");

            JSONArray jsongonlencevap = null;

            try {
                cevap = new JSONObject(jsonStrfromUrl);
                jsongonlencevap = cevap.getJSONArray("yorumekle");
                // When the array has several elements, the last "success" wins:
                // [{"success":"0"},{"success":"1"}] gives "1".
                for (int i = 0; i < jsongonlencevap.length(); i++) {
                    JSONObject object = jsongonlencevap.getJSONObject(i);
                    sonuc = object.getString("success");


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();

            // "1" means added, "0" not added and "2" already commented. Any other value leaves
            // sonucmesaji unset, so the dialog gets null.
            if (sonuc.equals("1")) {
                sonucmesaji = "Yorumunuz Başarıyla Eklendi";
                yorum_adsoyad_edt.setText("");
                yorum_mail_edt.setText("");
                yorum_mesaj_edt.setText("");
                // A new instance, because the earlier one has finished; assigning it to yukleme
                // makes onDestroy dismiss this newest dialog.
                yukleme = new ListeGetir();
                yukleme.execute();
            } else if (sonuc.equals("0")) {
                sonucmesaji = "Yorumunuz Eklenemedi";
            } else if (sonuc.equals("2")) {
                sonucmesaji = "Daha ÖnceYorum yapmışsınız";
            }
            Wop5Application.dialog(wop_liste_detay_yorumlar.this,sonucmesaji);

        // Runs for every result, not only after a reload.
        yorumAdaptor.notifyDataSetChanged();
        }
    }
}
