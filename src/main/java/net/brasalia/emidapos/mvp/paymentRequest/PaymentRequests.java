/*
 * Pairs a view contract with an actions contract for the payment request screen. The actions side
 * builds spinner adapters and answers lookups, and passes each adapter to the matching View build
 * method. The view also receives an image reference to show. Bank ids come back from getBankId as
 * an Integer but go into getUrlImageReference as a String.
 */
package net.brasalia.emidapos.mvp.paymentRequest;

import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.util.Map;

public interface PaymentRequests {

    interface View{
        void buildInvoceTypeSpinner(ArrayAdapter<String> dataAdapter);
        void buildBanksSpinner(ArrayAdapter<String> dataAdapter);
        void buildDepositTypeSpinner(ArrayAdapter<String> dataAdapter);
        void buildAccountTypeSpinner(ArrayAdapter<String> dataAdapter);
        void onShowReferenceImage(String imageReference);
    }

    interface Actions{
        void buildData();
        void buildDepositTypes(String bankName, int bankId);
        void buildAllowDataType(EditText document, String fieldType, int fieldLength);
        Integer getBankId(String bankDescription);
        Boolean isTransferAccount(String depositType);
        Map<String,String> getBasicRules(String depositType);
        String getUrlImageReference(String depositType,String BankId);
    }
}
