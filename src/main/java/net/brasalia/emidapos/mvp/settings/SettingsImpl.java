/*
 * Loads and saves terminal settings in shared preferences. Slower work runs on AsyncTask threads:
 * a product resync, a full reset and unpairing a Bluetooth device. update validates the DTO,
 * writes it, then starts updateProducts, which re-registers the terminal and may rebuild cached
 * data. Each task reaches the view in onPostExecute even if its work threw, since exceptions are
 * only printed.
 */
package net.brasalia.emidapos.mvp.settings;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.helpers.network.TerminalSynchronize;
import net.brasalia.emidapos.model.LoginRequest;
import net.brasalia.emidapos.model.SettingDto;

public class SettingsImpl implements Settings.Actions {

	private SharedPreferences prefs;
	private Settings.View view;

	public SettingsImpl(SharedPreferences prefs, Settings.View view) {
		this.prefs = prefs;
		this.view = view;
	}

	@Override
	public void get() {
		SettingDto settings = new SettingDto();
		settings.setAdminPassword(prefs.getString(
				"net.brasalia.emidapost.KEY_ADMIN_PASSWORD", ""));
		// An empty stored language, including a missing key, shows as English.
		settings.setLanguage(prefs.getString("net.brasalia.emidapost.KEY_LANGUAGE", "")
				.equalsIgnoreCase("") ? "English" : prefs.getString(
				"net.brasalia.emidapost.KEY_LANGUAGE", ""));
		// The country code defaults to 1 when it was never saved, and update treats -1 as not
		// chosen.
		settings.setCountryCode(prefs.getInt("COUNTRY_CODE", 1));

		settings.setEasyAmount(prefs.getBoolean("USE_EASY_AMOUNT",
				false));
		// The float is widened exactly and rounded to two places half-even. A stored 1 shows as
		// 1.00, and a stored 0.1f, widened to 0.100000001..., shows as 0.10.
		BigDecimal amount1 = new BigDecimal(prefs.getFloat(
				"EASY_AMOUNT_1", (float) 1)).setScale(2,
				BigDecimal.ROUND_HALF_EVEN);
		BigDecimal amount2 = new BigDecimal(prefs.getFloat(
				"EASY_AMOUNT_2", (float) 5)).setScale(2,
				BigDecimal.ROUND_HALF_EVEN);
		BigDecimal amount3 = new BigDecimal(prefs.getFloat(
				"EASY_AMOUNT_3", (float) 10)).setScale(2,
				BigDecimal.ROUND_HALF_EVEN);
		BigDecimal amount4 = new BigDecimal(prefs.getFloat(
				"EASY_AMOUNT_4", (float) 20)).setScale(2,
				BigDecimal.ROUND_HALF_EVEN);
		settings.setEasyAmount1(amount1);
		settings.setEasyAmount2(amount2);
		settings.setEasyAmount3(amount3);
		settings.setEasyAmount4(amount4);

		view.showSetting(settings);
	}

	@Override
	public void update(SettingDto settings, Dialog progress) {

		String adminPassword = settings.getAdminPassword();
		String language = settings.getLanguage();
		String countryCode = String.valueOf(settings.getCountryCode());

		boolean easyAmount = settings.isEasyAmount();
		String easyAmount1 = String.valueOf(settings.getEasyAmount1());
		String easyAmount2 = String.valueOf(settings.getEasyAmount2());
		String easyAmount3 = String.valueOf(settings.getEasyAmount3());
		String easyAmount4 = String.valueOf(settings.getEasyAmount4());

		List<String> messages = new ArrayList<String>();
		// A password that is blank or shorter than four characters is rejected, so abc fails and
		// abcd passes. Each failed check adds one entry, and all entries are shown together.
		if (adminPassword.trim().equals("") || (adminPassword.length() < 4)) {
			messages.add(String.valueOf(R.string.msgAdminPasswordRequired));
		}

		if (language.trim().equals("")) {
			messages.add(String.valueOf(R.string.msgLanguageRequired));
		}
		if (countryCode.trim().equalsIgnoreCase("-1")) {
			messages.add(String.valueOf(R.string.msgCountryCodeRequired));
		}

		if (easyAmount1.trim().equals("")) {
			messages.add(String.valueOf(R.string.msgEasyAmount1Required));
		}
		if (easyAmount2.trim().equals("")) {
			messages.add(String.valueOf(R.string.msgEasyAmount2Required));
		}
		if (easyAmount3.trim().equals("")) {
			messages.add(String.valueOf(R.string.msgEasyAmount3Required));
		}
		if (easyAmount4.trim().equals("")) {
			messages.add(String.valueOf(R.string.msgEasyAmount4Required));
		}

		// Nothing is written unless every check passed, so a single failure leaves the stored
		// settings unchanged.
		if (messages.size() > 0) {
			view.showMissingFields(messages);
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("net.brasalia.emidapost.KEY_ADMIN_PASSWORD", adminPassword);
			editor.putString("net.brasalia.emidapost.KEY_LANGUAGE", language);
			editor.putInt("COUNTRY_CODE", Integer.parseInt(countryCode));

			editor.putBoolean("USE_EASY_AMOUNT", easyAmount);
			// Amounts are saved back as floats, so get rebuilds the two-decimal BigDecimal from
			// the float on the next load.
			editor.putFloat("EASY_AMOUNT_1",
					Float.parseFloat(easyAmount1));
			editor.putFloat("EASY_AMOUNT_2",
					Float.parseFloat(easyAmount2));
			editor.putFloat("EASY_AMOUNT_3",
					Float.parseFloat(easyAmount3));
			editor.putFloat("EASY_AMOUNT_4",
					Float.parseFloat(easyAmount4));

			// commit writes synchronously before updateProducts starts, and that task reads the
			// same keys back.
			editor.commit();

			updateProducts(progress);
		}
	}

