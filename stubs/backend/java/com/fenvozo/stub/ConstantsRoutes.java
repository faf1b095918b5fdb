package com.fenvozo.stub;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * Stand-in for the platform's remote-constants service and its maintenance white list: the SDK's start-up calls.
 * Each game (package) gets its ids on first contact; every URL the SDK reads from the constants points at this
 * stand-in. A maintenance notice and an app-update policy can be set from the example and the tests.
 */
public final class ConstantsRoutes {
    /** While true, the constants carry a maintenance notice (devices on the white list pass). */
    public static volatile boolean maintenance;
    /** The update_type the constants carry (e.g. ENFORCE_UPDATE), or null for none. */
    public static volatile String updatePolicy;
    /** The service region the constants carry ("vn" turns on the daily play-time notices). */
    public static volatile String region = "global";
    /** The daily play limit in seconds the constants carry. */
    public static volatile int playLimitSeconds = 1800;
    /** The game-log batch size the constants carry (0 turns game logs off). */
    public static volatile int gameLogBatchSize = 5;
    /** The percent chance of each latency probe (map and NGDS) the constants carry. */
    public static volatile int latencyChance;
    /** Whether the constants turn the download of the modules' strings on (enable_loading_resources). */
    public static volatile boolean loadingResources;
    /** Device ids that may play during maintenance. */
    public static final Set<String> whiteList = ConcurrentHashMap.newKeySet();

    static final String[] URL_KEYS = {
        "constants_url", "gateway_url", "mega_gateway_url", "auth_sign_url", "log_url", "ngds_gateway_url", "eshop_url",
        "resources_url", "community_url", "coupon_url", "inquiry_url",
        "stove_inquiry_url", "accounts_gateway_url", "stove_login_web_url", "verify_identification_url",
        "find_password_url", "withdrawal_vn_url", "web_captcha_url", "device_management_url"};

    private static final Map<String, Integer> serviceIds = new ConcurrentHashMap<>();
    private static final AtomicInteger nextServiceId = new AtomicInteger(1000);

    private ConstantsRoutes() {}

    /**
     * Sets a stand-in setting by name: maintenance=on|off, update=TYPE|none, whitelist=DEVICE_ID, region=REGION,
     * play-limit=SECONDS, game-log-batch=COUNT, latency-chance=PERCENT, resources=on|off.
     */
    public static void set(String name, String value) {
        switch (name) {
            case "maintenance" -> maintenance = value.equals("on");
            case "update" -> updatePolicy = value.equals("none") ? null : value;
            case "whitelist" -> whiteList.add(value);
            case "region" -> region = value;
            case "play-limit" -> playLimitSeconds = Integer.parseInt(value);
            case "game-log-batch" -> gameLogBatchSize = Integer.parseInt(value);
            case "latency-chance" -> latencyChance = Integer.parseInt(value);
            case "resources" -> loadingResources = value.equals("on");
            default -> throw new IllegalArgumentException("no stand-in setting '" + name + "'");
        }
    }

    public static void install(Backend backend) {
        maintenance = false;
        updatePolicy = null;
        region = "global";
        playLimitSeconds = 1800;
        gameLogBatchSize = 5;
        latencyChance = 0;
        loadingResources = false;
        whiteList.clear();
        backend.route("GET", "/ssg/access/clients/sdk/([^/]+)/([^/]+)", call -> constants(backend, call));
        backend.route("GET", "/maintenance/v2\\.0/whiteuser/check", call ->
            Backend.Reply.ok(new JSONObject().put("is_whiteuser", whiteList.contains(call.query.getOrDefault("device_id", "")))));
    }

    private static Backend.Reply constants(Backend backend, Backend.Call call) throws Exception {
        String version = call.groups.get(0), pkg = call.groups.get(1);
        int serviceId = serviceIds.computeIfAbsent(pkg, k -> nextServiceId.getAndIncrement());
        JSONObject urls = new JSONObject();
        for (String key : URL_KEYS) urls.put(key, backend.url());
        urls.put("accounts_gateway_vn_url", backend.url() + "/vtco/login").put("withdrawal_vn_url", backend.url() + "/vtco/withdrawal");
        urls.put("switch_account_url", backend.url() + "/switch-account");
        urls.put("google_token_url", backend.url() + "/google/token");
        JSONObject game = new JSONObject()
            .put("market_game_id", "GAME_" + serviceId)
            .put("community_id", "game" + serviceId)
            .put("service_id", String.valueOf(serviceId))
            .put("version_android", version)
            .put("heartbeat_sec", 300)
            .put("daily_play_limit_sec", playLimitSeconds)
            .put("timeout_sec", 30)
            .put("initialize_timeout_sec", 10)
            .put("enable_loading_resources", loadingResources);
        String nation = call.query.getOrDefault("device_nation", "KR");
        JSONObject gds = new JSONObject()
            .put("nation", nation)
            .put("lang", call.query.getOrDefault("client_lang", "en"))
            .put("timezone", "UTC")
            .put("utc_offset", 0);
        JSONObject value = new JSONObject()
            .put("categories", new JSONObject().put("urls", urls).put("game", game).put("log", LogRoutes.constants(backend.url())
                .put("game_log_batch_size", gameLogBatchSize).put("latency_map_chance", latencyChance)))
            .put("gds", gds)
            .put("ip", "127.0.0.1")
            .put("service_region", region);
        JSONObject notice = new JSONObject();
        if (maintenance)
            notice.put("game_notice", new JSONObject().put("title", "Maintenance").put("message", "The game is under maintenance."));
        if (updatePolicy != null)
            notice.put("game_update", new JSONObject().put("update_type", updatePolicy).put("app_version", version));
        return Backend.Reply.json(new JSONObject().put("value", value)
            .put("exchanges", new JSONObject().put("game_notice_info", new JSONObject().put("value", notice))));
    }
}
