package com.pelladex.wop5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import websunucu.WebServisi;

/**
 * Runs each test against its own web service stand-in on a free port, with the app's AsyncTasks
 * run in place and their results delivered by the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public abstract class UygulamaTesti {

    WebServisi servis;

    @Before
    public void servisiBaslat() throws Exception {
        servis = WebServisi.baslat(0);
        System.setProperty("wop5.sunucu", servis.adres());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void servisiDurdur() {
        System.clearProperty("wop5.sunucu");
        servis.durdur();
    }

    static void bekle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T ac(Class<T> ekran, Intent intent) {
        T a = Robolectric.buildActivity(ekran, intent).setup().get();
        bekle();
        return a;
    }

    /** The activity the app started last, checked to be of that class, opened as the app would. */
    static <T extends Activity> T acilan(Class<T> ekran) {
        Intent intent = sonrakiIntent();
        assertNotNull("no activity was started", intent);
        assertEquals(ekran.getName(), intent.getComponent().getClassName());
        return ac(ekran, intent);
    }

    /**
     * Opens the screen and closes it before the main thread takes its reply in: the list behind
     * its adapter (emptied first) is left alone till then, and the progress dialog goes with it.
     */
    static void yuklenirkenKapat(Class<? extends Activity> ekran, Intent intent, List<?> liste) {
        liste.clear();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(ekran, intent).create();
        assertTrue("the list changed before the main thread's turn", liste.isEmpty());
        c.destroy();
        assertFalse("the progress dialog outlived its screen", ShadowDialog.getLatestDialog().isShowing());
        bekle();
    }

    /** Clicks, then closes the screen before the main thread takes the reply in. */
    static void istekteKapat(ActivityController<? extends Activity> c, View dugme) {
        dugme.performClick();
        c.destroy();
        assertFalse("the progress dialog outlived its screen", ShadowDialog.getLatestDialog().isShowing());
        bekle();
    }

    static Intent sonrakiIntent() {
        bekle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String metin(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts of the views with that id in each laid-out item of the list. */
    static List<String> liste(RecyclerView liste, int id) {
        liste.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        liste.layout(0, 0, 1080, 6000);
        List<String> metinler = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++) metinler.add(metin(liste.getChildAt(i).findViewById(id)));
        return metinler;
    }
}
