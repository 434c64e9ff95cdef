/*
 * Presents the report screen. A report list is stored first, and a tapped position is checked
 * against a fixed set of supported ids. A supported report is then fetched off the main thread
 * with values read from shared preferences, and every outcome reaches the view as one message plus
 * a success flag.
 */
package net.brasalia.emidapos.mvp.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.List;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.helpers.network.ReportsHelper;
import net.brasalia.emidapos.model.AdminDto;

import org.json.JSONObject;

public class ReportImpl implements Report.Actions {

	private SharedPreferences preferences;
	private Report.View view;
	private Activity activity;
	/**
	 * Set only through setReportList, and onAskClerkId indexes into it, so it must be set before
	 * any position is asked for.
	 */
	private List<AdminDto> reportList;

	public ReportImpl(SharedPreferences preferences, Report.View view,
			Activity activity) {
		this.preferences = preferences;
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void getAllReports() {
		this.view.showReports();
	}

	@Override
	public void onAskClerkId(int pos) {
		AdminDto admin = reportList.get(pos);
		// A null entry at the position produces no view call at all.
		if (admin != null) {
			// only these report ids are supported
			if (admin.getId() == 433 ||
					admin.getId() == 412 || admin.getId() == 413 ||
					admin.getId() == 414 ||
					admin.getId() == 456 ||
					admin.getId() == 415 ||
					admin.getId() == 416
					|| admin.getId() == 417
							|| admin.getId() == 418
							|| admin.getId() == 419

							|| admin.getId() == 457
							|| admin.getId() == 458
							|| admin.getId() == 459 || admin.getId() == 460
							|| admin.getId() == 461) {
				this.view.showRequestInformation(admin);

			} else {
				// Any id outside the list above gets the not-supported text, a space and the
				// report description.
				this.view.showMessage(activity
						.getString(R.string.messageReportNotSupported)
						+ " "
						+ admin.getDescription(), false);
			}
		}
	}

	@Override
	public void getReport(final int idReport, final String clerkId,
			final String packageName, final Dialog progress) {
		// One-element arrays let the background thread store the message and flag that
		// onPostExecute later reads, since captured locals cannot be reassigned.
		final String[] msg = new String[] { "" };
		final boolean[] ok = new boolean[] { true };
		new AsyncTask<Boolean, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Boolean... params) {

				String millennium = preferences.getString(
						"net.brasalia.emidapost.KEY_MILLENNIUM_NO", "");
				String lang = preferences
						.getString("net.brasalia.emidapost.KEY_LANGUAGE", "");
				String deviceSn = preferences.getString("net.brasalia.emidapost.KEY_REG_CODE",
						"");

				try {
					JSONObject jsonObject = ReportsHelper.callReports(activity,
							"", clerkId, lang, idReport, millennium, deviceSn,
							false, null, false);

					// A null response or a null content field becomes the no-data message with ok
					// false.
					if (jsonObject != null
							&& !jsonObject.isNull("content")) {
						msg[0] = jsonObject
								.getString("content");
					} else {
						ok[0] = false;
						msg[0] = activity.getString(R.string.msgNoData);
					}

					// The ok[0] test runs first, so getString is reached only when the response
					// and its content exist. Content equal to FAILING SHA1 PARAMETERS, in any
					// letter case, is replaced by the SHA1 configuration message.
					if (ok[0] && jsonObject.getString("content")
							.equalsIgnoreCase("FAILING SHA1 PARAMETERS")) {
						ok[0] = false;
						msg[0] = activity
								.getString(R.string.SHA1configurationError);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ok[0] = false;
					String mMsg = e.getMessage();
					// Exception text containing failed to connect becomes the localized connection
					// error, and any other text is shown unchanged.
					if (mMsg != null && mMsg.contains("failed to connect")) {
						mMsg = activity
								.getString(R.string.labelConnectionError);
					}
					msg[0] = mMsg;
				}

				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				progress.dismiss();
				view.showMessage(msg[0], ok[0]);
			}
		}.execute();
	}

	public List<AdminDto> getReportList() {
		return reportList;
	}

	@Override
	public void setReportList(List<AdminDto> reportList) {
		this.reportList = reportList;
	}

}
