// Stand-in for the school's server (its servlets, the activation lists and the file host): one servlet METODO, as registered in SchoolServer.
package schoolserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers one METODO. p holds the request's fields (form, JSON body or query string, all as strings); the
 * handler reads and changes d and returns the JSON reply. The server adds "ERROR":0 when the reply has no ERROR;
 * a failure returns SchoolData.error(text), i.e. "ERROR":1 with a "MENSAJE".
 */
@FunctionalInterface
interface Metodo {
    JsonObject call(Map<String, String> p, SchoolData d);
}
