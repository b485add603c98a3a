/*
 * Turns any JSON value that Gson maps to Integer into an int by parsing its string form, so "12"
 * gives 12, while "12.5", "" or "abc" give 0 instead of failing.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RenderEngineIntegerDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String val = json.getAsString();
        try {
            return Integer.parseInt(val);
        } catch (Exception ignored) {
        }

        return 0;
    }
}
