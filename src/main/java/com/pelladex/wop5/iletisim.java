/*
 * A contact form that hands the message to an installed mail app instead of sending it itself. On
 * the button tap it builds a mailto intent addressed to whatever the txt_mail view shows, packs
 * every form field into the subject, and lets the user choose the app.
 */
package com.pelladex.wop5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class iletisim extends AppCompatActivity {

    ImageView back;
    TextView txt_title,txt_mail;
    Button btn_mesajgonder;
    EditText edt_adsoyad,edt_mail,edt_telefon,edt_konu,edt_mesaj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iletisim);

        back = (ImageView) findViewById(R.id.menubtn);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_mail = (TextView) findViewById(R.id.txt_mail);

        txt_title.setText("İletişim Formu");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edt_adsoyad = (EditText) findViewById(R.id.edt_adsoyad);
        edt_mail = (EditText) findViewById(R.id.edt_mail);
        edt_telefon = (EditText) findViewById(R.id.edt_telefon);
        edt_konu = (EditText) findViewById(R.id.edt_konu);
        edt_mesaj = (EditText) findViewById(R.id.edt_mesaj);
        btn_mesajgonder = (Button) findViewById(R.id.btn_mesajgonder2);

        btn_mesajgonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A SENDTO intent with a mailto URI limits the choices to apps that handle mail
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", txt_mail.getText().toString(),null));


                // Put the message text in extras (the text)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, edt_adsoyad.getText()+"\n"+"Email : "+edt_mail.getText()+"\n"+"Telefon : "+edt_telefon.getText()+"\n"+"Konu : "+edt_konu.getText()+"\n"+" Mesaj :"+"\n"+edt_mesaj.getText()+"\n");
                // The body is a single space; all the form content travels in the subject, one
                // field per line.
                emailIntent.putExtra(Intent.EXTRA_TEXT, " ");

                // The chooser asks each time instead of using a default mail app.
                startActivity(Intent.createChooser(emailIntent, "Mail Gönder.."));
            }
        });


    }

}
