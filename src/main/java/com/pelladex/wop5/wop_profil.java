/*
 * Shows the signed-in user's name, username, email, phone, gender and profile picture from the
 * default SharedPreferences that wop_login fills. If the "login" flag is false or missing, it
 * starts wop_login instead. The logout button clears all default preferences and closes the
 * screen.
 */
package com.pelladex.wop5;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelladex.wop5.utils.Wop5Application;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class wop_profil extends AppCompatActivity {

    ImageView back;
    TextView txt_title;
    TextView mail,telefon,kullaniciadi,cinsiyet,txt_baslikadi;
    Button btn_cikis;
    SharedPreferences preferences;
    ImageView profilfoto;
    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wop_profil);
    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    boolean login = preferences.getBoolean("login", false);
    // finish does not end onCreate, so the code below still runs and fills the views with empty
    // defaults before the screen closes.
    if (!login) {
        Intent i = new Intent(getApplicationContext(), wop_login.class);
        startActivity(i);
        finish();
    }
    back=(ImageView)findViewById(R.id.menubtn) ;
    txt_title=(TextView)findViewById(R.id.txt_title);
    txt_title.setText("Profilim");
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           finish();
        }
    });

    txt_baslikadi=(TextView)findViewById(R.id.txt_baslikadi);
    kullaniciadi=(TextView)findViewById(R.id.kullaniciadi);
    mail=(TextView)findViewById(R.id.mail);
    telefon=(TextView)findViewById(R.id.telefon);
    cinsiyet=(TextView)findViewById(R.id.cinsiyet);
    btn_cikis=(Button)findViewById(R.id.btn_cikis);
    profilfoto=(ImageView)findViewById(R.id.profilfoto);
    // Missing keys show as empty strings; with neither name stored, the title is a single space.
    txt_baslikadi.setText(preferences.getString("Kullanici_adi", "") + " " + preferences.getString("Kullanici_soyadi", ""));
    kullaniciadi.setText(preferences.getString("Kullanici_KullaniciAdi", ""));
    mail.setText(preferences.getString("Kullanici_Email", ""));
    telefon.setText(preferences.getString("Kullanici_telefon", ""));
    // Only the stored value "1" selects the first label; any other value, including a missing key,
    // shows the second.
    if (preferences.getString("Cinsiyet", "").equals("1")) {
        cinsiyet.setText("Erkek");
    } else {
        cinsiyet.setText("Kadın");
    }
    // The image address is the web_url string resource followed by the stored relative path; the
    // picture is fitted to the view with radius-10 rounded corners on all four corners.
    Picasso.with(this)
            .load(getString(R.string.web_url)+preferences.getString("Profilresmi", ""))
            .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .fit()
            .into(profilfoto);

    btn_cikis.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wop5Application.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Wop5Application.editor = Wop5Application.preferences.edit();
            // Clearing removes the "login" flag as well, so opening this screen again sends the
            // user to wop_login.
            Wop5Application.editor.clear();
            Wop5Application.editor.commit();
            // Closing only returns to whichever screen is below; it does not open the login
            // screen.
            finish();
        }
    });
}
}
