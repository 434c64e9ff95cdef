/*
 * Defines the contract between a report screen and its presenter. The presenter stores the report
 * list, checks a chosen entry and fetches a report, and it answers only through the three view
 * callbacks.
 */
package net.brasalia.emidapos.mvp.report;

import android.app.Dialog;

import java.util.List;

import net.brasalia.emidapos.model.AdminDto;

public class Report {
    public interface Actions {
        void getAllReports();

        void onAskClerkId(int pos);

        void getReport(int idReport, String clerkId, String packageName,
                Dialog progress);

        void setReportList(List<AdminDto> reportList);
    }

    public interface View {
        void showReports();

        void showRequestInformation(AdminDto model);

        void showMessage(String errorMsg, boolean success);
    }
}
