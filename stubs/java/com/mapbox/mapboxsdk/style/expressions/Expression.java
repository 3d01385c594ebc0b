// Stand-in for the Mapbox Maps SDK's style Expression (the SDK's native library can't load under Robolectric), written for this project: an operator with arguments, evaluated against one feature.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;

import java.util.Objects;

public class Expression {

    private final String operator;
    private final Expression[] arguments;
    /** The value of a "literal" expression. */
    private final Object value;

    private Expression(String operator, Object value, Expression... arguments) {
        this.operator = operator;
        this.value = value;
        this.arguments = arguments;
    }

    public static Expression literal(boolean value) {
        return new Expression("literal", value);
    }

    /** The feature's property key. */
    public static Expression get(String key) {
        return new Expression("get", null, new Expression("literal", key));
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", null, compareOne, compareTwo);
    }

    /**
     * The value for feature: Boolean, Double or String for JSON primitives, null for a missing
     * property.
     */
    public Object evaluate(Feature feature) {
        switch (operator) {
            case "literal":
                return value;
            case "get": {
                String key = (String) arguments[0].evaluate(feature);
                JsonElement element = feature.hasNonNullValueForProperty(key) ? feature.getProperty(key) : null;
                if (!(element instanceof JsonPrimitive)) {
                    return element;
                }
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }
                return primitive.isNumber() ? (Object) primitive.getAsDouble() : primitive.getAsString();
            }
            case "==": {
                Object one = arguments[0].evaluate(feature);
                Object two = arguments[1].evaluate(feature);
                if (one instanceof Number && two instanceof Number) {
                    return ((Number) one).doubleValue() == ((Number) two).doubleValue();
                }
                return Objects.equals(one, two);
            }
            default:
                throw new UnsupportedOperationException(operator);
        }
    }
}
