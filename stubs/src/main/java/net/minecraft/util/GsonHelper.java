// Stand-in for Minecraft: GsonHelper (typed JSON member reads).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject m_13930_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        // A member of the wrong type also gives the Missing message here; Minecraft's message
        // names the type it found.
        if (e == null || !e.isJsonObject()) {
            throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonObject");
        }
        return e.getAsJsonObject();
    }

    public static JsonArray m_13933_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null || !e.isJsonArray()) {
            throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
        }
        return e.getAsJsonArray();
    }
}
