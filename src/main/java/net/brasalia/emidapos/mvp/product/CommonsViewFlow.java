/*
 * Callbacks a product-flow view implements: stepping through and running activation forms with a
 * missing-input name and spinner items, then showing header information and a receipt.
 */
package net.brasalia.emidapos.mvp.product;

import java.util.List;

import net.brasalia.emidapos.model.ItemSimple;

public interface CommonsViewFlow {

    interface Lyca {

    }

    interface Locus {

    }

    void iteratorActivationFlow(String missingInputName, int viewFormFlowSizeView, boolean status);
    void runActivationsFlows(String missingInputName, List<ItemSimple> itemSpinners, int viewFormFlowSizeView);
    void showHeaderInformation(String actionCode);
    void showReceipt(String receipt);
}
