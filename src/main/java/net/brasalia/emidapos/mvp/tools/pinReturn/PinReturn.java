/*
 * Declares a PIN return request built from JSON fields that returns the server reply text; the
 * view declares no methods.
 */
package net.brasalia.emidapos.mvp.tools.pinReturn;

import org.json.JSONException;
import org.json.JSONObject;

public interface PinReturn {
    interface View{

    }

    interface Actions {

        String onPinReturnRequest(JSONObject json) throws JSONException;

    }
}
