package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of cleaning plans and customer impressions. */
final class PlanRoutes {
    private PlanRoutes() {
    }

    static void register(StubServer s) {
    }
}
