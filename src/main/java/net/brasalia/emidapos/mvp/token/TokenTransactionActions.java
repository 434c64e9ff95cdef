/*
 * Declares a lookup that returns token transaction details for a token transaction number.
 */
package net.brasalia.emidapos.mvp.token;

import net.brasalia.emidapos.model.TokenTransactionDto;

public interface TokenTransactionActions {
    TokenTransactionDto getTokenInformation(String tokenTransactionNumber);
}
