/*
 * Turns a JSON object with numeric year, month and day members into a LocalDate; the input must be
 * an object, not a date string.
 */
package com.rallevan.body.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import org.threeten.bp.LocalDate;

public class LocalDateConverter implements JsonDeserializer<LocalDate> {
	@Override
	public LocalDate deserialize(JsonElement json, Type t, JsonDeserializationContext ctx) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		JsonPrimitive year = jsonObject.getAsJsonPrimitive("year");
		JsonPrimitive month = jsonObject.getAsJsonPrimitive("month");
		JsonPrimitive day = jsonObject.getAsJsonPrimitive("day");
		// Each of the three members must be present and numeric, and LocalDate.of throws on
		// impossible values such as month 13 or day 31 in a 30-day month.
		return LocalDate.of(year.getAsInt(), month.getAsInt(), day.getAsInt());
	}
}
