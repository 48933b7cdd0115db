/*
 * Checks that the login screen builds with its mail and password fields, clickable login and
 * guest-entry controls, and the "Üye Ol" text.
 */
package com.pelladex.wop5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaslangicTest {

    @Test
    public void launcherOpensTheLoginScreenWithItsControls() {
        wop_login ekran = Robolectric.buildActivity(wop_login.class).setup().get();
        assertTrue(ekran.findViewById(R.id.editText_mail) instanceof EditText);
        assertTrue(ekran.findViewById(R.id.editText_sifre) instanceof EditText);
        assertTrue(ekran.findViewById(R.id.girisyap_ral).isClickable());
        assertTrue(ekran.findViewById(R.id.misafir_girisi).isClickable());
        assertEquals("Üye Ol", ((TextView) ekran.findViewById(R.id.uye_ol)).getText().toString());
    }
}
