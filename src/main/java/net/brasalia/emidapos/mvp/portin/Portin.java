/*
 * Port-in contracts in MVP form. Services submit a Locus or Lyca port-in DTO together with a
 * Dialog. View shows the detail display at a scroll offset and a receipt text. Actions builds that
 * detail display and adds components into a LinearLayout.
 */
package net.brasalia.emidapos.mvp.portin;

import android.app.Dialog;
import android.widget.LinearLayout;

import net.brasalia.emidapos.mvp.product.locus.flow.portin.H2OWirelessPortin.H2OWirelessPortinDto;
import net.brasalia.emidapos.mvp.product.lyca.flow.portin.LycaPortinPin.LycaPortinPinDto;

public interface Portin {

    interface Services {
        interface Locus {
            void H2OWirelessPortin(H2OWirelessPortinDto dto, Dialog dialog);
        }
        interface Lyca {
            void LycaPortinPin(LycaPortinPinDto dto, Dialog dialog);
        }
    }

    interface View {
        void showDetailDisplay(int scrollX);
        void showReceipt(String receipt);
    }

    interface Actions {
        void buildDetailDisplay(int positionSize);
        interface CommonsActionActivation {
            void buildComponents(LinearLayout frame);
        }
    }
}
