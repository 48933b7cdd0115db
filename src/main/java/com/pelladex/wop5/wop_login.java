/*
 * Runs a login screen with four ways out: the registration screen, guest entry to wop_anasayfa, a
 * forgot-password dialog, and a credential login. The password dialog and the login button each
 * start an AsyncTask. The task shows a progress dialog, posts form pairs through PostClass on a
 * background thread, parses a JSON object holding a "kullanici" array, and reports the result on
 * the UI thread. A successful login copies the first record of the static Kullanici_map into
 * default SharedPreferences with a "login" flag, then opens wop_anasayfa and finishes. Both tasks
 * read activity fields (K_mail_unuttum and the two EditTexts), so those must hold the input before
 * execute is called.
 */
package com.pelladex.wop5;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelladex.wop5.utils.PostClass;
import com.pelladex.wop5.utils.Wop5Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wop_login extends AppCompatActivity {

    TextView sifremiunuttum,uye_ol;
    EditText editText_mail,editText_sifre;
    /**
     * Static, so it is shared across every instance of this screen. GirisKontrol clears it in
     * onPreExecute, fills it in doInBackground and reads it in onPostExecute. An empty list is
     * what marks a failed login.
     */
    public static ArrayList<HashMap<String, String>> Kullanici_map = new ArrayList<HashMap<String, String>>();
    /**
     * Set from the dialog's field just before sifreunuttum is executed, and read by that task's
     * doInBackground.
     */
    String K_mail_unuttum;
    /**
     * These hold only the most recently started task of each kind, for onDestroy; every click
     * replaces the reference, so earlier tasks are no longer reachable from here.
     */
    sifreunuttum sifreGorevi;
    GirisKontrol girisGorevi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wop_login);

        RelativeLayout misafir_girisi = (RelativeLayout) findViewById(R.id.misafir_girisi);
        RelativeLayout girisyap = (RelativeLayout) findViewById(R.id.girisyap_ral);

         editText_mail = (EditText) findViewById(R.id.editText_mail);
         editText_sifre = (EditText) findViewById(R.id.editText_sifre);
            uye_ol = (TextView) findViewById(R.id.uye_ol);
         sifremiunuttum = (TextView) findViewById(R.id.sifremiunuttum);
        uye_ol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(wop_login.this, wop_kayit.class);
                startActivity(i);
                // Finishing removes the login screen from the back stack, so pressing back on the
                // next screen does not return here.
                finish();
            }
        });



        sifremiunuttum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialogg = new Dialog(wop_login.this);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancelling off, the back key does not close the dialog; only the send and
                // cancel buttons close it.
                dialogg.setCancelable(false);
                dialogg.setContentView(R.layout.dialog_sifreunuttum);
                final EditText sifreunuttummail_edit = (EditText) dialogg.findViewById(R.id.sifreunuttummail_edit);
                Button sifremigonder = (Button) dialogg.findViewById(R.id.sifremigonder);
                Button sifremiiptal = (Button) dialogg.findViewById(R.id.iptal);
                sifreunuttummail_edit.setText("");
                sifremigonder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogg != null)
                            dialogg.cancel();
                        // The text is read after cancel; this still works because the EditText
                        // reference captured above stays valid.
                        K_mail_unuttum=sifreunuttummail_edit.getText().toString();
                        // When no network is reported, this listener starts no task and shows
                        // nothing itself, so the typed address is simply dropped.
                        if (Wop5Application.isNetworkAvailable(wop_login.this)) {
                            sifreGorevi = new sifreunuttum();
                            sifreGorevi.execute();
                        }
                    }
                });
                sifremiiptal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dialogg != null)
                            dialogg.cancel();

                    }
                });
                Log.v("show", "show=" + dialogg.isShowing());
                dialogg.show();

            }
        });

        misafir_girisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(wop_login.this, wop_anasayfa.class);
                startActivity(i);
                finish();
            }
        });
        girisyap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editText_mail.getText().toString().trim().length() < 7) {
                    AlertDialog alertDialog = new AlertDialog.Builder(wop_login.this).create();
                    alertDialog.setTitle("Mail adresinizi kontrol ediniz.");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam",

                            new DialogInterface.OnClickListener() {
                                // The listener is empty; an AlertDialog button dismisses its
                                // dialog on its own, so this is enough to close it.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }

                    );
                    alertDialog.show();
                } else if (editText_sifre.getText().toString().trim().length() < 5) {
                    AlertDialog alertDialog = new AlertDialog.Builder(wop_login.this).create();
                    alertDialog.setTitle("Şifreniz 6 karakterden az olamaz. Bilgilerinizi Kontrol Ediniz.");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam",

                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }

                    );
                    alertDialog.show();
                } else {
                    // With no network this branch starts no task and shows no message of its own.
                    if (Wop5Application.isNetworkAvailable(wop_login.this)) {
                        girisGorevi = new GirisKontrol();
                        girisGorevi.execute();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen and shows
        // nothing on it afterwards
        if (sifreGorevi != null) {
            // cancel(false) does not interrupt doInBackground, but a cancelled AsyncTask skips
            // onPostExecute, so no result dialog or navigation follows. pDialog is assigned in
            // onPreExecute, which runs during execute right after the task is built.
            sifreGorevi.cancel(false);
            sifreGorevi.pDialog.dismiss();
        }
        if (girisGorevi != null) {
            girisGorevi.cancel(false);
            girisGorevi.pDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Sends the remembered address with the "guvenlik" field. Success means only that the
     * response's "kullanici" array has at least one element; the elements' contents are never
     * used.
     */
    class sifreunuttum extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        private String sonucmesaji;
        /**
         * Starts as "0" and becomes "1" once any array element is visited, so an empty array or a
         * parse error both leave it at "0".
         */
        String sonuc = "0";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_login.this);
            pDialog.setMessage("Şifre Gönderiliyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("k_mail", K_mail_unuttum));
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "YOUR_SECURITY_TOKEN"));
            String jsonStr = post.httpPost("https://app.example/app_mobil/mail/sifregonder.php", "POST", nameValuePairs, 20000);
            Log.d("Gelen Json", "" + jsonStr);

            try {
                // Any JSONException is swallowed, whether the reply is not an object, lacks
                // "kullanici" or that key is not an array. sonuc then stays "0" and the failure
                // alert is shown.
                cevap = new JSONObject(jsonStr);

                JSONArray c = cevap.getJSONArray("kullanici");
                for (int i = 0; i < c.length(); i++) {

                    // The element is fetched only so the loop runs; its value is discarded.
                    c.getJSONObject(i);

                    sonuc = "1";


                }
            } catch (final JSONException e) {
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            pDialog.dismiss();
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this Runnable
            // immediately.
            wop_login.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (!sonuc.equals("1")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(wop_login.this).create();
                        alertDialog.setTitle("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.");
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam",

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }

                        );
                        alertDialog.show();
                    }
                }

            });
            // sonuc only ever holds the literals "0" or "1", so this identity check matches
            // exactly when the loop ran at least once.
            if (sonuc ==  "1") {
                Wop5Application.dialog(wop_login.this, "Şifre Sıfırlama Maili Gönderildi\nÖnemsiz Kutunuzu Kontrol Edin");
            }

        }
    }
    /**
     * Posts the trimmed address, the password as typed and the "guvenlik" field. Every element of
     * the "kullanici" array is copied into Kullanici_map under the app's own key names, e.g. "Adi"
     * becomes "Kullanici_adi".
     */
    class GirisKontrol extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        private String sonucmesaji;
        String sonuc = "0";
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            // drop a previous user so a failed login is not taken as success
            Kullanici_map.clear();
            pDialog = new ProgressDialog(wop_login.this);
            pDialog.setMessage("Giriş Yapılıyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("k_mail", editText_mail.getText().toString().trim()));
            // The password is not trimmed, so leading or trailing spaces are sent to the server,
            // even though the length check above measured the trimmed text.
            nameValuePairs.add(new BasicNameValuePair("k_sifre", editText_sifre.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("guvenlik", "YOUR_SECURITY_TOKEN"));
            String jsonStr = post.httpPost("https://app.example/app_mobil/login.php", "POST", nameValuePairs, 20000);

            try {
                cevap = new JSONObject(jsonStr);
                // One map is created outside the loop, so each element overwrites its keys and
                // adds the same instance again. With two elements, the list holds two references
                // to one map carrying the second element's values.
                HashMap<String, String> kullanici = new HashMap<String, String>();

                JSONArray c = cevap.getJSONArray("kullanici");
                for (int i = 0; i < c.length(); i++) {

                    JSONObject d = c.getJSONObject(i);

                    sonuc = "1";


                    // getString throws JSONException when a key is missing, which ends the loop.
                    // The map for the failing element is not added, so if the first element lacks
                    // "Telefon" the list stays empty and the login is reported as failed.
                    kullanici.put("id", d.getString("id"));
                    kullanici.put("Kullanici_adi", d.getString("Adi"));
                    kullanici.put("Kullanici_soyadi", d.getString("Soyadi"));
                    kullanici.put("Kullanici_Email", d.getString("Email"));
                    kullanici.put("Kullanici_KullaniciAdi", d.getString("KullaniciAdi"));
                    kullanici.put("Kullanici_sifre", d.getString("Sifre"));
                    kullanici.put("Kullanici_telefon", d.getString("Telefon"));
                    kullanici.put("Kullanici_Gsm", d.getString("Gsm"));
                    kullanici.put("Profilresmi", d.getString("Profilresmi"));
                    kullanici.put("Cinsiyet", d.getString("Cinsiyet"));
                    kullanici.put("KullaniciTipi", d.getString("KullaniciTipi"));
                    Kullanici_map.add(kullanici);

                }
            } catch (final JSONException e) {
            }


            return null;


        }

        @Override
        protected void onPostExecute(Void args) {

            pDialog.dismiss();

            wop_login.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Failure is decided by the map's size rather than by sonuc, so a reply whose
                    // elements all parse but miss a field still counts as a failed login.
                    if (Kullanici_map.size() == 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(wop_login.this).create();
                        alertDialog.setTitle("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.");
                        alertDialog.setMessage(sonucmesaji);
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam",

                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }

                        );
                        alertDialog.show();
                    } else {
                        Wop5Application.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        Wop5Application.editor = Wop5Application.preferences.edit();
                        // Clearing and committing first wipes every key in the default
                        // preferences, not only the user keys, before the new user is written.
                        Wop5Application.editor.clear();
                        Wop5Application.editor.commit();
                        // Only the first record is stored, whatever the array length.
                        Wop5Application.editor.putString("id", Kullanici_map.get(0).get("id"));
                        Wop5Application.editor.putString("Kullanici_adi", Kullanici_map.get(0).get("Kullanici_adi"));
                        Wop5Application.editor.putString("Kullanici_soyadi", Kullanici_map.get(0).get("Kullanici_soyadi"));
                        Wop5Application.editor.putString("Kullanici_Email", Kullanici_map.get(0).get("Kullanici_Email"));
                        Wop5Application.editor.putString("Kullanici_KullaniciAdi", Kullanici_map.get(0).get("Kullanici_KullaniciAdi"));
                        // The password arrives in the map but is removed here rather than written
                        // to preferences.
                        Wop5Application.editor.remove("Kullanici_sifre");
                        Wop5Application.editor.putString("Kullanici_telefon", Kullanici_map.get(0).get("Kullanici_telefon"));
                        Wop5Application.editor.putString("Kullanici_Gsm", Kullanici_map.get(0).get("Kullanici_Gsm"));
                        Wop5Application.editor.putString("Profilresmi", Kullanici_map.get(0).get("Profilresmi"));
                        Wop5Application.editor.putString("Cinsiyet", Kullanici_map.get(0).get("Cinsiyet"));
                        Wop5Application.editor.putString("KullaniciTipi", Kullanici_map.get(0).get("KullaniciTipi"));
                        // This flag is what wop_profil checks to decide whether to stay open or
                        // send the user to login.
                        Wop5Application.editor.putBoolean("login", true);
                        Wop5Application.editor.commit();
                        Intent i = new Intent(getApplicationContext(), wop_anasayfa.class);
                        startActivity(i);
                        finish();
                    }
                }

            });
        }
    }
}
