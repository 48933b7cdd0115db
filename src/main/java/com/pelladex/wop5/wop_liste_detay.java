/*
 * Shows the detail screen for one business whose fields arrive as a string map in the "isletme"
 * intent extra, and lets the user like it. onCreate fills the header, images and contact texts
 * from that map, then wires the share, mail and section buttons. The section buttons forward the
 * same map to the gallery, video/location and comments screens. Two background tasks post the
 * stored user id and the business id to the server: begeni_durum runs once at start to set the
 * like icon, and begeni runs on each tap of that icon and also shows the server's message.
 */
package com.pelladex.wop5;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelladex.wop5.utils.PostClass;
import com.pelladex.wop5.utils.Wop5Application;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wop_liste_detay extends AppCompatActivity implements View.OnClickListener{
    LinearLayout btn_genelbilgi,btn_video,btn_yorumlar,btn_galeri,btn_konum;
    ImageView img_mekan_backround,img_mekanlogo,begeni_img_buton,img_mekan_kapak;
    Button btn_mesajgonder;
    TextView txt_mekanbaslikadi,txt_mekanadi,txt_konum,txt_mail,txt_tel,txt_detay,txt_hit;
    SharedPreferences preferences;
    /**
     * Replaced by the intent's map in onCreate; every later read (texts, images, post parameters,
     * forwarded extras) uses whichever map ends up here.
     */
    HashMap<String, String> isletme_ = new HashMap<String, String>();
    /**
     * Holds only the most recent like task, so a second tap replaces the reference and onDestroy
     * reaches only the newest task's dialog.
     */
    begeni begenme;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop5_liste_detay);
        try
        {

            preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The cast below expects the "isletme" extra to be a HashMap<String, String>; when the
            // extras bundle is empty the initial empty map stays and each lookup below returns
            // null.
            if(!getIntent().getExtras().isEmpty())
            {
                Intent i = getIntent();
                isletme_ = (HashMap<String, String>) i.getSerializableExtra("isletme");

            }
            // The like-status request is started only with a network; otherwise the icon keeps the
            // layout's default image.
            if(Wop5Application.isNetworkAvailable(this)){
                new begeni_durum().execute();
            }
            final ImageView menuButton=(ImageView)findViewById(R.id.menubtn);
            final ImageView _paylas= (ImageView)findViewById(R.id.paylas);
            _paylas.setVisibility(View.VISIBLE);
            TextView _sayfaadi = (TextView)findViewById(R.id.txt_title);
            _sayfaadi.setText(isletme_.get("adi"));
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            _paylas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The link is web_url + "/mekan/" + the map's "url" value, so url "abc" yields
                    // web_url/mekan/abc.
                    String sendText = "Şehrini Keşfet\n"+"Sende bu mekan hakkındaki övgüleri görmek için Hemen Tıkla\n"+getString(R.string.web_url)+"/mekan/"+isletme_.get("url");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Şerinin Övgüye Değer İşletmesi");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sendText);
                    startActivity(Intent.createChooser(shareIntent, "Paylaşmak istediğin Uygulamayı Seç"));
                }
            });
            img_mekan_backround=(ImageView) findViewById(R.id.img_mekan_backround);
            img_mekanlogo=(ImageView) findViewById(R.id.img_mekanlogo);
            txt_mekanbaslikadi=(TextView) findViewById(R.id.txt_mekanbaslikadi);
            //mesaj gönder için buton ekle
            btn_mesajgonder=(Button)findViewById(R.id.btn_mesajgonder);
            txt_mekanadi=(TextView) findViewById(R.id.txt_mekanadi);
            img_mekan_kapak=(ImageView)findViewById(R.id.img_mekan_kapak);
            txt_konum=(TextView) findViewById(R.id.txt_konum);
            txt_mail=(TextView) findViewById(R.id.txt_mail);
            txt_tel=(TextView) findViewById(R.id.txt_tel);
            txt_detay=(TextView) findViewById(R.id.txt_detay);
            txt_hit=(TextView) findViewById(R.id.hit_txt);


            // Only the banner gets a placeholder and error image; cover and logo below show
            // nothing if their loads fail. Transformations run in the order added, so corners are
            // rounded before the blur.
            Picasso.with(this).load(getString(R.string.web_url)+isletme_.get("banner")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.ALL)).fit().error(R.drawable.backround_ana).placeholder(R.drawable.backround_ana).transform(new BlurTransformation(this)).into(img_mekan_backround);
            Picasso.with(this).load(getString(R.string.web_url)+isletme_.get("Kapak_resim")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.ALL)).fit().into(img_mekan_kapak);
            Picasso.with(this).load(getString(R.string.web_url)+isletme_.get("Logo")).transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.ALL)).fit().into(img_mekanlogo);
            txt_mekanbaslikadi.setText(isletme_.get("adi"));
            txt_hit.setText(isletme_.get("hit"));
            txt_mekanadi.setText(isletme_.get("adi"));
            txt_konum.setText(isletme_.get("Adresi"));
            txt_mail.setText(isletme_.get("mail_adresi"));
            txt_tel.setText(isletme_.get("telefon"));
            // On API 24 and above the compact HTML mode is passed; older versions only offer the
            // single-argument fromHtml.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_detay.setText(Html.fromHtml(srcconvert(isletme_.get("aciklama")), Html.FROM_HTML_MODE_COMPACT));
            } else {
                txt_detay.setText(Html.fromHtml(srcconvert(isletme_.get("aciklama"))));
            }
            btn_mesajgonder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mailto URI carries the business's address as its recipient, so the
                    // chooser only lists apps that handle mailto.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", isletme_.get("mail_adresi"), null));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT,"service.example'da Gördüm Sizi. Bir Sorum Var.");
                    mailIntent.putExtra(Intent.EXTRA_TEXT, " ");
                    startActivity(Intent.createChooser(mailIntent, "Mail Gönder.."));
                }
            });
            btn_genelbilgi=(LinearLayout)findViewById(R.id.btn_genelbilgi);
            btn_video=(LinearLayout)findViewById(R.id.btn_video);
            btn_yorumlar=(LinearLayout)findViewById(R.id.btn_yorumlar);
            btn_galeri=(LinearLayout)findViewById(R.id.btn_galeri);
            btn_konum=(LinearLayout)findViewById(R.id.btn_konum);
            begeni_img_buton=(ImageView)findViewById(R.id.begeni_img_buton);
            btn_genelbilgi.setOnClickListener(this);
            btn_video.setOnClickListener(this);
            btn_yorumlar.setOnClickListener(this);
            btn_galeri.setOnClickListener(this);
            btn_konum.setOnClickListener(this);
            begeni_img_buton.setOnClickListener(this);
        }catch (UnsupportedOperationException e)
        {
            Log.d("hata", e.toString());
        }

    }
    @Override
    protected void onDestroy() {
        // a like still being sent takes its progress dialog down with the screen
        if (begenme != null) begenme.pDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Every section screen gets the whole business map plus a "tur" tag; the video and
        // location buttons open the same activity and differ only in that tag.
        switch (v.getId()) {
            case R.id.btn_galeri:
                Intent galeri = new Intent(this, wop_liste_detay_galeri.class);
                galeri.putExtra("isletme", isletme_);
                galeri.putExtra("tur","galeri");
                startActivity(galeri);
                break;
            case R.id.btn_konum:
                Intent konum = new Intent(this, wop_liste_detay_vidokonum.class);
                konum.putExtra("isletme", isletme_);
                konum.putExtra("tur","konum");
                startActivity(konum);
                break;
            case R.id.btn_video:
                Intent video = new Intent(this, wop_liste_detay_vidokonum.class);
                video.putExtra("isletme", isletme_);
                video.putExtra("tur", "video");
                startActivity(video);
                break;
            case R.id.btn_yorumlar:
                Intent yorumlar = new Intent(this, wop_liste_detay_yorumlar.class);
                yorumlar.putExtra("isletme", isletme_);
                yorumlar.putExtra("tur","yorumlar");
                startActivity(yorumlar);
                break;
            case R.id.begeni_img_buton:
                // Without a network a tap on the like icon does nothing.
                if(Wop5Application.isNetworkAvailable(this)){
                    begenme = new begeni();
                    begenme.execute();
                }
                break;
        }
    }
    // Prefixes root-relative image sources with the site URL; the escaped copy is built but not returned
    public final String srcconvert(String htmlCode){
        String htmlWithHostPath = htmlCode.replace("src=\"/", "src=\""+getString(R.string.web_url)+"/");

        StringBuilder encodedHTML = new StringBuilder(htmlWithHostPath.length());
        for (char c : htmlWithHostPath.toCharArray()) switch (c) {
            case '#':
                encodedHTML.append("%23");
                break;
            case '?':
                encodedHTML.append("%3f");
                break;
            case '\'':
                encodedHTML.append("%27");
                break;
            case '%':
                encodedHTML.append("%25");
                break;
            default:
                encodedHTML.append(c);
                break;
        }
        return htmlWithHostPath;
    }
    /**
     * Sends the like request; the dialog shown in onPreExecute is not cancelable and stays up
     * until onPostExecute dismisses it.
     */
    class begeni extends AsyncTask<Void, Void, Void>{
        ProgressDialog pDialog;
        PostClass post=new PostClass();
        JSONObject cevap=null;
        /**
         * Starts as "0" so a failed parse or an empty array leaves the not-liked state.
         */
        String sonuc="0";
        private String sonucmesaji;
        @Override
        protected void onPreExecute()
        {
            pDialog = new ProgressDialog(wop_liste_detay.this);
            pDialog.setMessage("Lütfen Bekleyin...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The user id comes from default shared preferences and is sent as an empty string
            // when no "id" is stored.
            nameValuePairs.add(new BasicNameValuePair("kid", preferences.getString("id","")));
            nameValuePairs.add(new BasicNameValuePair("isletmeid", isletme_.get("id")));
            String json= post.httpPost("http://service.example/app_mobil/begeni.php","POST",nameValuePairs,20000);
            Log.d("Gelen Json", "" + json);
            try
            {

                cevap = new JSONObject(json);
                JSONArray kayitlar = cevap.getJSONArray("begeni");
                // Each entry overwrites sonuc and sonucmesaji, so with several entries the last
                // one decides.
                for (int i = 0; i < kayitlar.length(); i++)
                {

                    JSONObject c = kayitlar.getJSONObject(i);
                    sonuc= c.getString("success");
                    sonucmesaji= c.getString("message");
                }

            } catch (JSONException e) {

            }
            return null;
        }


        protected void onPostExecute(Void result)
        {
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread executes the block
            // right away.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Any value other than "1" shows the not-liked icon; both branches show the
                    // server's message.
                    if(!sonuc.equals("1"))
                    {
                        Wop5Application.dialog(wop_liste_detay.this, sonucmesaji);
                        begeni_img_buton.setImageResource(R.drawable.begenmedi);
                    }else{
                        begeni_img_buton.setImageResource(R.drawable.begendi);
                        Wop5Application.dialog(wop_liste_detay.this, sonucmesaji);
                    }
                }
            });

        }

    }
    /**
     * Reads the current like state the same way as begeni but from the "begenidurum" array, and
     * only swaps the icon without showing a message.
     */
    class begeni_durum extends AsyncTask<Void, Void, Void>{
        ProgressDialog pDialog;
        PostClass post=new PostClass();
        JSONObject cevap=null;
        String sonuc="0";
        private String sonucmesaji;
        @Override
        protected void onPreExecute()
        {
            // The dialog is built but never shown, so the status check runs with no visible
            // progress indicator.
            pDialog = new ProgressDialog(wop_liste_detay.this);
            pDialog.setMessage("Lütfen Bekleyin...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("kid", preferences.getString("id","")));
            nameValuePairs.add(new BasicNameValuePair("isletmeid", isletme_.get("id")));
            String json= post.httpPost("http://service.example/app_mobil/begeni_durum.php","POST",nameValuePairs,20000);
            Log.d("Gelen Json", "" + json);
            try
            {

                cevap = new JSONObject(json);
                JSONArray kayitlar = cevap.getJSONArray("begenidurum");
                for (int i = 0; i < kayitlar.length(); i++)
                {

                    JSONObject c = kayitlar.getJSONObject(i);
                    sonuc= c.getString("success");
                    sonucmesaji= c.getString("message");
                }

            } catch (JSONException e) {

            }
            return null;
        }


        protected void onPostExecute(Void result)
        {
            pDialog.dismiss();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // "1" means the user already likes this business; anything else, including the
                    // "0" default after a failed parse, shows the not-liked icon.
                    if(!sonuc.equals("1"))
                    {
                        begeni_img_buton.setImageResource(R.drawable.begenmedi);
                    }else{
                        begeni_img_buton.setImageResource(R.drawable.begendi);
                    }
                }
            });

        }

    }

}
