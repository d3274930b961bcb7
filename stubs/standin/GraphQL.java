/*
 * Reads one operation and rejects any text after it, where a GraphQL document may hold several
 * operations and fragment definitions; directives (@...) and block strings ("""...""") are not
 * read either, so a query that uses them fails with a parse error.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the storefront server: reads the GraphQL text the app sends into fields (alias, name,
 * arguments, selections) and inline fragments. Argument values become String, BigDecimal, Boolean,
 * null, List or Map; enum values stay String. Variables and named fragments are not read.
 */
final class GraphQL {

    /** A field: alias (or null), name, arguments, and its selections (null for a leaf). */
    static final class Field {
        String alias;
        String name;
        final Map<String, Object> args = new LinkedHashMap<>();
        List<Object> selections;

        String key() {
            return alias != null ? alias : name;
        }
    }

    /** An inline fragment "... on Type{...}" (type null when none is named). */
    static final class Fragment {
        String type;
        List<Object> selections;
    }

    /** A parsed operation: a mutation or a query, and its selections on the root. */
    static final class Operation {
        boolean mutation;
        List<Object> selections;
    }

    private final String text;
    private int at;

    private GraphQL(String text) {
        this.text = text;
    }

    static Operation parse(String text) {
        GraphQL parser = new GraphQL(text);
        Operation operation = new Operation();
        parser.skip();
        if (parser.peek() != '{') {
            String keyword = parser.name();
            // A subscription operation, which the GraphQL spec also allows, is rejected here as
            // well.
            if (!keyword.equals("query") && !keyword.equals("mutation")) {
                throw parser.error("expected query or mutation");
            }
            operation.mutation = keyword.equals("mutation");
            if (Character.isLetter(parser.peek()) || parser.peek() == '_') {
                parser.name();
            }
            if (parser.peek() == '(') {
                throw parser.error("variables are not supported");
            }
        }
        operation.selections = parser.selections();
        if (parser.at < text.length()) {
            throw parser.error("unexpected text");
        }
        return operation;
    }

    private List<Object> selections() {
        expect('{');
        List<Object> list = new ArrayList<>();
        while (peek() != '}') {
            if (text.startsWith("...", at)) {
                at += 3;
                skip();
                Fragment fragment = new Fragment();
                if (peek() != '{') {
                    if (!name().equals("on")) {
                        throw error("named fragments are not supported");
                    }
                    fragment.type = name();
                }
                fragment.selections = selections();
                list.add(fragment);
                continue;
            }
            Field field = new Field();
            field.name = name();
            if (peek() == ':') {
                expect(':');
                field.alias = field.name;
                field.name = name();
            }
            if (peek() == '(') {
                expect('(');
                while (peek() != ')') {
                    String argument = name();
                    expect(':');
                    field.args.put(argument, value());
                }
                expect(')');
            }
            if (peek() == '{') {
                field.selections = selections();
            }
            list.add(field);
        }
        expect('}');
        return list;
    }

    private Object value() {
        char c = peek();
        if (c == '"') {
            return string();
        }
        if (c == '[') {
            expect('[');
            List<Object> list = new ArrayList<>();
            while (peek() != ']') {
                list.add(value());
            }
            expect(']');
            return list;
        }
        if (c == '{') {
            expect('{');
            Map<String, Object> map = new LinkedHashMap<>();
            while (peek() != '}') {
                String key = name();
                expect(':');
                map.put(key, value());
            }
            expect('}');
            return map;
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = at;
            at++;
            while (at < text.length() && "0123456789.eE+-".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            BigDecimal number = new BigDecimal(text.substring(start, at));
            skip();
            return number;
        }
        if (c == '$') {
            throw error("variables are not supported");
        }
        String word = name();
        return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word.equals("null") ? null : word;
    }

    private String string() {
        StringBuilder out = new StringBuilder();
        at++;
        while (true) {
            if (at >= text.length()) {
                throw error("unterminated string");
            }
            char c = text.charAt(at++);
            if (c == '"') {
                break;
            }
            if (c == '\\') {
                char e = text.charAt(at++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                    // An unknown escape keeps the character after the backslash, where the GraphQL
                    // spec makes it a syntax error.
                    default: out.append(e);
                }
            } else {
                out.append(c);
            }
        }
        skip();
        return out.toString();
    }

    private String name() {
        int start = at;
        // Any Unicode letter or digit is taken, even as the first character, where GraphQL names
        // are ASCII letters, digits and underscores that do not start with a digit.
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_')) {
            at++;
        }
        if (start == at) {
            throw error("expected a name");
        }
        String name = text.substring(start, at);
        skip();
        return name;
    }

    private void expect(char c) {
        if (peek() != c) {
            throw error("expected '" + c + "'");
        }
        at++;
        skip();
    }

    private char peek() {
        return at < text.length() ? text.charAt(at) : '\0';
    }

    /** Skips blanks, commas and comments. */
    private void skip() {
        while (at < text.length()) {
            char c = text.charAt(at);
            if (c == '#') {
                while (at < text.length() && text.charAt(at) != '\n') {
                    at++;
                }
            } else if (Character.isWhitespace(c) || c == ',') {
                at++;
            } else {
                break;
            }
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Parse error at " + at + ": " + message);
    }
}
