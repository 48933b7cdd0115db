/*
 * Registers a new user and then signs the same user in with the email and password just entered.
 * Tapping the sign-up area, when a network is available, starts KayitOl, which posts the form
 * fields and the gender from the radio group. Only a reply holding a non-empty kullanici array
 * makes its onPostExecute start kullanicicek. That task posts the email and password to the login
 * endpoint and fills the shared static Kullanici_map. On success it copies the first entry into
 * the default shared preferences and opens the main page; the back key and the login link both
 * lead to wop_login instead.
 */
package com.pelladex.wop5;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class wop_kayit extends AppCompatActivity {
    /**
     * These are read from the background thread of each task at the moment it runs, and every
     * value is trimmed before it is sent.
     */
    EditText kayit_ad, kayit_soyad, kayit_kadi, kayit_email, kayit_sifre;
    RelativeLayout uyeol_btn;
    TextView kayit_girisyap_txv;
    /**
     * Holds "0" or "1" for the two radio buttons; it is set to "0" in onCreate, so a request sent
     * before the group is touched carries "0".
     */
    String cinsiyet;
    /**
     * Static, so it outlives this activity; kullanicicek clears it before each login and the
     * success branch reads only index 0.
     */
    public static ArrayList<HashMap<String, String>> Kullanici_map = new ArrayList<HashMap<String, String>>();
    /**
     * Both task references stay null until their first run and are kept only so onDestroy can
     * cancel them.
     */
    KayitOl kayitGorevi;
    kullanicicek girisGorevi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wop_kayit);
        kayit_ad = (EditText) findViewById(R.id.kayit_ad);
        kayit_soyad = (EditText) findViewById(R.id.kayit_soyad);
        kayit_kadi = (EditText) findViewById(R.id.kayit_kadi);
        kayit_email = (EditText) findViewById(R.id.kayit_email);
        kayit_sifre = (EditText) findViewById(R.id.kayit_sifre);
        kayit_girisyap_txv = (TextView) findViewById(R.id.kayit_girisyap_txv);
        uyeol_btn = (RelativeLayout) findViewById(R.id.uyeol_btn);
        // Finishing here removes the registration screen from the back stack once the login screen
        // is up.
        kayit_girisyap_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), wop_login.class);
                startActivity(intent);
                finish();
            }
        });
        uyeol_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap does nothing; with one, every tap builds and runs a
                // fresh task.
                if (Wop5Application.isNetworkAvailable(wop_kayit.this)) {
                    kayitGorevi = new KayitOl();
                    kayitGorevi.execute();
                }

            }
        });
        RadioGroup radioCinsiyetGrubu = (RadioGroup) findViewById(R.id.cinsiyetgrubu);
        cinsiyet="0";
        // Only the two known button ids change the value; any other id leaves the previous choice
        // in place.
        radioCinsiyetGrubu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton) {
                    cinsiyet = "0";
                } else if (checkedId == R.id.radioButton2) {
                    cinsiyet = "1";
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; starting wop_login after it makes
        // back always land on the login screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), wop_login.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        // a request still running takes its progress dialog down with the screen and shows
        // nothing on it afterwards
        if (kayitGorevi != null) {
            // cancel(false) lets doInBackground run to its end, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so neither the failure dialog nor the
            // follow-up login appears.
            kayitGorevi.cancel(false);
            kayitGorevi.pDialog.dismiss();
        }
        if (girisGorevi != null) {
            girisGorevi.cancel(false);
            girisGorevi.pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * First step of sign-up: posts the form and only checks whether the server echoed back a user,
     * without reading any user data.
     */
    class KayitOl extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        /**
         * Stays "0" unless the reply's kullanici array has at least one element; onPostExecute
         * parses it as an int to choose between the failure dialog and the login step.
         */
        String sonuc = "0";
        private String sonucmesaji;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(wop_kayit.this);
            pDialog.setMessage("Giriş Yapılıyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("k_ad", kayit_ad.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_soyad", kayit_soyad.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_kadi", kayit_kadi.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_mail", kayit_email.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_sifre", kayit_sifre.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("cinsiyet", cinsiyet));
            nvp.add(new BasicNameValuePair("k_tip", ""));
            nvp.add(new BasicNameValuePair("guvenlik", "SECURITY_KEY_PLACEHOLDER"));
            String cevap_string = post.httpPost("https://api.example/app_mobil/kayit_ol.php", "POST", nvp, 20000);
            Log.d("Gelen Json", "" + cevap_string);
            try {

                // A reply that is not a JSON object, or one without a kullanici array, throws
                // here; the catch ignores it, so sonuc keeps "0" and the failure dialog is shown.
                cevap = new JSONObject(cevap_string);
                JSONArray KA = cevap.getJSONArray("kullanici");
                // The elements themselves are not used; an empty array leaves sonuc at "0", one or
                // more elements set it to "1".
                for (int i = 0; i < KA.length(); i++) {
                    KA.getJSONObject(i);
                    sonuc = "1";

                }
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute already runs on the main thread, so runOnUiThread executes the block
            // at once instead of queuing it.
            pDialog.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // On failure the dialog can only be closed with its single button, which
                    // leaves the filled form in place for another attempt.
                    if ((Integer.parseInt(sonuc) == 0)) {
                        AlertDialog dialog = new AlertDialog.Builder(wop_kayit.this).create();
                        dialog.setTitle("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.");
                        dialog.setMessage(sonucmesaji);
                        dialog.setCancelable(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialog.show();
                    } else {
                        // Stored in girisGorevi so that onDestroy can cancel the login step too.
                        girisGorevi = new kullanicicek();
                        girisGorevi.execute();

                    }
                }
            });
        }
    }
    /**
     * Second step of sign-up: logs in with the email and password from the form and keeps the
     * returned profile for the rest of the app.
     */
    class kullanicicek extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        PostClass post = new PostClass();
        JSONObject cevap = null;
        ArrayList<Map<String, String>> kisi = new ArrayList<Map<String, String>>();
        String sonuc = "0";
        private String sonucmesaji;

        @Override
        protected void onPreExecute() {
            // drop a previous user so the one just registered is the one logged in
            Kullanici_map.clear();
            pDialog = new ProgressDialog(wop_kayit.this);
            pDialog.setMessage("Giriş Yapılıyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            // The same two fields used for registration, so the account that was just created is
            // the one logged in.
            nvp.add(new BasicNameValuePair("k_mail", kayit_email.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_sifre", kayit_sifre.getText().toString().trim()));
            nvp.add(new BasicNameValuePair("k_tip", ""));
            nvp.add(new BasicNameValuePair("guvenlik", "SECURITY_KEY_PLACEHOLDER"));
            String cevap_string = post.httpPost("https://api.example/app_mobil/login.php", "POST", nvp, 20000);

            // the response carries the user's password, so only its size is logged
            Log.d("Gelen Json", "" + (cevap_string == null ? 0 : cevap_string.length()));
            try {
                cevap = new JSONObject(cevap_string);

                HashMap<String, String> kullanici = new HashMap<String, String>();

                JSONArray KA = cevap.getJSONArray("kullanici");
                // sonuc turns "1" before the fields are read, and each getString throws
                // JSONException when its key is absent from the element.
                for (int i = 0; i < KA.length(); i++) {
                    JSONObject KB = KA.getJSONObject(i);
                    sonuc = "1";
                    kullanici.put("id", KB.getString("id"));
                    kullanici.put("Kullanici_adi", KB.getString("Adi"));
                    kullanici.put("Kullanici_soyadi", KB.getString("Soyadi"));
                    kullanici.put("Kullanici_Email", KB.getString("Email"));
                    kullanici.put("Kullanici_KullaniciAdi", KB.getString("KullaniciAdi"));
                    // The password is held in memory here but is removed again when the profile is
                    // written to preferences.
                    kullanici.put("Kullanici_sifre", KB.getString("Sifre"));
                    kullanici.put("Kullanici_telefon", KB.getString("Telefon"));
                    kullanici.put("Kullanici_Gsm", KB.getString("Gsm"));
                    kullanici.put("Profilresmi", KB.getString("Profilresmi"));
                    kullanici.put("Cinsiyet", KB.getString("Cinsiyet"));
                    kullanici.put("KullaniciTipi", KB.getString("KullaniciTipi"));
                    Kullanici_map.add(kullanici);
                }
            } catch (JSONException e) {
                // doInBackground runs off the main thread, so the toast has to be posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(wop_kayit.this, "Tekrar Deneyiniz!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if ((Integer.parseInt(sonuc) == 0)) {
                        AlertDialog dialog = new AlertDialog.Builder(wop_kayit.this).create();
                        dialog.setTitle("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.");
                        dialog.setMessage(sonucmesaji);
                        dialog.setCancelable(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialog.show();
                    } else {
                        // The earlier commit of clear() wipes every key a previous account left
                        // behind before the new profile is written from Kullanici_map entry 0.
                        Wop5Application.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        Wop5Application.editor = Wop5Application.preferences.edit();
                        Wop5Application.editor.clear();
                        Wop5Application.editor.commit();
                        Wop5Application.editor.putString("id", Kullanici_map.get(0).get("id"));
                        Wop5Application.editor.putString("Kullanici_adi", Kullanici_map.get(0).get("Kullanici_adi"));
                        Wop5Application.editor.putString("Kullanici_soyadi", Kullanici_map.get(0).get("Kullanici_soyadi"));
                        Wop5Application.editor.putString("Kullanici_Email", Kullanici_map.get(0).get("Kullanici_Email"));
                        Wop5Application.editor.putString("Kullanici_KullaniciAdi", Kullanici_map.get(0).get("Kullanici_KullaniciAdi"));
                        // Keeps the password out of the stored profile although Kullanici_map
                        // holds it.
                        Wop5Application.editor.remove("Kullanici_sifre");
                        Wop5Application.editor.putString("Kullanici_telefon", Kullanici_map.get(0).get("Kullanici_telefon"));
                        Wop5Application.editor.putString("Kullanici_Gsm", Kullanici_map.get(0).get("Kullanici_Gsm"));
                        Wop5Application.editor.putString("Profilresmi", Kullanici_map.get(0).get("Profilresmi"));
                        Wop5Application.editor.putString("Cinsiyet", Kullanici_map.get(0).get("Cinsiyet"));
                        Wop5Application.editor.putString("KullaniciTipi", Kullanici_map.get(0).get("KullaniciTipi"));
                        // The "login" flag is written with the profile and saved in the same
                        // commit below, which writes synchronously before the main page starts.
                        Wop5Application.editor.putBoolean("login", true);
                        Wop5Application.editor.commit();
                        // Finishing after starting the main page means back does not return to the
                        // registration form.
                        Intent i = new Intent(wop_kayit.this.getApplicationContext(), wop_anasayfa.class);
                        startActivity(i);
                        finish();

                    }
                }
            });
        }
    }
}
