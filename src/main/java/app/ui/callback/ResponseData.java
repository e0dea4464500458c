package app.ui.callback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A social platform's answer: its values (the extras) and the same as JSON text (the body).
 */
public class ResponseData {
    private HashMap<String, String> extras;

    public ResponseData(Map<String, String> values) {
        extras = new HashMap<>(values);
    }

    /** The answer's values as a JSON object. */
    public String getBody() {
        return new JSONObject(extras).toString();
    }

    /** Takes the map as this answer's extras, after putting the values it already holds into it. */
    public void setExtras(HashMap<String, String> extras) {
        extras.putAll(this.extras);
        this.extras = extras;
    }
}