	@Override
	public void updateProducts(final Dialog progress) {
		new AsyncTask<Boolean, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Boolean... params) {

				try {

					String millenniumNo = prefs.getString(
							"net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
					String regCode = prefs.getString("net.brasalia.emidapost.KEY_REG_CODE", "");
					String lang = prefs.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
					String adminPassword = prefs.getString(
							"net.brasalia.emidapost.KEY_ADMIN_PASSWORD", "");

					LoginRequest request = buildModel(millenniumNo, regCode,
							lang, adminPassword);

					TerminalSynchronize.callTerminalRegistration(request);

					// Cached data is cleared and rebuilt only when the stored response code reads
					// 0 or 00. Any other code, or an earlier exception, leaves the cache
					// untouched.
					if (prefs.getString("KEY_RESPONSE_CODE", "").equals("0")
							|| prefs.getString("KEY_RESPONSE_CODE", "").equals(
									"00")) {
						JsonUtil.getInstance().cleanAll();
						JsonUtil.getInstance().buildData(prefs,
								"UPDATE_TERMINAL");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return 0;
			}

			@Override
			protected void onPostExecute(Integer integer) {
				// Runs after any outcome, so the progress dialog is dismissed and
				// showSuccess(false) is called even when registration failed.
				progress.dismiss();
				view.showSuccess(false);
			}
		}.execute();

	}

	private LoginRequest buildModel(String millenniumNo, String regCode,
			String language, String adminPassword) {

		// Builds the registration request from the stored millennium number, registration code and
		// preferences. It adds the password and language and turns two-factor authentication off.
		LoginRequest request = new LoginRequest
				.Builder(millenniumNo, regCode, prefs)
				.adminPassword(adminPassword).language(language)
				.is2AuthFactor(false).build();

		return request;
	}

	@Override
	public void reset(MaterialDialog.Builder dialog) {
		dialog.show();
		// Confirming with the positive button starts the wipe below.
		dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog materialDialog,
					DialogAction dialogAction) {

				new AsyncTask<Boolean, Integer, Integer>() {
					@Override
					protected Integer doInBackground(Boolean... params) {
						try {
							JsonUtil.getInstance().cleanAll();
							SharedPreferences.Editor editor = prefs.edit();
							editor.remove("net.brasalia.emidapost.KEY_REG_CODE");
							// clear removes every key on commit, which already covers the removed
							// registration code.
							editor.clear();
							editor.commit();

							// The same editor is reused after the first commit, so the
							// registration key ends up present with an empty value rather than
							// absent.
							editor.putString("net.brasalia.emidapost.KEY_REG_CODE", "");
							editor.commit();
							Util.resetProductDetailsBatch();
							Util.resetProductSettlementBatch();
						} catch (Exception e) {
							e.printStackTrace();
						}

						return 0;
					}

					@Override
					protected void onPostExecute(Integer integer) {
						// The login redirect happens even if the wipe threw partway through.
						view.redirectLogin();
					}
				}.execute();

			}
		});
	}

	@Override
	public void unSelectBluetoothDevice() {
		new AsyncTask<Boolean, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Boolean... params) {
				try {

					SharedPreferences.Editor editor = prefs.edit();
					// The device is forgotten by storing an empty name, not by removing the key.
					editor.putString("BLUETOOTH_DEVICE_NAME_PAIRED", "");
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return 0;
			}

			@Override
			protected void onPostExecute(Integer integer) {
				view.showSuccess(true);
			}
		}.execute();
	}
}
