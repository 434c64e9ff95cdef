// Part of the replacement of the app's server for runs and tests (see ReplacementServer): pull
// messages (pullmessage, readpullmessage) and the push token (registerToken, updateToken).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.ReplacementServer.response;

class MessageActions {

    private final State state;

    MessageActions(State state) {
        this.state = state;
    }

    /** The terminal's unread messages, oldest first; each is marked delivered. */
    Object pullMessage(ReplacementServer.Req r) {
        JsonArray messages = new JsonArray();
        for (State.PullMessage m : state.pullMessagesList()) {
            if (!m.terminalId.equals(r.terminal.siteId) || m.read) continue;
            m.delivered = true;
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("content", m.content);
            messages.add(o);
        }
        JsonObject o = response("0", "OK");
        o.add("MESSAGES", messages);
        return o;
    }

    /** Marks read the terminal's messages that a pullmessage reply has delivered. */
    Object readPullMessage(ReplacementServer.Req r) {
        int count = 0;
        for (State.PullMessage m : state.pullMessagesList()) {
            if (m.terminalId.equals(r.terminal.siteId) && m.delivered && !m.read) {
                m.read = true;
                count++;
            }
        }
        return response("0", String.valueOf(count));
    }

    Object registerToken(ReplacementServer.Req r) {
        if (r.get("token").trim().isEmpty()) return response("14", r.text("TOKEN IS REQUIRED", "EL TOKEN ES OBLIGATORIO"));
        r.terminal.pushToken = r.get("token").trim();
        return response("0", "OK");
    }

    /** Replaces the registered token (token) by newToken. */
    Object updateToken(ReplacementServer.Req r) {
        String old = r.terminal.pushToken;
        if (r.get("newToken").trim().isEmpty()) return response("14", r.text("TOKEN IS REQUIRED", "EL TOKEN ES OBLIGATORIO"));
        if (old != null && !old.equals(r.get("token"))) return response("14", r.text("TOKEN DOES NOT MATCH", "EL TOKEN NO COINCIDE"));
        r.terminal.pushToken = r.get("newToken").trim();
        return response("0", "OK");
    }
}
