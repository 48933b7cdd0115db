/*
 * Drives the app under Robolectric from the command line, so a person can step through its screens
 * without a device. It starts a local web service and sends the app's requests to it through the
 * wop5.sunucu property. It then opens the launcher activity and applies the steps from "adimlar"
 * one at a time. It keeps its own stack of activity controllers: a controller is pushed whenever a
 * started activity is seen and popped when the front one finishes, so on() is the screen in front.
 * After the opening and after each step, yaz runs the pending main-looper work, follows those
 * starts and finishes, and prints the front screen, any open dialog and a new toast.
 */
package com.pelladex.wop5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import websunucu.WebServisi;

/**
 * The app's start (see README): starts the web service's stand-in (stubs/sunucu) and points the
 * app at it, launches the manifest's launcher activity under Robolectric and prints what its
 * screen shows. The property "adimlar" drives it on, steps split by ';':
 * "yaz ID METIN" types into a field, "tikla ID [N]" clicks the N-th view with that id,
 * "oge N" taps the N-th list item, "menu ID" picks a drawer item, "geri" presses back.
 * The screen in front is printed after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    /**
     * Activity controllers in the order they were opened; the last one is the front screen. ac
     * pushes onto it and yaz pops finished screens off it.
     */
    private final List<ActivityController<? extends Activity>> yigin = new ArrayList<>();
    /**
     * Text of the last toast printed, kept so the same toast is not reported again after every
     * later step.
     */
    private String sonToast;

    @Test
    public void baslat() throws Exception {
        // Uses the "port" system property, or 0 when it is unset or not an integer.
        WebServisi servis = WebServisi.baslat(Integer.getInteger("port", 0));
        // Must be set before the first activity opens, because PostClass reads this property on
        // every request.
        System.setProperty("wop5.sunucu", servis.adres());
        System.out.println("web servisinin yerine: " + servis.adres());
        // Background parts of AsyncTasks run at once on the calling thread, so their results are
        // posted before the looper is idled in yaz.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent giris = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ac(giris);
        yaz("başlangıç");
        // An empty property splits to a single "", and "a;;b" has an empty middle part; the check
        // below skips both.
        for (String adim : System.getProperty("adimlar", "").split(";")) {
            if (adim.trim().isEmpty()) continue;
            // The limit of 3 keeps the rest of the text together, e.g. "yaz arama_edit yüzme
            // havuzu" gives ["yaz", "arama_edit", "yüzme havuzu"].
            uygula(adim.trim().split(" ", 3));
            yaz(adim.trim());
        }
    }

    @SuppressWarnings("unchecked")
    private void ac(Intent intent) throws Exception {
        // The screen in front is paused and stopped before the next one is pushed, as happens when
        // a new activity covers it.
        if (!yigin.isEmpty()) on().pause().stop();
        // The activity class comes from the intent's component, so only intents with an explicit
        // component are opened here; setup() then runs it through create, start and resume.
        Class<? extends Activity> sinif = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        yigin.add(Robolectric.buildActivity(sinif, intent).setup());
    }

    private ActivityController<? extends Activity> on() {
        return yigin.get(yigin.size() - 1);
    }

    private void uygula(String[] a) {
        // A step acts inside the open dialog when there is one, and otherwise inside the front
        // activity's window.
        View kok = acikDialog() != null ? acikDialog().getWindow().getDecorView() : on().get().getWindow().getDecorView();
        // Resolves the id name to a resource id; an unknown name gives 0, which no view's id
        // matches, so bul's get then throws.
        int id = a.length > 1 ? on().get().getResources().getIdentifier(a[1], "id", on().get().getPackageName()) : 0;
        switch (a[0]) {
            case "yaz":
                ((EditText) bul(kok, id, 1)).setText(a.length > 2 ? a[2] : "");
                break;
            case "tikla":
                // N is 1-based and counts matches in depth-first order, so "tikla btn 2" clicks
                // the second view with id btn.
                bul(kok, id, a.length > 2 ? Integer.parseInt(a[2]) : 1).performClick();
                break;
            case "oge":
                List<View> ogeler = new ArrayList<>();
                ogeleri(kok, ogeler);
                // N is 1-based over the clickable rows of every RecyclerView on the screen, in
                // depth-first order.
                ogeler.get(Integer.parseInt(a[1]) - 1).performClick();
                break;
            case "menu":
                ((NavigationView) on().get().findViewById(R.id.nv)).getMenu().performIdentifierAction(id, 0);
                break;
            case "geri":
                on().get().onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("bilinmeyen adım: " + a[0]);
        }
    }

    /**
     * Collects every view with that id in pre-order (parent before children) and returns the
     * kacinci-th one; an index past the count throws IndexOutOfBoundsException.
     */
    private static View bul(View v, int id, int kacinci) {
        List<View> bulunan = new ArrayList<>();
        topla(v, id, bulunan);
        return bulunan.get(kacinci - 1);
    }

    private static void topla(View v, int id, List<View> bulunan) {
        if (v.getId() == id) bulunan.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) topla(((ViewGroup) v).getChildAt(i), id, bulunan);
    }

    private static void ogeleri(View v, List<View> ogeler) {
        // A list item is any direct child of a RecyclerView with a click listener; rows of nested
        // lists are added after the row that holds them.
        if (v.getParent() instanceof RecyclerView && v.hasOnClickListeners()) ogeler.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ogeleri(((ViewGroup) v).getChildAt(i), ogeler);
    }

    private static Dialog acikDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so steps and printing fall back to the
        // activity.
        return d != null && d.isShowing() ? d : null;
    }

    /** Lets the pending work run, follows the activities started and finished, prints the front screen. */
    private void yaz(String adim) throws Exception {
        // Each round idles the main looper and handles at most one started or finished activity;
        // it breaks at the first round with neither. There are at most 50 rounds.
        for (int tur = 0; tur < 50; tur++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started intent is taken from the queue once, so it is opened only one time.
            Intent yeni = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (yeni != null && yeni.getComponent() != null) ac(yeni);
            else if (yeni != null) System.out.println("(başka uygulamaya gider: " + yeni + ")");
            else if (on().get().isFinishing() && yigin.size() > 1) {
                yigin.remove(yigin.size() - 1).pause().stop().destroy();
                // Brings the screen underneath back through restart and resume, as after a back
                // press.
                on().restart().resume();
            } else break;
        }
        Activity a = on().get();
        System.out.println("\n=== " + adim + " -> " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"" + (a.isFinishing() ? " (kapandı)" : ""));
        metinler(a.getWindow().getDecorView(), "  ");
        Dialog d = acikDialog();
        if (d != null) {
            // A title is printed only when the latest dialog is also the latest AlertDialog; other
            // dialogs get an empty title.
            System.out.println("  [pencere] " + (d == ShadowAlertDialog.getLatestAlertDialog() ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() : ""));
            metinler(d.getWindow().getDecorView(), "    ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The assignment inside the print records the toast, so it is not printed again after
        // later steps.
        if (toast != null && !toast.equals(sonToast)) System.out.println("  [bildirim] " + (sonToast = toast));
    }

    private static void metinler(View v, String girinti) {
        // A hidden view is skipped together with all of its children.
        if (!v.isShown()) return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // Shows the field's resource name and its text, or its hint in parentheses when the
            // field is empty.
            System.out.println(girinti + "[" + e.getResources().getResourceEntryName(e.getId()) + "] " + (e.length() > 0 ? e.getText() : "(" + e.getHint() + ")"));
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println(girinti + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) metinler(((ViewGroup) v).getChildAt(i), girinti);
    }
}
