package net.brasalia.emidapos.mvp.activations;

import android.app.Dialog;
import android.widget.LinearLayout;

import java.util.List;

import net.brasalia.emidapos.model.ItemSimple;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMAEsn.LocusCDMAEsnDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusCDMASim.LocusCDMASimDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCode.LocusGSMAfCodeDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMAfCodePhoneBundle.LocusGSMAfCodePhoneBundleDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSim.LocusGSMSimDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusGSMSimPhoneBundle.LocusGSMSimPhoneBundleDto;
import net.brasalia.emidapos.mvp.product.locus.flow.activation.LocusMultiLine.LocusMultiLineDto;
import net.brasalia.emidapos.mvp.product.lyca.flow.LycaFlowCommonsAtr;

/**
 *<p><b>Special notes.</b></p>
 * <p class="note">this interface contain all the methods necessary in the activations package</p>
 */
public interface Activation {

    /**
     *<p><b>Special notes.</b></p>
     * <p class="note">the view methods will call on the clients code</p>
     */
    interface View {
        /**
         * The int is a field code that the implementation uses to pick which detail to display.
         */
        void showDetailDisplay(int field);
        void showReceipt(String receipt);

    }

    /**
     *<p><b>Special notes.</b></p>
     * <p class="note">the programmer can use this method to separate different actions on the code</p>
     */
    interface Actions {

        void buildDetailDisplay(int field);

        /**
         *<p><b>Special notes.</b></p>
         * <p class="note">builds the components of the commons fragments of the activations</p>
         */
        interface CommonsActionActivation{

            void buildComponents(LinearLayout view);
        }
    }

    /**
     *<p><b>Special notes.</b></p>
     * <p class="note">the Services methods perform the activation requests</p>
     */
    interface Services {

        /**
         *<p><b>Special notes.</b></p>
         * <p class="note">Lyca Services</p>
         */
        interface Lyca{

            /**
             * Lyca requests take the shared LycaFlowCommonsAtr data and the Dialog that started
             * the request.
             */
            void LycaActivationRTR(LycaFlowCommonsAtr dto, Dialog prod);

            void LycaActivationPin(LycaFlowCommonsAtr dto, Dialog prod);
        }

        /**
         *<p><b>Special notes.</b></p>
         * <p class="note">Locus Services</p>
         */
        interface Locus{

            /**
             * Each Locus variant has its own DTO type, so a new activation kind needs a new method
             * and DTO here.
             */
            void LocusActivateGSMAfcode(LocusGSMAfCodeDto LocusGsmAfCodeDto, Dialog prod);

            void LocusActivateGsmSim(LocusGSMSimDto LocusGSMSimDto, Dialog prod);

            void LocusActivateCDMAsim(LocusCDMASimDto LocusCDMASimDto, Dialog prod);

            void LocusActivateCDMAEsn(LocusCDMAEsnDto LocusCDMAEsnDto, Dialog prod);

            void LocusActivateGSMAfCodePhoneBundle(LocusGSMAfCodePhoneBundleDto LocusGSMAfCodePhoneBundleDto, Dialog prod);

            void LocusActivateGSMsimPhoneBundle(LocusGSMSimPhoneBundleDto dto, Dialog prod);

            /**
             * Both multi-line variants take the same LocusMultiLineDto and a numbers list; only
             * the method called tells the 4-line case from the 2-line case.
             */
            void LocusActivateMultiLine4Lines(LocusMultiLineDto LocusMultiLineDto, Dialog prod, List<ItemSimple> numberslist);

            void LocusActivateMultiLine2Lines(LocusMultiLineDto LocusMultiLineDto, Dialog prod, List<ItemSimple> numberslist);

        }

    }


}
