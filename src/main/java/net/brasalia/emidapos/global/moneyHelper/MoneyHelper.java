/*
 * Reads the MONEY_SYMBOL value through the shared RemoteConfig instance and yields an empty string
 * when no symbol is set.
 */
package net.brasalia.emidapos.global.moneyHelper;

import net.brasalia.emidapos.global.features.RemoteConfig;

public class MoneyHelper {

    public static String getMoneySymbol(){
        return RemoteConfig.getInstance().getFeatureValue("MONEY_SYMBOL");
    }

}
