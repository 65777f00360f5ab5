package json;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/** A map of named values whose text is their JSON object. */
public class ToStringMap extends LinkedHashMap<String, Object> {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
