package app.ixvato;

import java.util.List;

import org.json.JSONObject;

public interface JsonConfigurable {

    String getKey();

    void fillJson(JSONObject json);

    List<String> enable();
}
