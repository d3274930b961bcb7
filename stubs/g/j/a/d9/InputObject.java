package g.j.a.d9;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import java.util.List;

/**
 * Stand-in for the storefront SDK: the base of its input objects, which write themselves into the
 * query text as {name:value,...}.
 */
public abstract class InputObject {

    public abstract void a(StringBuilder builder);

    /** Writes names and values in the order given; an Input is written only when it is defined. */
    protected static void write(StringBuilder builder, Object... namesAndValues) {
        builder.append('{');
        String separator = "";
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value instanceof Input) {
                if (!((Input<?>) value).isDefined()) {
                    continue;
                }
                value = ((Input<?>) value).getValue();
            }
            builder.append(separator).append(namesAndValues[i]).append(':');
            writeValue(builder, value);
            separator = ",";
        }
        builder.append('}');
    }

    private static void writeValue(StringBuilder builder, Object value) {
        if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(builder, value.toString());
        } else if (value instanceof InputObject) {
            ((InputObject) value).a(builder);
        } else if (value instanceof List) {
            builder.append('[');
            String separator = "";
            for (Object element : (List<?>) value) {
                builder.append(separator);
                writeValue(builder, element);
                separator = ",";
            }
            builder.append(']');
        } else {
            builder.append(value);
        }
    }
}
