/*
 * Application subclass that opens the default shared preferences once at start-up and offers
 * static helpers for dialogs and a connectivity check. onCreate stores the preferences and one
 * editor in static fields, so any code reading them must run after the app has been created.
 * isNetworkAvailable scans the known networks and, when none is connected or connecting, shows a
 * dialog that can lead to the system settings. dialog shows a message with one button, and
 * aramadialog reads a search term and, if the check passes, starts Arama_liste_isletmeler with it.
 */
package com.pelladex.wop5.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelladex.wop5.Arama_liste_isletmeler;
import com.pelladex.wop5.R;

public class Wop5Application extends Application {
	public static Dialog dialog;
	/**
	 * Both stay null until onCreate runs. The editor is one shared instance, so changes made
	 * through it by different callers pile up until one of them calls commit or apply.
	 */
	public static SharedPreferences preferences;
	public static Editor editor;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

	}

	/**
	 * Returns true at the first network whose state is CONNECTED or CONNECTING, so a link still
	 * coming up counts as available. A null manager, a null array or no matching entry falls
	 * through to the error dialog and false, so every false result also puts a dialog on screen.
	 */
	public static boolean isNetworkAvailable(Context ctx) {

		ConnectivityManager connectMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr != null) {
			NetworkInfo[] netInfo = connectMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					Log.i("Class", netInfo[i].getState().toString());
					if (netInfo[i].getState() == State.CONNECTED
							|| netInfo[i].getState() == State.CONNECTING) {
						return true;
					}
				}
			}
		}
		networkError(ctx);
		return false;
	}

	
	/**
	 * Builds the dialog from dialog_custom: the yes button closes it and opens the system settings
	 * screen, and the no button only dismisses it. Any exception is swallowed, so the caller still
	 * returns false.
	 */
	private static void networkError(final Context ctx) {
		try {
			final Dialog dia = new Dialog(ctx);
			dia.setContentView(R.layout.dialog_custom);
			final Button yesButton = (Button) dia.findViewById(R.id.btn_yes);
			final TextView messageView = (TextView) dia
					.findViewById(R.id.txt_dia);
			final Button noButton = (Button) dia.findViewById(R.id.btn_no);
			messageView.setText("İnternet Bağlantınız Yok.\nLütfen Kontrol Edin");

			yesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) // Sanity check
						dia.cancel();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					ctx.startActivity(intent);
				}
			});
			noButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null)
						dia.dismiss(); // Sanity check
				}
			});
			Log.v("show", "show=" + dia.isShowing());

			dia.show();
		} catch (Exception e) {
			// Failure to show the dialog is ignored
		}

	}

	/**
	 * Shows mesaj in a titleless dialog that cannot be cancelled by back or outside taps, so the
	 * relabelled yes button is the only way to close it.
	 */
	public static void dialog(Context ctx, String mesaj) {
		try {
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_custom);
			final TextView messageView;
			final Button yesButton;
			final Button noButton;

			messageView = (TextView) dialog.findViewById(R.id.txt_dia);
			yesButton = (Button) dialog.findViewById(R.id.btn_yes);
			noButton = (Button) dialog.findViewById(R.id.btn_no);
			messageView.setText(mesaj);
			yesButton.setText("Tamam");
			yesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) // Sanity check
						dialog.cancel();
				}
			});
			// The dialog_custom layout is shared with networkError, so the second button is hidden
			// here.
			noButton.setVisibility(View.GONE);
			Log.v("show", "show=" + dialog.isShowing());

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a search box from dialog_arama, cleared first. Confirming closes the dialog and, when
	 * the network check passes, hands the typed text, empty or not, to Arama_liste_isletmeler
	 * under the key arancak_kelime.
	 */
	public static void aramadialog(final Context ctx) {
		try {
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_arama);
			final EditText sifreunuttummail_edit;
			final Button sifremigonder,iptal;
			sifreunuttummail_edit = (EditText) dialog
					.findViewById(R.id.sifreunuttummail_edit);
			sifremigonder = (Button) dialog.findViewById(R.id.sifremigonder);
			iptal = (Button) dialog.findViewById(R.id.iptal);
			sifreunuttummail_edit
					.setText("");
			sifremigonder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) // Sanity check
						dialog.cancel();
					// When offline no activity starts, and isNetworkAvailable has already shown
					// its own dialog.
					if (isNetworkAvailable(ctx)) {
						Intent intent = new Intent(ctx,Arama_liste_isletmeler.class);
						intent.putExtra("arancak_kelime", sifreunuttummail_edit.getText().toString());
						ctx.startActivity(intent);
					}

				}
			});
			iptal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) // Sanity check
						dialog.cancel();
				}
			});
			Log.v("show", "show=" + dialog.isShowing());

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
