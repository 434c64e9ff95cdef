package net.brasalia.emidapos.mvp.tools;

import java.util.List;

import net.brasalia.emidapos.model.AdminDto;

/**
 * The actions build the admin option list, react to a tapped position and run the payment status
 * query. The view shows lists, activities, messages and HTML, and asks for a clerk id.
 */
public interface Tools {
    interface View {
        void showRequestList(List<AdminDto> adminDtoList);

        void showToolActivity(Class idClass);

        void showMessage(String message);
        void viewHtml(String title, String html);
        void askClerkId(String description);
    }

    interface Actions {
        void buildRequestList();

        void buildLaunchActivity(int position);
        void processPaymentsStatus(String description, String clerkId);
    }
}
