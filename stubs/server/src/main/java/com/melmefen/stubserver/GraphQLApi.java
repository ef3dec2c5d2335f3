package com.melmefen.stubserver;

import com.sun.net.httpserver.HttpExchange;
import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.execution.CoercedVariables;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.Document;
import graphql.language.EnumValue;
import graphql.language.Field;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.NullValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.language.VariableReference;
import graphql.parser.Parser;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.PropertyDataFetcher;
import graphql.schema.TypeResolver;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** POST /graphql: the app's Apollo operations, executed by graphql-java over stubserver/schema.graphqls. */
final class GraphQLApi {
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /** Root fields that work without a live access token; any other operation sent with a dead token gets 401. */
    private static final Set<String> OPEN_FIELDS = Set.of("acquireAuthInfo", "refreshAuthInfo", "login", "registerAccount", "__typename");

    private final Store store;
    private final GraphQL graphql;

    GraphQLApi(Store store) {
        this.store = store;
        String sdl;
        try (InputStream in = GraphQLApi.class.getResourceAsStream("/stubserver/schema.graphqls")) {
            if (in == null) throw new IllegalStateException("stubserver/schema.graphqls is missing");
            sdl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        GraphQLSchema schema = new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring());
        graphql = GraphQL.newGraphQL(schema).build();
    }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex) throws IOException {
        Map<String, Object> request;
        if ("GET".equals(ex.getRequestMethod())) {
            Map<String, String> q = Http.form(ex.getRequestURI().getRawQuery());
            request = new LinkedHashMap<>(q);
            if (q.get("variables") != null) request.put("variables", Http.jsonObject(q.get("variables")));
        } else {
            request = Http.jsonObject(Http.body(ex));
        }
        String query = (String) request.get("query");
        if (query == null || query.isBlank()) {
            Http.json(ex, 400, Map.of("errors", List.of(Map.of("message", "The request has no query"))));
            return;
        }
        String operationName = (String) request.get("operationName");
        String token = Http.header(ex, "Authorization").replaceFirst("(?i)^bearer\\s*", "").trim();
        if (!token.isEmpty() && !OPEN_FIELDS.containsAll(rootFields(query, operationName)) && store.token(token, false) == null) {
            // The app's OkHttp authenticator answers a 401 by refreshing the access token and retrying.
            Http.json(ex, 401, Map.of("errors", List.of(Map.of("message", "Access token is expired or unknown"))));
            return;
        }
        Map<String, Object> variables = request.get("variables") instanceof Map ? (Map<String, Object>) request.get("variables") : Map.of();
        ExecutionInput input = ExecutionInput.newExecutionInput().query(query).operationName(operationName)
                .variables(variables).graphQLContext(Map.of("token", token)).build();
        ExecutionResult result = graphql.execute(input);
        Http.json(ex, 200, result.toSpecification());
    }

    /** Top-level field names of the operation that will run; empty when the document does not parse. */
    private static Set<String> rootFields(String query, String operationName) {
        Set<String> names = new HashSet<>();
        try {
            Document doc = Parser.parse(query);
            for (OperationDefinition op : doc.getDefinitionsOfType(OperationDefinition.class)) {
                if (operationName != null && !operationName.equals(op.getName())) continue;
                for (Selection<?> s : op.getSelectionSet().getSelections()) if (s instanceof Field) names.add(((Field) s).getName());
            }
        } catch (RuntimeException e) {
            // graphql-java reports the syntax error itself
        }
        return names;
    }

    // ---------------------------------------------------------------- wiring

    private RuntimeWiring wiring() {
        TypeResolver byTypename = env -> env.getSchema().getObjectType((String) ((Map<?, ?>) env.getObject()).get("__typename"));
        return RuntimeWiring.newRuntimeWiring()
                .scalar(passThrough("JSON", "Any JSON value"))
                .scalar(passThrough("ImageScale", "One photo size"))
                .scalar(passThrough("ListingUnitAvailability", "Unit availability"))
                .scalar(positiveInt())
                .type("Node", t -> t.typeResolver(byTypename))
                .type("FocusedPlace", t -> t.typeResolver(byTypename))
                .type("FilterSetInfo", t -> t.defaultDataFetcher(GraphQLApi::knownEnumValuesOnly))
                .type("Query", t -> t
                        .dataFetcher("typeahead", env -> typeahead(env.getArgument("value")))
                        .dataFetcher("node", env -> store.node(env.getArgument("id")))
                        .dataFetcher("nodes", env -> {
                            List<Object> out = new ArrayList<>();
                            for (Object id : (List<?>) env.getArgument("ids")) out.add(store.node(String.valueOf(id)));
                            return out;
                        })
                        .dataFetcher("nodeFromPath", env -> store.nodeByPath(env.getArgument("path")))
                        .dataFetcher("activeUser", env -> {
                            Store.User u = currentUser(env);
                            return u == null ? null : userNode(u);
                        })
                        .dataFetcher("rentalListings", this::rentalListings))
                .type("Mutation", t -> t
                        .dataFetcher("acquireAuthInfo", this::acquireAuthInfo)
                        .dataFetcher("refreshAuthInfo", this::refreshAuthInfo)
                        .dataFetcher("login", this::login)
                        .dataFetcher("registerAccount", this::registerAccount)
                        .dataFetcher("deleteAccount", this::deleteAccount)
                        .dataFetcher("submitComplaint", this::submitComplaint)
                        .dataFetcher("submitLead", this::submitLead))
                .build();
    }

    /** JSON-like scalars: values go out and come in as they are (maps, lists, numbers, strings). */
    private static GraphQLScalarType passThrough(String name, String description) {
        return GraphQLScalarType.newScalar().name(name).description(description).coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value, GraphQLContext context, Locale locale) {
                return value;
            }

            @Override
            public Object parseValue(Object input, GraphQLContext context, Locale locale) {
                return input;
            }

            @Override
            public Object parseLiteral(Value<?> input, CoercedVariables variables, GraphQLContext context, Locale locale) {
                return literal(input, variables);
            }
        }).build();
    }

    private static Object literal(Value<?> v, CoercedVariables variables) {
        if (v instanceof VariableReference) return variables.get(((VariableReference) v).getName());
        if (v instanceof StringValue) return ((StringValue) v).getValue();
        if (v instanceof IntValue) return ((IntValue) v).getValue().longValue();
        if (v instanceof FloatValue) return ((FloatValue) v).getValue().doubleValue();
        if (v instanceof BooleanValue) return ((BooleanValue) v).isValue();
        if (v instanceof EnumValue) return ((EnumValue) v).getName();
        if (v instanceof NullValue) return null;
        if (v instanceof ArrayValue) {
            List<Object> out = new ArrayList<>();
            for (Value<?> item : ((ArrayValue) v).getValues()) out.add(literal(item, variables));
            return out;
        }
        if (v instanceof ObjectValue) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (ObjectField f : ((ObjectValue) v).getObjectFields()) out.put(f.getName(), literal(f.getValue(), variables));
            return out;
        }
        throw new CoercingParseLiteralException("Unsupported literal " + v);
    }

    private static GraphQLScalarType positiveInt() {
        return GraphQLScalarType.newScalar().name("PositiveInt").description("An Int greater than zero").coercing(new Coercing<Integer, Integer>() {
            @Override
            public Integer serialize(Object value, GraphQLContext context, Locale locale) {
                return ((Number) value).intValue();
            }

            @Override
            public Integer parseValue(Object input, GraphQLContext context, Locale locale) {
                if (input instanceof Number && ((Number) input).doubleValue() == Math.rint(((Number) input).doubleValue())
                        && ((Number) input).intValue() > 0) {
                    return ((Number) input).intValue();
                }
                throw new CoercingParseValueException("PositiveInt needs a whole number above zero, got " + input);
            }

            @Override
            public Integer parseLiteral(Value<?> input, CoercedVariables variables, GraphQLContext context, Locale locale) {
                if (input instanceof IntValue && ((IntValue) input).getValue().signum() > 0) return ((IntValue) input).getValue().intValue();
                throw new CoercingParseLiteralException("PositiveInt needs a whole number above zero");
            }
        }).build();
    }

    /** Saved-search filters are stored as sent; enum lists drop values the schema does not know. */
    private static Object knownEnumValuesOnly(DataFetchingEnvironment env) throws Exception {
        Object value = PropertyDataFetcher.fetching(env.getField().getName()).get(env);
        GraphQLType element = GraphQLTypeUtil.unwrapNonNull(env.getFieldType());
        if (!(value instanceof List) || !(element instanceof GraphQLList)) return value;
        GraphQLType inner = GraphQLTypeUtil.unwrapAll(element);
        if (!(inner instanceof GraphQLEnumType)) return value;
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) value) if (((GraphQLEnumType) inner).getValue(String.valueOf(o)) != null) out.add(String.valueOf(o));
        return out;
    }

    // ---------------------------------------------------------------- queries

    private List<Map<String, Object>> typeahead(String value) {
        String q = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        List<Map<String, Object>> candidates = new ArrayList<>(store.cities);
        candidates.addAll(store.neighbourhoods);
        candidates.addAll(store.listings);
        // names that start with the text come first, then names with a word starting with it
        for (int pass = 0; pass < 2 && out.size() < 10; pass++) {
            for (Map<String, Object> node : candidates) {
                String name = String.valueOf(node.get("name")).toLowerCase(Locale.ROOT);
                String street = node.get("address") == null ? "" : String.valueOf(((Map<?, ?>) node.get("address")).get("street")).toLowerCase(Locale.ROOT);
                boolean hit = pass == 0 ? name.startsWith(q)
                        : !name.startsWith(q) && (name.contains(" " + q) || name.contains("-" + q) || (" " + street).contains(" " + q));
                if (hit && out.size() < 10) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("nodeType", String.valueOf(node.get("__typename")).toLowerCase(Locale.ROOT));
                    entry.put("node", node);
                    out.add(entry);
                }
            }
        }
        return out;
    }

    private Map<String, Object> rentalListings(DataFetchingEnvironment env) {
        Search.Result found = Search.run(store, env.getArgument("place"), env.getArgument("filters"), env.getArgument("sortType"));
        List<Map<String, Object>> page = found.listings;
        Integer first = env.getArgument("first"), last = env.getArgument("last");
        if (first != null && first < page.size()) page = page.subList(0, first);
        if (last != null && last < page.size()) page = page.subList(page.size() - last, page.size());
        // A search that names no page size gets at most listings.max of them, so a busy area answers
        // fewer listings than its totalCount.
        int max = store.listingsMax;
        if (first == null && last == null && max < page.size()) page = page.subList(0, max);
        List<Map<String, Object>> edges = new ArrayList<>();
        for (Map<String, Object> l : page) edges.add(Map.of("node", l));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("totalCount", found.listings.size());
        meta.put("focusedPlace", found.focusedPlace);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("meta", meta);
        out.put("edges", edges);
        return out;
    }

    private Store.User currentUser(DataFetchingEnvironment env) {
        Store.Token t = store.token(env.getGraphQlContext().get("token"), false);
        return t == null || t.user == 0 ? null : store.user(t.user);
    }

    /** The User object of the schema; its search alerts are the user's saved searches. */
    Map<String, Object> userNode(Store.User u) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("__typename", "User");
        user.put("id", Store.encodeId("user", u.n));
        user.put("email", u.email);
        user.put("name", u.name);
        user.put("phone", u.phone);
        List<Map<String, Object>> alerts = new ArrayList<>();
        synchronized (store) {
            for (Store.SavedSearch s : u.savedSearches) {
                Map<String, Object> alert = new LinkedHashMap<>();
                alert.put("id", String.valueOf(s.id));
                alert.put("name", RestApi.savedSearchName(store, s));
                alert.put("emailNotifications", s.emailNotifications);
                Map<String, Object> place = new LinkedHashMap<>();
                place.put("box", null);
                place.put("focus", null);
                place.put("namedArea", s.request.get("obj_path"));
                place.put("namedAreaDistance", null);
                alert.put("place", place);
                alert.put("filters", Search.filtersFromRequest(s.request));
                alerts.add(alert);
            }
        }
        user.put("searchAlerts", alerts);
        return user;
    }

    // ---------------------------------------------------------------- mutations

    private static Map<String, Object> result(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private Map<String, Object> acquireAuthInfo(DataFetchingEnvironment env) {
        Map<String, Object> credentials = env.getArgument("credentials");
        String key = String.valueOf(credentials.get("apiKey")).trim();
        if (key.isEmpty()) return result("status", "failed", "jwt", null, "message", "An API key is required");
        if (!store.apiKey.isEmpty() && !store.apiKey.equals(key)) return result("status", "failed", "jwt", null, "message", "Unknown API key");
        return result("status", "ok", "jwt", store.issueTokens(0), "message", null);
    }

    /** The refresh token comes as the Authorization bearer; the answer pairs a new access token with it. */
    private Map<String, Object> refreshAuthInfo(DataFetchingEnvironment env) {
        String refresh = env.getGraphQlContext().get("token");
        Store.Token t = store.token(refresh, true);
        if (t == null) return result("status", "failed", "jwt", null, "message", "The refresh token is missing, expired or unknown");
        return result("status", "ok", "jwt", Store.jwt(store.issueAccess(t.user), refresh), "message", null);
    }

    private Map<String, Object> login(DataFetchingEnvironment env) {
        Map<String, Object> credentials = env.getArgument("credentials");
        Store.User u = store.checkPassword((String) credentials.get("email"), (String) credentials.get("password"));
        if (u == null) {
            return result("status", "invalid_email_pass", "jwt", null, "message", "Invalid email or password", "user", null);
        }
        return result("status", "ok", "jwt", store.issueTokens(u.n), "message", null, "user", userNode(u));
    }

    private Map<String, Object> registerAccount(DataFetchingEnvironment env) {
        Map<String, Object> info = env.getArgument("accountInfo");
        String email = String.valueOf(info.get("email")).trim();
        String password = String.valueOf(info.get("password"));
        List<List<String>> errors = new ArrayList<>();
        if (!EMAIL.matcher(email).matches()) errors.add(List.of("email", "Enter a valid email address."));
        if (password.length() < 6) errors.add(List.of("password", "The password must be at least 6 characters."));
        if (!password.equals(info.get("confirmPassword"))) errors.add(List.of("confirmPassword", "The passwords do not match."));
        if (String.valueOf(info.get("ils")).isBlank()) errors.add(List.of("ils", "This field is required."));
        if (String.valueOf(info.get("category")).isBlank()) errors.add(List.of("category", "This field is required."));
        if (!errors.isEmpty()) {
            StringBuilder message = new StringBuilder();
            for (List<String> e : errors) message.append(message.length() == 0 ? "" : " ").append(e.get(1));
            return result("status", "invalid", "message", message.toString(), "errorDetails", errors);
        }
        synchronized (store) {
            if (store.userByEmail(email) != null) {
                String message = "An account with this email already exists.";
                return result("status", "exists", "message", message, "errorDetails", List.of(List.of("email", message)));
            }
            Store.User u = store.addUser(email, password, (String) info.get("name"), (String) info.get("phoneNumber"));
            u.ils = String.valueOf(info.get("ils"));
            u.category = String.valueOf(info.get("category"));
        }
        return result("status", "ok", "message", "Account created.", "errorDetails", null);
    }

    private Map<String, Object> deleteAccount(DataFetchingEnvironment env) {
        Store.User u = currentUser(env);
        if (u == null) {
            String message = "You must be logged in to delete your account.";
            return result("status", "error", "message", message, "errorDetails", List.of(List.of("user", message)));
        }
        store.deleteUser(u.n);
        return result("status", "ok", "message", "Account deleted.", "errorDetails", null);
    }

    private Map<String, Object> submitComplaint(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        Object nodeId = input.get("nodeId");
        if (nodeId != null && store.node(String.valueOf(nodeId)) == null) {
            return result("status", "bad_node", "message", "Nothing was found with id " + nodeId + ".");
        }
        if ("other".equals(input.get("category")) && String.valueOf(input.get("message")).isBlank()) {
            return result("status", "form_errors", "message", "A message is required for another reason.");
        }
        if (!EMAIL.matcher(String.valueOf(input.get("email")).trim()).matches()) {
            return result("status", "form_errors", "message", "Enter a valid email address.");
        }
        synchronized (store) {
            Map<String, Object> complaint = new LinkedHashMap<>(input);
            complaint.put("received", Instant.now().toString());
            store.complaints.add(complaint);
        }
        return result("status", "ok", "message", "Thank you, your report was received.");
    }

    /** A lead is pending; a second lead from the same email (or phone) on the same listing is rejected. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> submitLead(DataFetchingEnvironment env) {
        Map<String, Object> submission = env.getArgument("submission");
        Map<String, Object> listing = store.node(String.valueOf(submission.get("nodeId")));
        if (listing == null || !"RentalListing".equals(listing.get("__typename"))) {
            return result("state", "rejected", "reason", "There is no listing with id " + submission.get("nodeId") + ".");
        }
        Map<String, Object> lead = (Map<String, Object>) submission.get("lead");
        Map<String, Object> contact = lead == null ? Map.of() : (Map<String, Object>) lead.get("contact");
        String email = contact.get("email") == null ? "" : String.valueOf(contact.get("email")).trim().toLowerCase(Locale.ROOT);
        String phone = contact.get("phoneNumber") == null ? "" : String.valueOf(contact.get("phoneNumber")).replaceAll("[^0-9+]", "");
        if ("form".equals(submission.get("submissionType")) && !EMAIL.matcher(email).matches()) {
            return result("state", "rejected", "reason", "A valid email address is required.");
        }
        String who = !email.isEmpty() ? email : phone;
        synchronized (store) {
            for (Map<String, Object> previous : store.leads) {
                if (!who.isEmpty() && previous.get("listing").equals(listing.get("_n")) && previous.get("who").equals(who)) {
                    return result("state", "rejected", "reason", "A lead from " + who + " was already sent for this listing.");
                }
            }
            Map<String, Object> stored = new LinkedHashMap<>(submission);
            stored.put("listing", listing.get("_n"));
            stored.put("who", who);
            stored.put("state", "pending");
            store.leads.add(stored);
        }
        return result("state", "pending", "reason", null);
    }
}
