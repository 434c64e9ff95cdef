/*
 * Declares a presenter's sale operations, one per product kind, and the view's two results: an
 * error text, or an invoice plus the Bluetooth connection state. Four operations also take an
 * auth-request StringBuilder.
 */
package net.brasalia.emidapos.mvp.sales;

public interface ProductSale {
    interface Actions {
        void sellPinVoucher(Sales sales);

        void sellPin(Sales sales);

        void sellTopup(Sales sales);

        void sellBolton(Sales sales, StringBuilder authRequestDtoString);

        void sellMeter(Sales sales, StringBuilder authRequestDtoString);

        void sellDigitalProduct(Sales sales, StringBuilder authRequestDtoString);

        void sellPayment(Sales sales, StringBuilder authRequestDtoString);
    }

    interface View {
        void showErr(StringBuilder errorMsg);

        void showInvoice(String invoice, boolean isBluetoothConnected);
    }
}
