/*
 * Declares the contract for voiding a top-up: an empty view role and one action that returns the
 * server's reply.
 */
package net.brasalia.emidapos.mvp.tools.topupVoid;

import org.json.JSONException;
import org.json.JSONObject;

public interface TopupVoid {

    interface View {
    }

    interface Actions {

        String onVoidTopupRequest(JSONObject topUpJson) throws JSONException;
    }

}
